/*
 * Lists the notifications a parent has received, optionally limited to a time picked in a date
 * dialog. onCreate runs ParentGdLoadReadStateTask with a progress dialog. requestPage pulls either
 * the newest page or the page after the oldest item, passing timeFilter and no teacher id.
 * Successful "100105" replies are sorted newest first and merged into notifyList, then handled by
 * package name. One package saves the list and runs a read-state task on the new page; the others
 * run an unread-count task and then save. Opening an item starts TeacherMsgNotifyDetailActivity,
 * and an OK result reloads the list from the top.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.NotifyList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.adapter.NotifyListAdapter2;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.task.NotifyTask;
import com.task.TaskExecutor;

import cn.teltaren.xxt.R;

@SuppressLint("ResourceAsColor")
/**
 * 家长版通知界面
 */
public class ParentMsgNotifyListActivityGD extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IApiCallBack, DatePickerDialog.OnDatePickerOperationListener {
    private Intent intent;
    private Bundle extras;
    private TextView titleText;
    private LinearLayout replyLayout;//回复layout
    private TextView senderText;
    private View shareButton;
    private ImageView backButton;
    private ImageView historyButton;

    private static final byte REQUEST_CODE = 1;  //请求查看详情的requestCode

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View emptyView;

    Handler handler = new ParentGdMsgHandler(this);
    private DatePickerDialog datePicker;
    private TextView emptyText;

    NotifyListAdapter2 adapter;
    ArrayList<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();
    int loadMode = 0;
    /*
     * 加载模式： 0 未加载任何数据，1 下拉刷新数据，2 滚动到底部加载更多数据
     */
    private String teacherIdKey = "teacherid";

    private int pageNumber = 0;

