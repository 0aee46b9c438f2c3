/*
 * Shows a teacher's notification inbox (type 1) or outbox (type 2) as a pull-to-refresh list,
 * loads pages through NotificationApi and handles their results in onGetResult. onCreate builds
 * the view once, wires the list and starts a background query task, and onCreateView hands back
 * that same view. loadMode, shared by reload, filterBy, requestData and onGetResult, decides
 * whether a result replaces the list or is appended to it. After each successful page the list is
 * sorted newest first and written to the database by a background task, and a long press offers to
 * copy a notification's content to the clipboard.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.NotifyList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.NotifyMyHuiFuBean;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.adapter.NotifyListAdapter2;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.msgnotify.ui.TeacherMsgNotifyDetailActivity;
import cn.teltaren.xxt.msgnotify.ui.TeacherMsgNotifyListActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import com.task.TaskExecutor;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android recreates fragments through the no-argument constructor, so a recreated instance falls
 * back to msgNotifyType 1 whatever value was passed to the other constructor.
 */
@SuppressLint("ValidFragment")
public class TeacherMsgNotifyFragment extends XXTBaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IApiCallBack {

	private Context context;

	private View rootView;

	private PullToRefreshListView refreshListView;

	private ListView listView = null;

	private View emptyView;

	private TextView emptyText;

	private LayoutInflater inflater;

	private String keyword;

	/**
	 * Starts at -1; 1 means the next result replaces the list, 2 means it is appended as an older
	 * page, and -1 appends without clearing.
	 */
	int loadMode = -1;

	// 1 收件箱 2 发件箱
	int msgNotifyType = 1;

	NotifyListAdapter2 adapter;

	ArrayList<NotifyListBean> notifyItems = new ArrayList<NotifyListBean>();

	/**
	 * Passed unchanged to every pullNotifications call; filterBy replaces it.
	 */
	private String filter = "0";

	Handler handler = new MsgNotifyHandler(this);

	/**
	 * Request code for the detail screen; it is started from the host activity, so the result goes
	 * to that activity's onActivityResult rather than to this fragment.
	 */
	private final static int REQUEST_DETAIL = 1;

	/**
	 * Raw list position from the last long press, read later by copyContent after the dialog's
	 * button is tapped.
	 */
	private int selectedPosition = -1;

	public TeacherMsgNotifyFragment() {
		super();
		this.msgNotifyType = 1;
	}

	public TeacherMsgNotifyFragment(int msgNotifyType) {
		super();
		this.msgNotifyType = msgNotifyType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		XXTBaseActivity.sAllActivitys.add(getActivity());
		// rootView is created once in onCreate and reused, so it is detached from any earlier
		// container before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		NotifyLog.logDebugObject(this, "ocCreateView");
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotifyLog.logDebugObject(this, "onCreate");

		// The order matters: context must be set before initViews builds the adapter with it, and
		// listView must exist before bindListeners and the query run.
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.teacher_msg_notify_list_fragment,
				null);
		context = getActivity();

		initViews(rootView);

		bindListeners();

