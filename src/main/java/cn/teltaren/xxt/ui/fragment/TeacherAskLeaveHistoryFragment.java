/*
 * Shows a pull-to-refresh list of leave records for a date range picked in two text fields, and
 * opens a detail screen for a tapped row. initViews sets the range to the last day and wires the
 * list, adapter and date picker. A confirmed date pick calls loadData, which asks ClassApi for a
 * page and records the request type. onGetResult then replaces or extends leaveList, which the
 * adapter shares, depending on that recorded type.
 */
package cn.teltaren.xxt.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.LeaveAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.Ask4LeaveList;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.TeacherAskLeaveDetailActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.widget.DatePickerDialog;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TeacherAskLeaveHistoryFragment extends XXTBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack,
        DatePickerDialog.OnDatePickerOperationListener {

    private PullToRefreshListView listLayout;
    private ListView listView;
    private LeaveAdapter adapter;
    private Context context = null;
    /**
     * Which field the open date picker sets: 0 for the start time, 1 for the end time.
     */
    private int pickTarget = 0;
    /**
     * Mode of the last request sent, -1 until the first load; onGetResult reads it to decide
     * whether to clear the list first.
     */
    private int requestType = -1;
    static final int REFRESH_MODE = 1;
    static final int LOAD_MORE_MODE = 2;
    private int pageSize = 10;
    private String pkName;
    private static final long ONE_DAY=86400000;
    private TextView fromTimeView;
    private TextView toTimeView;
    /**
     * These times are static, so they are shared by every instance of this fragment and outlast
     * any one of them; they are in milliseconds, as ONE_DAY is 24 × 60 × 60 × 1000.
     */
    private static long currentTime=0;
    private static long fromTime=0;
    private static long toTime=0;
    private DatePickerDialog datePicker;
    /**
     * Holds the rows shown; the same list object is given to the adapter and is changed in place,
     * never reassigned.
     */
    private List<Ask4LeaveListBean> leaveList = new ArrayList<Ask4LeaveListBean>();

    private Handler handler=new Handler();
    Runnable refreshRunnable=new TeacherAskLeaveHistoryLoadTask(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(
                R.layout.teacher_ask_leave_history_activity, null);
        this.context = getActivity();
        // 初始化界面
        initViews(fragmentView);
        return fragmentView;
    }

    /**
     * 初始化界面
     */
    private void initViews(View fragmentView) {
        // 获取时间text对象
        fromTimeView = (TextView) fragmentView
                .findViewById(R.id.edit_time_from);
        toTimeView = (TextView) fragmentView.findViewById(R.id.edit_time_to);
        fromTimeView.setOnClickListener(this);
        toTimeView.setOnClickListener(this);

        datePicker = new DatePickerDialog(getActivity());
        datePicker.setOperationListener(this);
        // The range opens one day back: if currentTime is 1,000,000,000 the start becomes
        // 913,600,000 and the end 1,000,000,000.
        currentTime = DateUtil.getCurrentTime();
        fromTimeView.setText(""
                + DateUtil.getStandardFormatTime((currentTime - ONE_DAY)));
        fromTime = currentTime - ONE_DAY;
        toTimeView.setText("" + DateUtil.getStandardFormatTime(currentTime));
        toTime = currentTime;

        pkName = UserSession.getInstance().getConfig().getPkName();
        listLayout = (PullToRefreshListView) fragmentView
                .findViewById(R.id.teacher_ask_leave_history_listview);
        // BOTH lets the list be pulled from the top and from the bottom.
        listLayout.setMode(PullToRefreshBase.Mode.BOTH);
        listLayout
                .setOnRefreshListener(new TeacherAskLeaveHistoryRefreshListener(
                        this));
        listView = listLayout.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new LeaveAdapter(context, leaveList);
        adapter.setMode(LeaveAdapter.MODE_HISTORY);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts refreshRunnable to run 500 ms after each resume; onPause removes it, so a pending
        // run is dropped if the fragment pauses first.
        if(handler!=null){
            handler.postDelayed(refreshRunnable, 500);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(handler!=null){
            handler.removeCallbacks(refreshRunnable);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's adapter registers itself when it is made with the view.
        EventBus.getDefault().unregister(adapter);
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, starting at the chosen field's current time, and
        // pickTarget tells onDatePickerRightClick which field to update.
        if (v.getId() == R.id.edit_time_from) {
            pickTarget=0;
            datePicker = new DatePickerDialog(getActivity(), fromTime);
            datePicker.setOperationListener(this);
            datePicker.show();
        }
        else if (v.getId() == R.id.edit_time_to) {
            pickTarget=1;
            datePicker = new DatePickerDialog(getActivity(), toTime);
            datePicker.setOperationListener(this);
            datePicker.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posotion,
                            long id) {
        int index;
        // Positions above 0 shift down by one while 0 stays 0: position 3 opens leave 2, and
        // positions 0 and 1 both open leave 0.
        if (posotion > 0) {
            index = posotion - 1;
        } else {
            index = posotion;
        }

        Ask4LeaveListBean leave = adapter.getLeave(index);
        Intent intent = new Intent(getActivity(), TeacherAskLeaveDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("leaveDetail", leave);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDatePickerLeftClick() {
        datePicker.dismiss();
    }

    @Override
    public void onDatePickerRightClick() {
        datePicker.dismiss();
        // The picked time also overwrites the shared currentTime before it goes to the field
        // chosen by pickTarget.
        currentTime = datePicker.getDatePickTime();
        if( pickTarget==0 ){
            fromTimeView.setText("" + DateUtil.getStandardFormatTime(datePicker.getDatePickTime()));
            fromTime = currentTime;
        }else{
            toTimeView.setText("" + DateUtil.getStandardFormatTime(datePicker.getDatePickTime()));
            toTime = currentTime;
        }
        // A start later than the end, with both set, only shows a toast and loads nothing; start
        // 2,000 with end 1,000 is rejected, while equal times reload.
        if(fromTime>toTime&&fromTime>0&&toTime>0){
            ToastUtil.showToast(getActivity(), "结束时间不能早于起始时间！");
        }else{
            loadData(REFRESH_MODE);
        }
    }
    /**
     * Refresh asks for the first page with 0 as the sequence value; load more passes the dt of the
     * last row held, so dt must be a decimal number or Long.parseLong throws
     * NumberFormatException. Any other mode shows a cancelable progress dialog and also asks for
     * the first page.
     */
    void loadData(int mode) {
        if ( mode == REFRESH_MODE ) {// 刷新
            requestType = REFRESH_MODE;
            ClassApi.getInstance().requestClassList(getActivity(), this, 2, fromTime, toTime, 0, pageSize);
        } else if ( mode == LOAD_MORE_MODE ) {// 加载更多
            requestType = LOAD_MORE_MODE;
            String seq = "0";
            // With an empty list, load more falls back to 0, the same start as a refresh.
            if (leaveList != null && leaveList.size() > 0) {
                seq = leaveList.get(leaveList.size() - 1).getDt();
            }
            ClassApi.getInstance().requestClassList(getActivity(), this, 2, fromTime, toTime, Long.parseLong(seq), pageSize);
        } else {
            DialogUtil.showProgressDialog(getActivity(), "正在查询列表，请稍候...");
            DialogUtil.setDialogCancelable(true);
            ClassApi.getInstance().requestClassList(getActivity(), this, 2,
                    fromTime, toTime, 0, pageSize);
        }
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        // The dialog and the refresh indicator are closed on every result, before any error check,
        // so a failed request never leaves them showing.
        DialogUtil.closeProgressDialog();
        if (listLayout != null) {
            listLayout.onRefreshComplete();
        }
        // An errorCode of 1 or a null body stops here with a network-error toast and leaves the
        // list unchanged.
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
            return;
        }
        int cmdInt = -1;

        try {
            // A body without an int cmd throws JSONException, which is only printed, so the list
            // stays as it was and no toast appears.
            cmdInt = json.getInt("cmd");
            switch(cmdInt){
                case 100124:
                    Gson gson = new Gson();
                    // Gson maps the whole JSON body onto Ask4LeaveList, and the rows come from its
                    // items.
                    Ask4LeaveList al4ls=gson.fromJson(json.toString(), Ask4LeaveList.class);
                    // An empty or missing items array leaves the current rows as they are on load
                    // more, and clears them on refresh.
                    if (al4ls != null && al4ls.getItems() != null && al4ls.getItems().size() >0) {
                        ArrayList<Ask4LeaveListBean> leaves =al4ls.getItems();
                        if (requestType == REFRESH_MODE){
                            leaveList.clear();
                        }
                        leaveList.addAll(leaves);
                        // setLeaves gets the same leaveList object each time, and
                        // notifyDataSetChanged makes the list redraw.
                        adapter.setLeaves(leaveList);
                        adapter.notifyDataSetChanged();
                    } else if (requestType == REFRESH_MODE) {
                        leaveList.clear();
                        adapter.setLeaves(leaveList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Both -1 and any other unlisted cmd show the same network-error toast.
                case -1:
                    ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
                    break;
                default:
                    ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