    /**
     * "0" is sent until a date is picked; onDatePickerRightClick then replaces it with the
     * picker's time as a decimal string.
     */
    private String timeFilter = "0";//时间过滤

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_msg_notify_list);
        mContext = this;
        loadExtras();
        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, so a bean marked read in onItemClick shows its new state
        // once the detail screen closes.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadExtras() {
        intent = getIntent();
        extras = intent.getExtras();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.parent_msg_notify_list_back_btn);
        backButton.setOnClickListener(this);
        historyButton = (ImageView) findViewById(R.id.parent_msg_notify_list_right_imageview);
        historyButton.setImageResource(R.drawable.msgnotify_history);
        shareButton = findViewById(R.id.parent_msg_notify_list_share);
        shareButton.setOnClickListener(this);
        // Disables the share button for these two packages only. Elsewhere the button opens the
        // date picker rather than a dialog.
        if ("cn.qtong.xxt.shandong".equals(pkName) || "cn.teltaren.xxt.hebei".equals(pkName)) {
            shareButton.setEnabled(false);
        }

        senderText = (TextView) findViewById(R.id.parent_msg_notify_sender_text_view);
        replyLayout = (LinearLayout) findViewById(R.id.msg_notify_my_reply_edit_layout);

        refreshListView = (PullToRefreshListView) findViewById(R.id.parent_msg_notify_refresh_id);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new ParentGdRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        adapter = new NotifyListAdapter2(mContext, notifyList, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyView = LayoutInflater.from(mContext).inflate(
                R.layout.teacher_msg_notify_no_list, null);
        emptyText =  (TextView) emptyView.findViewById(R.id.nodata_text);
        // Until a date is chosen, the hint is formatted with a fixed word. onDatePickerRightClick
        // reformats it with the picked month.
        String noMsgHint = String.format(getResources().getString(R.string.no_reiceved_msg_notify_hint_gd),"最近");
        emptyText.setText(noMsgHint);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        // The activity registers itself for both picker buttons: left only dismisses, right
        // applies the filter.
        datePicker = new DatePickerDialog(this,DatePickerDialog.DAY_CHOSE_VIEW_HIDE);
        datePicker.setOperationListener(this);
    }

    private void loadData() {
        ParentGdLoadReadStateTask task = new ParentGdLoadReadStateTask(this, "queryMsgNoticeTask");
        TaskExecutor.getInstance().execute(task);
        DialogUtil.showProgressDialog(mContext, "正在加载...");
    }

    /**
     * 刷新或加载更多数据
     */
    final void requestPage() {
        if (loadMode == 2) {
            if (notifyList != null && notifyList.size() > 0) {
                // The last item's Dt is the cursor for the next, older page. An empty list has no
                // cursor, so the pull animation just ends.
                NotificationApi.getInstance().pullNotifications(this,
                        notifyList.get(notifyList.size() - 1).getDt(), 2, 10, 1,
                        null, timeFilter, this);
            } else {
                refreshListView.onRefreshComplete();
            }
        } else {
            NotificationApi.getInstance().pullNotifications(this, "0", 1, 10, 1,
                    null, timeFilter, this);
        }
    }

    /**
     * Callers pass the whole accumulated notifyList, not just the newest page, so each save covers
     * every row shown.
     */
    private void saveToDb(List<NotifyListBean> notifyList) {
        ParentGdSaveListTask task = new ParentGdSaveListTask(this, "insertMsgNotifyData2DB", notifyList);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // These run before any check, so the spinner, the dialog and the reply box are cleared
        // whatever the result.
        refreshListView.onRefreshComplete();
        DialogUtil.closeProgressDialog();
        replyLayout.setVisibility(View.GONE);
        if (errorCode == 0) {
            try {
                int state = json.getInt("state");
                switch (state) {
                    case 1:
                        if ("100105".equals(cmd)) {
                            NotifyList notifyLists = FastJsonUtil.parseObject(json.toString(), NotifyList.class);
                            List<NotifyListBean> beans = notifyLists.getItems();
                            if (beans == null || beans.size() == 0) {
                                NotifyLog.logInfo(this, "No beans!");
                                break;
                            }
                            //按包名分别处理读状态
                            if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
                                mergeAndMarkRead(beans);
                            } else {
                                mergeAndNotifyUnread(beans);
                            }
                        }
                        break;
                    // State 4 ends quietly. Every other state that is not 1 shows the server's msg
                    // in a toast.
                    case 4:break;
                    default:
                        ToastUtil.showToast(mContext, json.getString("msg"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
        }
    }

    /**
     * The page is merged before saving so the save includes it. The read-state task then receives
     * only this page's beans, not the whole list.
     */
    private void mergeAndMarkRead(List<NotifyListBean> beans) {
        Collections.sort(beans, new DtDescComparator());
        if (loadMode == 1) {
            notifyList.clear();
        }
        notifyList.addAll(beans);
        adapter.notifyDataSetChanged();
        saveToDb(notifyList);
        NotifyTask readTask = new ParentGdReadStateTask(this,"setReadTask");
        readTask.setData(beans);
        TaskExecutor.getInstance().execute(readTask);
    }

    private void mergeAndNotifyUnread(List<NotifyListBean> beans) {
        //更新未读数
        ParentGdClearTask clearTask = new ParentGdClearTask(this, "updateUnReadSumMsg3Task");
        TaskExecutor.getInstance().execute(clearTask);

        //排序
        Collections.sort(beans, new DtDescComparator());
        // A refresh replaces the list; the initial load and load-more append to it.
        if (loadMode == 1) {
            notifyList.clear();
        }
        notifyList.addAll(beans);
        adapter.notifyDataSetChanged();
        //保存到本地
        saveToDb(notifyList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.parent_msg_notify_list_back_btn) {
            NotificationApi.getInstance().cancelRequests(this);
            refreshListView.onRefreshComplete();
            DialogUtil.closeProgressDialog();
            finish();
        } else if (id == R.id.parent_msg_notify_list_share) {
            datePicker.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the reply layout is visible, back only hides it and consumes the event.
                // Otherwise requests are cancelled and the event goes to the superclass.
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    replyLayout.setVisibility(View.GONE);
                    res = true;
                } else {
                    NotificationApi.getInstance().cancelRequests(this);
                    refreshListView.onRefreshComplete();
                    DialogUtil.closeProgressDialog();
                }
                break;
        }
        if (res) {
            return true;
        } else {
            return super.onKeyUp(keyCode,event);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked position is one ahead of notifyList; for example, position 1 reads item 0.
        NotifyListBean bean = notifyList.get(position - 1);
        if(bean!=null){
            if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
                // For this package the item is marked read both in memory, which onResume redraws,
                // and through MessageDao. A database failure is only printed, and the detail
                // screen still opens.
                bean.setIsRead(1);
                try {
                    MessageDao.getInstance().markTidRead(4,bean.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			Intent it = new Intent();
            it.setClass(mContext, TeacherMsgNotifyDetailActivity.class);
			it.putExtra("bean", bean);
			it.putExtra("msgNotifyType", TeacherMsgNotifyDetailActivity.TYPE_RECEIVED);
			// If the detail screen returns RESULT_OK, onActivityResult reloads the list from the
			// top.
			startActivityForResult(it, REQUEST_CODE);
		}
    }

    @Override
    public void onDatePickerLeftClick() {
        datePicker.dismiss();
    }

    @Override
    public void onDatePickerRightClick() {
        datePicker.dismiss();
        // timeFilter must stay numeric, because it is parsed back to a long below to build the
        // month hint.
        timeFilter = "" + datePicker.getDatePickTime();
        loadMode = 1;
        // Clearing before the request makes the list show the empty view with the new hint while
        // loading. loadMode 1 makes the reply replace the list rather than append to it.
        notifyList.clear();
        //设置提示空白语
        String noMsgHint = String.format(getResources().getString(R.string.no_reiceved_msg_notify_hint_gd),DateUtil.getMonth(Long.parseLong(timeFilter)));
        emptyText.setText(noMsgHint);
        adapter.notifyDataSetChanged();
        DialogUtil.showProgressDialog(this, "正在加载...");
        requestPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_CODE triggers a reload; any other result leaves the list
        // unchanged.
        if (resultCode ==Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE:
                    loadMode = 1;
                    requestPage();
                    break;
                default:
                    break;
            }
        }
    }

    private class DtDescComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            return compareDt((NotifyListBean) object1, (NotifyListBean) object2);
        }

        public int compareDt(NotifyListBean bean1, NotifyListBean bean2) {
            // The arguments are swapped for newest first: Dt 200 and 100 give compare(100, 200) =
            // 1, so 200 sorts ahead. Each Dt must parse as a long.
            return Long.compare(Long.parseLong(bean2.getDt()), Long.parseLong(bean1.getDt()));
        }
    }
}