		queryNotifyList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void fillSampleData() {
		for (int i = 0; i < 20; i++) {
			NotifyListBean bean = new NotifyListBean();
			bean.setDt(String.valueOf(System.currentTimeMillis()));
			bean.setContent("    各位家长好，是发给谁发的规划是否嘎斯阿斯顿发展vasfgadfadfvsdfadfweinvs阿萨德路附近哦啊四大姐夫阿斯欧迪芬");
			bean.setImportant(i % 3 + 1);
			bean.setIsResponsed(i % 2);
			bean.setMsgId(String.valueOf(100 + i));
			bean.setNotResponsed(String.valueOf(i));
			bean.setSender("王晓华老师");
			bean.setTitle("来自：王主任");
			bean.setReceiverCount(i);
			ArrayList<NotifyMyHuiFuBean> hfItems = new ArrayList<NotifyMyHuiFuBean>();
			for (int j = 0; j < 3; j++) {
				NotifyMyHuiFuBean hfbean = new NotifyMyHuiFuBean();
				hfbean.setContent("我的回复：谢谢！已收到通知，会准时出席！");
				hfbean.setId(j);
				hfbean.setDt(String.valueOf(System.currentTimeMillis()));
				hfItems.add(hfbean);
			}
			bean.setResponseItems(hfItems);
			notifyItems.add(bean);

		}

		adapter.notifyDataSetChanged();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	private void initViews(View rootView) {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.teacher_msg_notify_list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new PullRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		// The adapter holds notifyItems itself, so every change to that list must be followed by
		// notifyDataSetChanged.
		adapter = new NotifyListAdapter2(context, notifyItems, msgNotifyType);
		listView.setAdapter(adapter);

		emptyView = inflater.inflate(R.layout.teacher_msg_notify_no_list,
				null);
		emptyText = (TextView) emptyView.findViewById(R.id.nodata_text);
		if (msgNotifyType == 1) {
			emptyText.setText(R.string.no_reiceved_msg_notify_hint);
		} else {
			emptyText.setText(R.string.no_sended_msg_notify_hint);
		}

		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	private void queryNotifyList() {
		QueryMsgNotifyTask queryTask = new QueryMsgNotifyTask(this,
				"queryMsgNoticeTask");
		TaskExecutor.getInstance().execute(queryTask);

		// The dialog is closed in onGetResult.
		DialogUtil.showProgressDialog(context, "正在加载...");
	}

	/**
	 * 重新加载
	 */
	public void reload() {
		loadMode = 1;
		requestData();
	}

	/**
	 * 请求服务器数据
	 */
	final void requestData() {
		// Paging relies on notifyItems being newest first: the last item's dt is the oldest
		// loaded, and it is sent as the cursor for the next 10 older items. With an empty list
		// there is nothing to page from, so only the refresh spinner is stopped.
		if (loadMode == 2) {
			if (notifyItems != null && notifyItems.size() > 0) {
				NotificationApi.getInstance().pullNotifications(context,
						notifyItems.get(notifyItems.size() - 1).getDt(),
						2,
						10, msgNotifyType,
						keyword, filter, this);
				NotifyLog.logDebugObject(this, "getData more ");
			} else {
				refreshListView.onRefreshComplete();
			}
		} else {
			// Any other loadMode requests the first 10 items from cursor "0".
			NotificationApi.getInstance().pullNotifications(context, "0",
					1,
					10, msgNotifyType, keyword,
					filter, this);
			NotifyLog.logDebugObject(this, "getData refresh ");
		}
	}

	private void saveNotifyToDb() {
		ClearAndSaveNotifyTask saveTask = new ClearAndSaveNotifyTask(this,
				"insertMsgNotifyData2DB");
		TaskExecutor.getInstance().execute(saveTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The click position is one ahead of the adapter index, so position 1 opens notifyItems
		// entry 0; a null bean stops here.
		NotifyListBean bean = adapter.getNotifyBean(position - 1);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, TeacherMsgNotifyDetailActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("msgNotifyType", msgNotifyType);
		getActivity().startActivityForResult(intent, REQUEST_DETAIL);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		showCopyDialog(position);
		return true;
	}

	private void showCopyDialog(int position) {
		selectedPosition = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("复制", new ConfirmDialogListener(this));
		builder.create().show();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void copyContent() {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cm = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses the same one-step shift as onItemClick: with 5 items, position 5 copies index
			// 4, while position 6 fails 5 > 5 and position 0 fails the second test, so nothing is
			// copied. At exactly HONEYCOMB the older android.text clipboard branch is taken.
			if (notifyItems.size() > selectedPosition - 1
					&& selectedPosition >= 1) {
				cm.setText(notifyItems.get(selectedPosition - 1).getContent());
				Toast.makeText(context, "通知内容成功复制到粘贴板", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (sdk <= Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (notifyItems.size() > selectedPosition - 1
					&& selectedPosition >= 1) {
				cm.setText(notifyItems.get(selectedPosition - 1).getContent());
				Toast.makeText(context, "通知内容成功复制到粘贴板", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// The spinner and progress dialog are stopped first, on every result including failures
		// and empty pages.
		refreshListView.onRefreshComplete();
		DialogUtil.closeProgressDialog();

		if (errorCode == 0) {
			try {
				int code = json.getInt("state");
				if (code != 1) {
					String msg = json.getString("msg");
					ToastUtil.showToast(context, cmd + " Error Code:"
							+ code + " " + msg);
				} else {
					// Only the "100105" cmd updates the list.
					if ("100105".equals(cmd)) {

						// For the inbox the host activity must be TeacherMsgNotifyListActivity, or
						// this cast throws.
						if (msgNotifyType == 1) {
							((TeacherMsgNotifyListActivity) getActivity())
									.refreshUnread(false);
						}

						NotifyList nlist = FastJsonUtil.parseObject(
								json.toString(), NotifyList.class);
						List<NotifyListBean> items = nlist.getItems();
						if (items == null || items.size() == 0) {
							NotifyLog.logInfo(this, "No beans!");
							return;
						} else {

							// Each page is sorted on its own before being appended, which keeps
							// the last item the oldest when pages arrive in order.
							Collections.sort(items, new DateDescComparator());

							if (loadMode == 1) {
								notifyItems.clear();
							}

							notifyItems.addAll(items);
							adapter.notifyDataSetChanged();
							// 保存到数据库
							saveNotifyToDb();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(
						context,
						R.string.toast_parsing_data_exception);
			}

		} else {
			ToastUtil.showToast(context,
					R.string.toast_msg_get_fail);
		}
	}

	/**
	 * Raw Comparator that casts both arguments to NotifyListBean.
	 */
	private class DateDescComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate((NotifyListBean) o1, (NotifyListBean) o2);
		}

		/**
		 * Newest first, for example dt 200 against dt 100 gives -1, so 200 comes first. Equal
		 * dates give 0, and a dt that is not a number throws NumberFormatException.
		 */
		public int compareByDate(NotifyListBean bean1, NotifyListBean bean2) {
			long dt1 = Long.parseLong(bean1.getDt());
			long dt2 = Long.parseLong(bean2.getDt());
			return dt1 < dt2 ? 1 : (dt1 > dt2 ? -1 : 0);
		}

	}

	/**
	 * 通知过滤
	 * 
	 * @param filter
	 */
	public void filterBy(String filter) {
		this.filter = filter;
		loadMode = 1;
		// The list is emptied at once so stale rows are not shown under the new filter while the
		// request runs; loadMode 1 makes the result replace the list.
		notifyItems.clear();
		adapter.notifyDataSetChanged();
		requestData();
	}

}
