/*
 * Shows a homework's completion-time report as a list. onCreateView binds the ListView and
 * requests the homework's time-and-easy data by id. onGetResult parses the reply into a
 * HomeworkTimeAndEasyBean, and showTimeList hands its items to a HomeworkReportAdapter. The
 * request only goes out when a homework was passed to the constructor.
 */
package cn.teltaren.xxt.ui.homework.report.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.HomeworkReportAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyBean;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import org.json.JSONObject;

/**
 * 作业统计—完成情况
 *
 */
@SuppressLint("ValidFragment")
public class HomeworkFinishTimeFragment extends XXTBaseFragment implements View.OnClickListener,IApiCallBack{

    /**
     * Set from getActivity in onCreateView and used by showTimeList to build the adapter.
     */
    private Context context;
    /** 完成时间 */
    private ListView timeListView;
    /**
     * 作业对象
     */
    private HomeworkListBean homework;
    /**
     * Leaves homework null, so requestTimeData does nothing and the list stays empty, with no
     * dialog and no message.
     */
    public HomeworkFinishTimeFragment(){
    }

    /**
     * 初始化页面并传递参数
     * @param homework
     */
    public HomeworkFinishTimeFragment(HomeworkListBean homework){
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
        View view = inflater.inflate(R.layout.report_finish_time_fragment, null);
        context = getActivity();
        // initViews runs before the request so that timeListView is set before onGetResult may use
        // it.
        initViews(view);
        initData();
        requestTimeData();
        return view;
    }

    private void requestTimeData() {
        if (homework != null) {
            DialogUtil.showProgressDialog(getActivity(),"加载数据中，请稍候...");
            DialogUtil.setDialogCancelable(true);
            // The third argument is fixed at 1. This fragment receives the reply in onGetResult,
            // which closes the dialog.
            HomeworkApi.getInstance().requestHomeworkTimeAndEasy(getActivity(),homework.getId(), 1, this);
        }
    }

    private void showTimeList(HomeworkTimeAndEasyBean easyBean){
        // A new adapter is set on each call and replaces any earlier one on the list.
        HomeworkReportAdapter adapter = new HomeworkReportAdapter(context,R.layout.report_item,easyBean.getItems());
        timeListView.setAdapter(adapter);
    }

    private void initData() {
    }

    private void initViews(View view) {
        timeListView=(ListView) view.findViewById(R.id.lv_report);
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
        // The dialog is closed first so that it goes away on both the success path and the error
        // path.
        DialogUtil.closeProgressDialog();
        // An errorCode of 1 or a null body counts as a network error. An empty item list leaves the
        // list without an adapter and shows no message.
        if (errorCode != 1 && json != null) {
            HomeworkTimeAndEasyBean time = FastJsonUtil.parseObject(json.toString(),HomeworkTimeAndEasyBean.class);
            // The bean and its item list are both checked, so a reply that parses to null or has
            // no items leaves the list unchanged.
            if (time!=null&&time.getItems()!=null&&time.getItems().size()>0)
                showTimeList(time);
        } else {
            Toast.makeText(getActivity(), "网络链接出错", Toast.LENGTH_SHORT).show();
        }
    }
}
