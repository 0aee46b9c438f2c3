/*
 * Shows the teacher's pending notices in a pull-to-refresh list. loadData queues a WaitLoadTask,
 * and requestNotifyList asks NotificationApi for ten notices at a time, with replies arriving in
 * onGetResult. Command 100105 carries a page, which is sorted newest first, merged into notifyList
 * and cached through WaitSaveTask. Command 1001010 confirms deleting pendingDeleteBean, which is
 * then removed locally. loadMode decides whether a page extends or replaces the list, and an OK
 * result from the detail screen reloads from the start.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.NotifyList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.msgnotify.adapter.NotifyListAdapter3;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.task.NotifyTask;
import com.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 老师待发通知列表界面
 */
@SuppressLint("ResourceAsColor")
public class WaitToSendMsgNotifyListActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
	private final static byte DEFAULT_MODE = 0x01;// 初始加载模式
	private final static int LOAD_MORE_MODE = 0x02;// 加载更多模式
	/**
	 * Request code for the detail screen; an OK result there reloads the first page.
	 */
	public final static int REQUEST_DETAIL = 1;// 请求编辑
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TextView noDataText;
	private int pageNo = 0;// 页码

	NotifyListAdapter3 adapter;
	/**
	 * Backs the adapter directly, so each change here must be followed by notifyDataSetChanged.
	 */
	ArrayList<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();// 通知通数据

	private View emptyView;
	private boolean useMockData = false;

	Handler handler = new WaitListMsgHandler(this);

	/**
	 * Must be set before a delete reply arrives; onGetResult removes it and deleteNotify reads its
	 * msgId.
	 */
	NotifyListBean pendingDeleteBean;// 待删除的通知数据

	 /**
	  * Starts at 0, which matches neither mode: requestNotifyList then fetches the first page, and
	  * onGetResult appends without clearing.
	  */
	 int loadMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_to_send_msg_notify_list);
		// mContext is used for the adapter, inflater and toasts, so it is set before initViews.
		mContext = this;
		initViews();
		// Views are built first because a fetch reply touches refreshListView and adapter.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		findViewById(R.id.msg_notify_list_back_btn)
				.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.wait_to_send_msg_notify_list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new WaitListRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		adapter = new NotifyListAdapter3(mContext, notifyList, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.teacher_msg_notify_no_list, null);
		noDataText = (TextView) emptyView
				.findViewById(R.id.nodata_text);
		noDataText.setText("暂无待发通知");
		((ImageView) emptyView.findViewById(R.id.nodata_image))
				.setImageResource(R.drawable.nodata_teacher_icon);
		((ViewGroup) listView.getParent()).addView(emptyView);
		// setEmptyView only toggles a view's visibility, so the empty view is added to the list's
		// parent first; it then shows whenever notifyList is empty.
		listView.setEmptyView(emptyView);

	}

	private void loadData() {
		// 测试数据
		if (useMockData) {
			for (int i = 0; i < 10; i++) {
				NotifyListBean notifyListBean = new NotifyListBean();
				notifyListBean.setMsgNotifyType(4);
				notifyListBean.setDt(String.valueOf(System.currentTimeMillis()));
				notifyListBean
						.setContent("    各位家长好，是发给谁发的规划是否嘎斯阿斯顿发展vasfgadfadfvsdfadfweinvs阿萨德路附近哦啊四大姐夫阿斯欧迪芬");
				notifyListBean.setImportant(i % 3 + 1);
				notifyListBean.setIsResponsed(i % 2);
				notifyListBean.setMsgId(String.valueOf((i + 100)));
				notifyListBean.setNotResponsed(i + "");
				notifyListBean.setSender("王晓东老师");
				notifyListBean.setTitle("来自：王主任");
				notifyListBean.setReceiverCount(i);
				notifyList.add(notifyListBean);
			}
		}

		WaitLoadTask waitLoadTask = new WaitLoadTask(this, "queryMsgNoticeTask");
		TaskExecutor.getInstance().execute(waitLoadTask);
		// Closed in onGetResult on every reply, or by the back button or key.
		DialogUtil.showProgressDialog(mContext, "正在加载...");
	}

	final void requestNotifyList() {
		if (loadMode == LOAD_MORE_MODE) {

			if (notifyList != null && notifyList.size() > 0) {
				// The list is sorted newest first, so the last item's Dt marks the oldest notice
				// loaded and anchors the next page.
				NotificationApi.getInstance().pullNotifications(this,
						notifyList.get(notifyList.size() - 1).getDt(), 2, 10,
						4, null, "", WaitToSendMsgNotifyListActivity.this);
			} else {
				// Nothing loaded means no anchor, so the pull is just ended.
				refreshListView.onRefreshComplete();
			}

		} else {
			// Any mode other than LOAD_MORE_MODE asks from anchor "0" rather than from a list
			// item.
			NotificationApi.getInstance().pullNotifications(this, "0", 1, 10, 4,
					null, "", this);
		}

	}

	private void saveNotifyToDb() {

		WaitSaveTask waitSaveTask = new WaitSaveTask(this,
				"insertMsgNotifyData2DB");
		// Runs after each successful page is merged into notifyList.
		TaskExecutor.getInstance().execute(waitSaveTask);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

		// Both indicators close first, so they end on every reply, including errors and parse
		// failures.
		refreshListView.onRefreshComplete();
		DialogUtil.closeProgressDialog();

		if (errorCode == 0) {

			try {
				// A state of 1 is the only success; any other shows the server's msg text.
				if (json.getInt("state") == 1) {

					if ("100105".equals(cmd)) {

						NotifyList notifyList2 = FastJsonUtil.parseObject(
								json.toString(), NotifyList.class);
						ArrayList<NotifyListBean> beans = notifyList2
								.getItems();
						if (beans == null) {
							NotifyLog.logInfo(this, "No beans!");
						} else {
							// 为通知列表排序，新的在上面
							Collections.sort(beans, new NotifyDateComparator());

							// 下拉刷新，清空列表
							if (loadMode == DEFAULT_MODE) {
								notifyList.clear();
							}
							// Only the new page was sorted, so load-more pages land after existing
							// items: 500,400 followed by 300,200 stays descending.
							notifyList.addAll(beans);
							adapter.notifyDataSetChanged();
							
							//在线下载的数据，存入数据库缓存
							saveNotifyToDb();
						}

					} else if ("1001010".equals(cmd)) {
						// Removes by equals, which by default matches only the same object held in
						// notifyList; deleteNotify then hands its msgId to a DeleteMsgNotifyTask.
						notifyList.remove(pendingDeleteBean);
						adapter.notifyDataSetChanged();

						deleteNotify();

					}

				} else {
					ToastUtil.showToast(mContext, json.getString("msg"));
				}
			} catch (JSONException e) {
				// A missing state or msg key also lands here.
				e.printStackTrace();
				ToastUtil.showToast(mContext,
						R.string.toast_parsing_data_exception);
			}
		} else {
			// Any non-zero errorCode shows a generic failure toast and leaves the list unchanged.
			ToastUtil.showToast(mContext,
					R.string.toast_msg_get_fail);
		}
	}

	private void deleteNotify() {
		// 将待删除的通知条目删除
		NotifyTask notifyTask = new DeleteMsgNotifyTask(this,
				"deleteMsgNotify");
		notifyTask.setMsgId(pendingDeleteBean.getMsgId());
		TaskExecutor.getInstance().execute(notifyTask);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.msg_notify_list_back_btn) {
			NotificationApi.getInstance().cancelRequests(this);
			refreshListView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Same cleanup as the back button, but closing is left to the default key handling in
			// super.onKeyUp.
			NotificationApi.getInstance().cancelRequests(this);
			refreshListView.onRefreshComplete();
			DialogUtil.closeProgressDialog();

			break;

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// The offset of one skips the row ahead of the data: tapping the first notice gives
		// position 1 and index 0.
		NotifyListBean tempBean = notifyList.get(position - 1);
		if (null != tempBean) {
			Intent intent = new Intent();
			intent.setClass(mContext, TeacherMsgNotifyDetailActivity.class);
			intent.putExtra("bean", tempBean);
			intent.putExtra("msgNotifyType", 4);
			// An OK result comes back to onActivityResult, which reloads the list.
			startActivityForResult(intent, REQUEST_DETAIL);
		}
	}

	/**
	 * Builds a confirm dialog asking whether to cancel the timed notice; confirm goes to
	 * CancelSendClickListener and cancel to DismissDialogClickListener, each given this dialog.
	 */
	final void showExitDialog(Context context) {
		final AlertDialog dialog2 = new AlertDialog.Builder(context).create();
		// Shown before the window content is replaced, since AlertDialog installs its own content
		// on first show and would overwrite this layout.
		dialog2.show();
		Window window = dialog2.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView title = (TextView) window
				.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window
				.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window
				.findViewById(R.id.public_exit_submit);
		TextView eixtTitle = (TextView) window
				.findViewById(R.id.public_exit_tile);
		eixtTitle.setVisibility(View.VISIBLE);
		title.setMovementMethod(ScrollingMovementMethod.getInstance());// 解决TextView文字过多无法滚动的问题
		title.setText("确定取消定时通知？");
		submit.setOnClickListener(new CancelSendClickListener(this, dialog2));
		submit.setText("确定");
		cancle.setText("取消");// This is a cancel button
		cancle.setOnClickListener(new DismissDialogClickListener(this, dialog2));
	}

	private class NotifyDateComparator implements Comparator<Object> {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareByDtDesc((NotifyListBean) arg0, (NotifyListBean) arg1);
		}

		public int compareByDtDesc(NotifyListBean lhs, NotifyListBean rhs) {

			// A Dt that is not a number throws NumberFormatException out of the sort.
			long lhsDt = Long.parseLong(lhs.getDt());
			long rhsDt = Long.parseLong(rhs.getDt());
			// Largest Dt first: 300 against 200 returns -1, so 300 sorts earlier.
			return lhsDt < rhsDt ? 1 : (lhsDt > rhsDt ? -1 : 0);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK switches to DEFAULT_MODE and refetches the first page, whose reply clears
		// and refills the list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_DETAIL:
				loadMode = DEFAULT_MODE;
				requestNotifyList();
				break;

			default:
				break;
			}
		}

	}
}
