/*
 * Shows the notifications received from one teacher. The teacher id arrives in the "teacherid"
 * extra, and the teacher's name is looked up in the contacts database. Loading starts in onCreate
 * with ParentLoadListTask and a progress dialog. requestPage asks NotificationApi for either the
 * newest page or the page after the oldest item shown, with this activity as the callback.
 * onGetResult parses successful "100105" replies, sorts them newest first, replaces or appends to
 * notifyList depending on loadMode, refreshes the adapter and saves to the database. The back
 * button and the back key cancel outstanding requests and close the dialog.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.NotifyList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.adapter.NotifyListAdapter;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.task.TaskExecutor;

import cn.teltaren.xxt.R;

@SuppressLint("ResourceAsColor")
public class ParentMsgNotifyListActivity extends XXTBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IApiCallBack {
	private Intent intent;
	private Bundle extras;
	private TextView senderNameText;
	private LinearLayout replyLayout;
	private TextView senderText;
	private View shareButton;
	private ImageView backButton;
	private static final int REQUEST_CODE = 1;

	String teacherId;
	private String senderName;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private View emptyView;

	Handler handler = new ParentListQueryHandler(this);
	NotifyListAdapter adapter;
	ArrayList<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();
	int loadMode = 0;
	/*
	 * 加载模式： 0 未加载任何数据，1 下拉刷新数据，2 滚动到底部加载更多数据
	 */
	private String teacherIdKey = "teacherid";
	
	private int pageNumber = 0;

	private String extraParam = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_msg_notify_list);
		mContext = this;
		loadExtras();
		initViews();
		loadData();
	}

	/**
	 * teacherId stays null when there are no extras or the key is absent. A SQLException is only
	 * printed, which leaves senderName null and the header text empty.
	 */
	private void loadExtras() {
		intent = getIntent();
		extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey(teacherIdKey)) {
				teacherId = extras.getString(teacherIdKey);
			}
		}
		try {
			ContactsDao contactsDao = ContactsDao.getInstance(mContext);
			if (contactsDao != null) {
				ContactsInformation bean = contactsDao.getContactById(teacherId);
				if (bean != null) {
					senderName = bean.getName();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.parent_msg_notify_list_back_btn);
		backButton.setOnClickListener(this);
		shareButton = findViewById(R.id.parent_msg_notify_list_share);
		shareButton.setOnClickListener(this);
		// Sharing is disabled only for these two package names; the button keeps its click
		// listener.
		if("cn.qtong.xxt.shandong".equals(pkName) || "cn.teltaren.xxt.hebei".equals(pkName)){
			shareButton.setEnabled(false);
		}
		
		senderNameText = (TextView) findViewById(R.id.parent_msg_notify_sender_text_view);
		senderNameText.setText(senderName);
		senderText = (TextView) findViewById(R.id.parent_msg_notify_sender_text_view);
		replyLayout = (LinearLayout) findViewById(R.id.msg_notify_my_reply_edit_layout);

		refreshListView = (PullToRefreshListView) findViewById(R.id.parent_msg_notify_refresh_id);
		// BOTH allows pull-down refresh and pull-up load-more, and both go through the
		// ParentListRefreshListener given below.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new ParentListRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		adapter = new NotifyListAdapter(mContext, notifyList, replyLayout);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The view is inflated with no parent and then added to the list's parent. ListView only
		// toggles the empty view's visibility, so the view must already be in the layout to
		// appear.
		emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.teacher_msg_notify_no_list, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.nodata_text);
		textView.setText(R.string.no_reiceved_msg_notify_hint);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	private void loadData() {
		ParentLoadListTask task = new ParentLoadListTask(this, "queryMsgNoticeTask");
		TaskExecutor.getInstance().execute(task);
		// The dialog is closed again in onGetResult, or when the user backs out.
		DialogUtil.showProgressDialog(mContext, "正在加载...");
	}

	// 刷新或加载更多数据
	final void requestPage() {
		// In load-more mode, the last item's Dt is the cursor. Each page is sorted newest first
		// and appended, so that item is the oldest on the last page. With an empty list there is
		// no cursor, so only the pull animation is ended.
		if (loadMode == 2) {
			if (notifyList != null && notifyList.size() > 0) {
				NotificationApi.getInstance().pullNotifications(this,
						notifyList.get(notifyList.size() - 1).getDt(), 2, 10, 3,
						teacherId, "", this);
				NotifyLog.logDebugObject(this, "getData more ");
			} else {
				refreshListView.onRefreshComplete();
			}
		} else {
			// Both mode 0 and mode 1 request from cursor "0".
			NotificationApi.getInstance().pullNotifications(this, "0", 1, 10, 3,
					teacherId, "", this);
			NotifyLog.logDebugObject(this, "getData refresh ");
		}
	}
	
	private void saveToDb(){
    	ParentSaveListTask task = new ParentSaveListTask(this,"insertMsgNotifyData2DB");
		TaskExecutor.getInstance().execute(task);
    }
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// These run before any check, so the pull animation, the dialog and the reply box are
		// cleared on success and failure alike.
		refreshListView.onRefreshComplete();
		DialogUtil.closeProgressDialog();
		replyLayout.setVisibility(View.GONE);
		// Only errorCode 0 is treated as a reply; any other value shows the failure toast.
		if (errorCode == 0) {
			try {
				int state = json.getInt("state");
				switch (state) {
				case 1:
					// With state 1, only cmd "100105" is parsed; other actions are ignored.
					if ("100105".equals(cmd)) {
						NotifyList notifyLists = FastJsonUtil.parseObject(json.toString(), NotifyList.class);
						List<NotifyListBean> beans = notifyLists.getItems();
						if (beans == null || beans.size() == 0) {
							NotifyLog.logInfo(this, "No beans!");
							break;
						}
						// Only this page is sorted; pages are not re-sorted against each other
						// after merging.
						Collections.sort(beans, new DtDescComparator());
						// A refresh replaces the list, while the initial load and load-more append
						// to it.
						if (loadMode == 1) {
							notifyList.clear();
						}
						notifyList.addAll(beans);
						adapter.notifyDataSetChanged();

						// insert into local db
						saveToDb();
					}
					break;
				default:
					// The toast shows the cmd and the state code next to the server message.
					ToastUtil.showToast(mContext, cmd+" Error Code:"+state+" "+json.getString("msg"));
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

	private class DtDescComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return compareDt((NotifyListBean) object1, (NotifyListBean) object2);
		}

		public int compareDt(NotifyListBean bean1, NotifyListBean bean2) {
			// The arguments are swapped to give descending order. Dt values 200 and 100 give
			// compare(100, 200) = 1, so 200 sorts first. Each Dt must parse as a long.
			return Long.compare(Long.parseLong(bean2.getDt()), Long.parseLong(bean1.getDt()));
		}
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
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("长按通知，可以收藏到成长树哦~")
					.setPositiveButton("确定", null).show();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the reply layout is visible, back only hides it and consumes the event.
			// Otherwise requests are cancelled and the event is passed to the superclass.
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
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		NotifyLog.logDebugObject(this, "index="+index);
		// The clicked position is one ahead of notifyList; for example, position 1 reads item 0.
		senderText.setText(notifyList.get(index-1).getSender());
	}
	
}
