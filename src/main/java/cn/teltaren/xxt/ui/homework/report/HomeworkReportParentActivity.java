/*
 * Shows a parent's homework report: two chart areas, each with a note text, and two lists, filled
 * from server replies that arrive in onGetResult. onCreate shows a progress dialog and starts the
 * report query. A "100612" reply fills both charts and both lists at once. "10063" and "10064"
 * replies resolve comma-separated student ids to contacts through ContactsDao and draw read or
 * feedback charts, then post a message to ParentReportHandler, which starts the next read or
 * finish query. The first "100611" reply fills the first list and starts the feedback query, and
 * requestStage records that it has been handled.
 */
package cn.teltaren.xxt.ui.homework.report;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.HomeworkBaseAdapter;
import cn.teltaren.xxt.adapter.HomeworkSimpleReportAdapter;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkAccessBean;
import cn.teltaren.xxt.bean.homework.HomeworkBaseBean;
import cn.teltaren.xxt.bean.homework.HomeworkBaseListBean;
import cn.teltaren.xxt.bean.homework.HomeworkFinishBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.homework.report.chart.BudgetDoughnutChart;
import cn.teltaren.xxt.view.NoScrollListView;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业报告----家长
 */
public class HomeworkReportParentActivity extends XXTBaseFragmentActivity
        implements OnClickListener, IApiCallBack {
    private ImageView backButton;
    private HomeworkListBean homeworkBean;
    /**
     * Holds this activity; it is set in onCreate before any query starts, so chart and adapter
     * code called from replies can use it.
     */
    private Context context;
    // 父view的
    private LinearLayout chartContainer;
    /**
     * First list; it ends up with whichever adapter was set last, from either the report reply or
     * a 100611 reply.
     */
    private NoScrollListView listView;
    private ScrollView reportScrollView;
    private TextView accountText;
    // 子view的
    private LinearLayout chartContainerSecond;
    private NoScrollListView secondListView;
    private TextView secondAccountText;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    // -1 until the first time-and-difficulty result has been handled
    private int requestStage = -1;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its messages run there.
     */
    private Handler handler = new ParentReportHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_parent_result);
        homeworkBean = (HomeworkListBean) getIntent()
                .getSerializableExtra("bean");
        context = this;
        initViews();
        bindClickListener();
        loadHomeworkData();
    }

    private void bindClickListener() {
        backButton.setOnClickListener(this);

    }

    private void initViews() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText("报告统计截止:" + simpleDateFormat.format(new Date()));
        backButton = (ImageView) findViewById(R.id.btn_back);
        chartContainer = (LinearLayout) findViewById(R.id.ll_chart_view);
        chartContainerSecond = (LinearLayout) findViewById(R.id.ll_chart_view1);
        listView = (NoScrollListView) findViewById(R.id.lv_report);
        secondListView = (NoScrollListView) findViewById(R.id.lv_report1);
        accountText = (TextView) findViewById(R.id.tv_account);
        secondAccountText = (TextView) findViewById(R.id.tv_account1);
        reportScrollView = (ScrollView) findViewById(R.id.sv_report);

    }

    /**
     * Expects all four lists in the bean to be non-null; the two charts go into the first and
     * second areas, and the two lists into the first and second list views.
     */
    private void showStatistics(HomeworkBaseListBean item) {
        // 顶部统计图
        this.showReadedChart(item.getReaded());
        this.showFinishedChart(item.getFinished());
        // 列表
        this.showElapsedList(item.getElapsed());
        this.showDifficultyList(item.getDifficulty());
    }

    /**
     * Builds one series with one value and one label per entry. For example, title T, count 12 and
     * percent 0.375 give the value 12 and the label "T12人占38%"; "#" rounds the percentage to a
     * whole number, half-even. The summed counts go into the note. Only two colors are passed,
     * whatever the size of the list.
     */
    private void showReadedChart(List<HomeworkBaseBean> list) {
        List<double[]> data = new ArrayList<double[]>();
        int totalNum = 0;
        DecimalFormat myformat = new DecimalFormat("#");
        double[] temp = new double[list.size()];
        String[] str = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            temp[i] = list.get(i).getCount();
            str[i] = list.get(i).getTitle() + list.get(i).getCount()
                    + "人占"
                    + myformat.format(list.get(i).getPercent() * 100) + "%";
            totalNum += list.get(i).getCount();
        }

        data.add(temp);
        List<String[]> list1 = new ArrayList<String[]>();
        list1.add(str);
        int[] colors = { Color.parseColor("#FE962F"),
                Color.parseColor("#72BB0C") };
        // Labels and values are passed as parallel lists that each hold a single array, one series
        // per chart.
        View view = new BudgetDoughnutChart().createView(
                context, list1, data, colors);

        // addView appends, so a later chart in this container is shown after this one instead of
        // replacing it.
        chartContainer.addView(view);
        accountText.setText("注：\r\n1、全班" + totalNum + "参与统计\r\n"
                + "2、未查阅人数包含未安装APP的家长，这些家长可能已经通过短信查看作业内容。");
    }

    /**
     * Percentages are computed here from the list sizes, not taken from the server. For example, 1
     * unread and 2 read give 33% and 67%. Callers must pass at least one contact, since a zero
     * total makes both ratios NaN.
     */
    private void showReadStatusChart(List<ContactsInformation> unRead,
                                     List<ContactsInformation> readed) {
        List<double[]> data = new ArrayList<double[]>();
        double[] temp = new double[]{unRead.size(), readed.size()};
        data.add(temp);
        List<String[]> list = new ArrayList<String[]>();
        DecimalFormat myformat = new DecimalFormat("#");
        double b = (double) unRead.size()
                / (unRead.size() + readed.size()) * 100;
        double c = (double) readed.size()
                / (unRead.size() + readed.size()) * 100;
        String[] str = new String[]{
                "未查阅" + unRead.size() + "人占" + myformat.format(b) + "%",
                "已查阅" + readed.size() + "人占" + myformat.format(c) + "%",};
        list.add(str);
        int[] colors = {Color.parseColor("#72BB0C"),
                Color.parseColor("#FFB901")};
        View view = new BudgetDoughnutChart().createView(this.context,
                list, data, colors);
        chartContainer.addView(view);
        // Overwrites any note set earlier, for example by showReadedChart.
        accountText.setText("注：全班" + (unRead.size() + readed.size())
                + "参与统计");
    }

    /**
     * Same scheme as showReadedChart, but it draws into the second area with three colors and uses
     * a note about feedback.
     */
    private void showFinishedChart(List<HomeworkBaseBean> list) {

        List<double[]> data = new ArrayList<double[]>();
        int totalNum = 0;
        DecimalFormat myformat = new DecimalFormat("#");
        double[] temp = new double[list.size()];
        String[] str = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            temp[i] = list.get(i).getCount();
            str[i] = list.get(i).getTitle() + list.get(i).getCount()
                    + "人占"
                    + myformat.format(list.get(i).getPercent() * 100) + "%";
            totalNum += list.get(i).getCount();
        }

        data.add(temp);
        List<String[]> list1 = new ArrayList<String[]>();
        list1.add(str);
        int[] colors = {Color.parseColor("#72BB0C"),
                Color.parseColor("#FE962F"), Color.parseColor("#00A6AE")};
        View view = new BudgetDoughnutChart().createView(context,
                list1, data, colors);

        chartContainerSecond.addView(view);
        secondAccountText.setText("注：\r\n1、全班" + totalNum + "参与统计\r\n"
                + "2、未反馈人数包含未安装APP的家长，这些家长的孩子可能已经完成作业但未通过APP进行反馈。");
    }

    /**
     * The first parameter is drawn as completed (已完成). The slices are ordered not-fed-back,
     * completed and unable-to-finish, whatever the order of the parameters. For example, 2, 1 and
     * 1 contacts in those slices give 50%, 25% and 25%. A zero total would give NaN, which the
     * caller prevents.
     */
    private void showFeedbackChart(List<ContactsInformation> feedbacking,
                                   List<ContactsInformation> notFinished,
                                   List<ContactsInformation> notFeedback) {
        List<double[]> data = new ArrayList<double[]>();
        double[] temp = new double[]{notFeedback.size(), feedbacking.size(),
                notFinished.size()};
        data.add(temp);
        List<String[]> list = new ArrayList<String[]>();
        DecimalFormat myformat = new DecimalFormat("#");
        // Kept as a double so the divisions below are floating point rather than integer division.
        double totalNum = notFeedback.size() + feedbacking.size()
                + notFinished.size();
        double b = (double) notFeedback.size() / (totalNum) * 100;
        double c = (double) feedbacking.size() / (totalNum) * 100;
        double d = (double) notFinished.size() / (totalNum) * 100;
        String[] str = new String[]{
                "未反馈" + notFeedback.size() + "人占" + myformat.format(b) + "%",
                "已完成" + feedbacking.size() + "人占" + myformat.format(c) + "%",
                "做不完" + notFinished.size() + "人占" + myformat.format(d) + "%",};
        list.add(str);
        int[] colors = {Color.parseColor("#00A6AE"),
                Color.parseColor("#FFB901"), Color.parseColor("#72BB0C")};
        View view = new BudgetDoughnutChart().createView(this.context,
                list, data, colors);
        chartContainerSecond.addView(view);
        // totalNum is formatted with "#" so it prints as a whole number rather than as "4.0".
        secondAccountText.setText("注：全班" + myformat.format(totalNum) + "参与统计");
    }

    private void showElapsedList(List<HomeworkBaseBean> list) {
        // Replaces whatever adapter the first list had, including one set from a 100611 reply.
        listView.setAdapter(new HomeworkBaseAdapter(context,
                R.layout.report_finish_item, list));

    }

    private void showDifficultyList(List<HomeworkBaseBean> list) {
        // Replaces whatever adapter the second list had.
        secondListView.setAdapter(new HomeworkBaseAdapter(context,
                R.layout.report_finish_item, list));
    }

    private void showElapsedItems(HomeworkTimeAndEasyBean data) {
        // Binds the items of a 100611 reply to the first list, replacing any earlier adapter such
        // as the one from showElapsedList.
        listView.setAdapter(new HomeworkSimpleReportAdapter(context,
                R.layout.report_finish_item, data.getItems()));
    }

    private void showDifficultyItems(HomeworkTimeAndEasyBean data) {
        secondListView.setAdapter(new HomeworkSimpleReportAdapter(context,
                R.layout.report_finish_item, data.getItems()));
    }

    /**
     * The progress dialog is shown before the query is sent, so any reply, success or error, finds
     * it open.
     */
    private void loadHomeworkData() {
        // The dialog is closed in the 100611 and 100612 branches and the error branch of
        // onGetResult.
        DialogUtil.showProgressDialog(this, "加载作业查阅情况数据，请稍候...");
        // Lets the user dismiss the wait dialog.
        DialogUtil.setDialogCancelable(true);
        // Requires homeworkBean, which onCreate reads from the intent before calling this method.
        HomeworkApi.getInstance().queryReportData(this, homeworkBean.getId(), this);
    }

    /* 查询作业状态------查阅 */
    final void loadReadStatus() {
        // Package-private so ParentReportHandler, in the same package, can call it when it
        // receives message 1.
        HomeworkApi.getInstance().queryReadStatus(this, homeworkBean.getId(), this);
    }

    /* 查询作业状态-----完成 */
    final void loadFinishedStatus() {
        // Package-private for ParentReportHandler, which calls it on message 2. Type 1 here;
        // loadFeedbackStatus sends the same query with type 2.
        HomeworkApi.getInstance().queryFinishStatus(this, homeworkBean.getId(), 1, this);
    }

    private void loadFeedbackStatus() {
        // Started only from the first 100611 reply, while requestStage is still -1.
        HomeworkApi.getInstance().queryFinishStatus(this, homeworkBean.getId(), 2, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }

    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        // Only a result with errorCode != 1 and a non-null body is parsed; anything else just shows
        // a toast.
        if (errorCode != 1 && json != null) {
            // Read-status reply: the unread and read student ids become contacts and are drawn in
            // the first chart area.
            if (cmd.equals("10063")) {
                HomeworkAccessBean item = FastJsonUtil.parseObject(
                        json.toString(), HomeworkAccessBean.class);
                String unReadString = item.getNotReadedItems();
                String readString = item.getReadedItems();
                // A null id string gives no ids. Otherwise the ids are comma-separated, so "7,9"
                // gives "7" and "9", and each id may map to several contacts.
                String[] unReadArray = unReadString == null ? new String[0] : unReadString.split(",");
                String[] readArray = readString == null ? new String[0] : readString.split(",");
                List<ContactsInformation> unRead = new ArrayList<ContactsInformation>();
                List<ContactsInformation> readed = new ArrayList<ContactsInformation>();
                try {
                    ContactsDao dao = ContactsDao.getInstance(context);
                    for (String string : unReadArray) {
                        unRead.addAll(dao.getContactsByStudentId(string));
                    }
                    for (String string : readArray) {
                        readed.addAll(dao.getContactsByStudentId(string));
                    }
                    // The chart is skipped when no contact was found, which keeps
                    // showReadStatusChart away from its zero total.
                    if (unRead.size() + readed.size() > 0)
                        showReadStatusChart(unRead, readed);
                    // Only reached when every lookup succeeded. A SQLException skips this message,
                    // so the handler's follow-up read query is not sent.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (cmd.equals("10064")) {
                // Finish-status reply: three id lists become contacts for the feedback chart in
                // the second area.
                HomeworkFinishBean item = FastJsonUtil.parseObject(
                        json.toString(), HomeworkFinishBean.class);
                String finishString = item.getFinishedItems();
                String notFinishString = item.getNotFinishedItems();
                String notFeedbackString = item.getNotFeedbackedItems();
                String[] finishArray = finishString == null ? new String[0] : finishString.split(",");
                String[] notFinishArray = notFinishString == null ? new String[0] : notFinishString.split(",");
                String[] notFeedbackArray = notFeedbackString == null ? new String[0] : notFeedbackString.split(",");
                List<ContactsInformation> finish = new ArrayList<ContactsInformation>();
                List<ContactsInformation> notFinish = new ArrayList<ContactsInformation>();
                List<ContactsInformation> notFeedback = new ArrayList<ContactsInformation>();
                try {
                    ContactsDao dao = ContactsDao.getInstance(context);
                    for (String string : finishArray) {
                        finish.addAll(dao.getContactsByStudentId(string));
                    }
                    for (String string : notFinishArray) {
                        notFinish.addAll(dao.getContactsByStudentId(string));
                    }
                    for (String string : notFeedbackArray) {
                        notFeedback.addAll(dao
                                .getContactsByStudentId(string));
                    }
                    if (finish.size() + notFinish.size()
                            + notFeedback.size() > 0)
                        showFeedbackChart(finish, notFinish, notFeedback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike in the 10063 branch, this message is sent even when a lookup threw,
                // because it sits after the catch.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            } else if (cmd.equals("100611")) {
                // Closes the dialog opened by loadHomeworkData.
                DialogUtil.closeProgressDialog();
                if (errorCode != 1) {
                    HomeworkTimeAndEasyBean item = FastJsonUtil
                            .parseObject(json.toString(),
                                    HomeworkTimeAndEasyBean.class);

                    // Only the first reply, while requestStage is still -1, is shown and starts
                    // the feedback query; later replies only raise requestStage.
                    if (requestStage == -1)
                        showElapsedItems(item);
                } else {
                    Toast.makeText(context, "网络链接出错", Toast.LENGTH_SHORT)
                            .show();
                }
                if (requestStage == -1)
                    loadFeedbackStatus();
                // After the first reply the counter is no longer -1, so the two checks above fail
                // for later replies.
                requestStage++;

            } else if (cmd.equals("100612")) {
                DialogUtil.closeProgressDialog();
                // The full report payload fills both charts and both lists through showStatistics.
                HomeworkBaseListBean item = FastJsonUtil.parseObject(
                        json.toString(), HomeworkBaseListBean.class);
                showStatistics(item);
            }
        } else {
            // A reply with errorCode 1 or no body, for any command, closes the dialog and shows a
            // network error toast.
            DialogUtil.closeProgressDialog();
            Toast.makeText(context, "网络链接出错", Toast.LENGTH_SHORT).show();
        }

    }

}
