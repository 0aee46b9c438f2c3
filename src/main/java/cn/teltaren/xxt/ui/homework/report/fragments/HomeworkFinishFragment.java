/*
 * Shows how far a class has got with one homework: finished, not finished and not fed back.
 * onCreateView binds the views, wires three check boxes to toggler classes and asks the server for
 * the homework's results by id. onGetResult turns the three comma-separated student-id lists into
 * local contacts. showStatistics then draws a doughnut chart, fills one grid per group and adds a
 * note with the class total. The toggler classes reach the package-private grid fields directly,
 * so those fields must stay visible within the package.
 */
package cn.teltaren.xxt.ui.homework.report.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ContactsAdapter5;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkFinishBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.homework.report.chart.BudgetDoughnutChart;
import cn.teltaren.xxt.ui.homework.report.chart.ReportChart;
import cn.teltaren.xxt.ui.image.NoScrollGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业统计—完成情况
 *
 */
@SuppressLint("ValidFragment")
public class HomeworkFinishFragment extends XXTBaseFragment implements View.OnClickListener,IApiCallBack{

    /**
     * Set from getActivity in onCreateView and used by showStatistics for the chart and the three
     * adapters.
     */
    private Context context = null;
    /**
     * 作业对象
     */
    private HomeworkListBean homework;
    /** 图表渲染对象 */
    private ReportChart chartRenderer = new BudgetDoughnutChart();
    /**
     * Package-private so the toggler listeners can change these grids' visibility.
     */
    LinearLayout chartLayout;
    NoScrollGridView finishedGrid;
    NoScrollGridView notAccessGrid;
    NoScrollGridView notFeedbackGrid;
    private TextView accountText;
    private CheckBox finishCheckBoxA;
    private CheckBox finishCheckBoxB;
    private CheckBox finishCheckBoxC;
    /**
     * With this constructor homework stays null, so requestFinishData sends nothing and the page
     * shows no data.
     */
    public HomeworkFinishFragment(){
    }

    /**
     * 初始化页面并传递参数
     * @param homework
     */
    public HomeworkFinishFragment(HomeworkListBean homework){
        this.homework=homework;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_finish_fragment, null);
        context = getActivity();
        // initViews runs before requestFinishData so that every view field is set before
        // onGetResult writes to it.
        initViews(view);
        initData();
        requestFinishData();
        return view;
    }

    private void initData() {
    }

    private void requestFinishData() {
        // Without a homework there is no id to ask for, so no dialog is shown either.
        if (homework == null) {
            return;
        }
        DialogUtil.showProgressDialog(getActivity(),"正在加载数据，请稍候...");
        DialogUtil.setDialogCancelable(true);
        // This fragment is the callback, and onGetResult closes the dialog opened above.
        HomeworkApi.getInstance().requestHomeworkFinish(getActivity(),homework.getId(),this);
    }

    private void initViews(View view) {
        chartLayout = (LinearLayout) view.findViewById(R.id.ll_chart_view);
        finishedGrid = (NoScrollGridView) view.findViewById(R.id.rv_yes_finish);
        notAccessGrid = (NoScrollGridView) view.findViewById(R.id.rv_no_access);
        notFeedbackGrid = (NoScrollGridView) view.findViewById(R.id.rv_no_feek);
        accountText = (TextView) view.findViewById(R.id.tv_account);
        finishCheckBoxA = (CheckBox) view.findViewById(R.id.cb_finish_a);
        finishCheckBoxB = (CheckBox) view.findViewById(R.id.cb_finish_b);
        finishCheckBoxC = (CheckBox) view.findViewById(R.id.cb_finish_c);
        // Box A toggles the finished grid. Box B toggles notAccessGrid, which holds the
        // not-finished list. Box C toggles the not-fed-back grid.
        finishCheckBoxA.setOnCheckedChangeListener(new FinishYesGridToggler(this));

        finishCheckBoxB.setOnCheckedChangeListener(new FinishNoAccessGridToggler(this));
        finishCheckBoxC.setOnCheckedChangeListener(new FinishNoFeedbackGridToggler(this));
    }

    /**
     * 显示统计数据
     * @param finishedList  已完成人员列表
     * @param notfinishList 未完成人员列表
     * @param notFeedbackList   未反馈人员列表
     */
    private void showStatistics(List<ContactsInformation> finishedList , List<ContactsInformation> notfinishList,List<ContactsInformation> notFeedbackList){

        // The values are by position: not fed back, finished, not finished. The labels in info and
        // the three colors must keep that same order.
        List<double[]> values = new ArrayList<double[]>();
        values.add(new double[] { notFeedbackList.size(), finishedList.size(),
                notfinishList.size()});

        List<String[]> info = new ArrayList<String[]>();
        DecimalFormat decimalFormat = new DecimalFormat("#");
        // The total is a double so the rates divide without truncation. Example: 3 not fed back, 5
        // finished and 2 not finished give a total of 10 and rates of 30, 50 and 20. With the "#"
        // format, 1 of 3 shows as "33". The total is never zero here, since the caller only draws
        // when at least one contact matched.
        double total = (double)notFeedbackList.size()+finishedList.size()+notfinishList.size();
        double notFeedbackRate = (double)notFeedbackList.size()/total*100;
        double finishedRate = (double)finishedList.size()/total*100;
        double notFinishedRate = (double)notfinishList.size()/total*100;
        info.add(new String[] {"未反馈"+notFeedbackList.size()+"人占"+decimalFormat.format(notFeedbackRate) +"%",
                "已完成"+finishedList.size()+"人占"+decimalFormat.format(finishedRate) +"%",
                "做不完"+notfinishList.size()+"人占"+decimalFormat.format(notFinishedRate) +"%"});
        int[] colors = { Color.parseColor("#00A6AE"), Color.parseColor("#FFB901"),
                Color.parseColor("#FE962F") };
        // addView appends, so every call adds one more chart to the layout.
        View view = chartRenderer.createView(context, info, values, colors);
        chartLayout.addView(view);

        ContactsAdapter5 adapter = new ContactsAdapter5(context, R.layout.report_persons_item, finishedList);
        finishedGrid.setAdapter(adapter);

        // The not-finished contacts go into notAccessGrid, the grid that box B toggles.
        ContactsAdapter5 notFinishAdapter = new ContactsAdapter5(context, R.layout.report_persons_item, notfinishList);
        notAccessGrid.setAdapter(notFinishAdapter);

        ContactsAdapter5 notFeedbackAdapter = new ContactsAdapter5(context, R.layout.report_persons_item, notFeedbackList);
        notFeedbackGrid.setAdapter(notFeedbackAdapter);
        // The total is printed through the same "#" format, so 10.0 shows as "10".
        accountText.setText("注：\r\n1、全班"+decimalFormat.format(total)+"参与统计\r\n"+
                "2、未反馈人数包含未安装APP的家长，这些家长的孩子可能已经完成作业但未通过APP进行反馈。");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The dialog is closed first so that it is dismissed on every path, errors included.
        DialogUtil.closeProgressDialog();
        // An errorCode of 1 or a null body is reported as a network error. Any other errorCode with
        // a body is parsed.
        if (errorCode != 1 && json != null) {
            HomeworkFinishBean finish = FastJsonUtil.parseObject(json.toString(),HomeworkFinishBean.class);
            // Each of these is a comma-separated list of student ids, or null.
            String finishedId=finish.getFinishedItems();
            String notFinishedId=finish.getNotFinishedItems();
            String notFeedbackId=finish.getNotFeedbackedItems();
            // All three lists are empty, so there is nobody to report on. A toast explains this
            // and nothing is drawn.
            if(StringUtil.isEmpty(finishedId)&&StringUtil.isEmpty(notFinishedId)&&StringUtil.isEmpty(notFeedbackId)){
                ToastUtil.showToast(getActivity(), "该班级没有家长，无法统计作业报告!");
                return;
            }

            // A null list becomes an empty array. An empty but non-null string splits into one
            // empty id, which still counts toward the length sum below.
            final String[] fid=finishedId==null?new String[0]:finishedId.split(",");
            final String[] nfid=notFinishedId==null?new String[0]:notFinishedId.split(",");
            final String[] effid=notFeedbackId==null?new String[0]:notFeedbackId.split(",");
                List<ContactsInformation>  finishedList = new ArrayList<ContactsInformation>();
                List<ContactsInformation>  notFinishedList = new ArrayList<ContactsInformation>();
                List<ContactsInformation>  notFeedbackedList = new ArrayList<ContactsInformation>();
                try {
                    ContactsDao contactsDao = ContactsDao.getInstance(getActivity());
                    for (String id:fid) {
                        // Only the first contact found for each id is kept. Ids with no local
                        // match are skipped, so a list can end up shorter than its id array.
                        ArrayList<ContactsInformation> contactsInformations = contactsDao.getContactsByStudentId(id);
                        if (contactsInformations!=null&&contactsInformations.size()>0){
                            finishedList.add(contactsInformations.get(0));
                        }
                    }
                    for (String id:nfid) {
                        ArrayList<ContactsInformation> contactsInformations = contactsDao.getContactsByStudentId(id);
                        if (contactsInformations!=null&&contactsInformations.size()>0){
                            notFinishedList.add(contactsInformations.get(0));
                        }
                    }
                    for (String id:effid) {
                        ArrayList<ContactsInformation> contactsInformations = contactsDao.getContactsByStudentId(id);
                        if (contactsInformations!=null&&contactsInformations.size()>0){
                            notFeedbackedList.add(contactsInformations.get(0));
                        }
                    }

                    // If ids came back but none matched a local contact (say, 4 ids and 0
                    // matches), the user is asked to load the address book. Otherwise the
                    // statistics are drawn as long as any contact matched.
                    if(fid.length+nfid.length+effid.length!=0&&(finishedList.size()+notFinishedList.size()+notFeedbackedList.size())<=0){
                        ToastUtil.showToast(getActivity(),"请加载通讯录");
                    }else if((finishedList.size()+notFinishedList.size()+notFeedbackedList.size())>0){
                        showStatistics(finishedList,notFinishedList,notFeedbackedList);
                    }


                } catch (Exception e) {
                    // An exception from the lookup or from drawing is only printed. Any views
                    // already changed stay as they are.
                    e.printStackTrace();
                }
        } else {
            // An errorCode of 1 or a null body ends here, with only the network-error toast.
            Toast.makeText(getActivity(), "网络链接出错", Toast.LENGTH_SHORT).show();
        }
    }
}
