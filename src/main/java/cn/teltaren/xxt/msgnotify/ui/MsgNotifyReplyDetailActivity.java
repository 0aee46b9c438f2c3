/*
 * Shows the replies to one sent notification in a pull-to-refresh list and opens a contact's
 * details when a reply is tapped. onCreate reads the notification's id and dt from the intent,
 * shows a progress dialog, and requests the first replies. onGetResult, called back by
 * NotificationApi, sorts each result newest first and either replaces or extends the replies list
 * that ReplyListAdapter reads. requestType picks the mode, and back by button or key cancels
 * pending requests and stops the progress indicators.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.NotifyHuiFuBean;
import cn.teltaren.xxt.bean.NotifyHuiFuList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.msgnotify.adapter.ReplyListAdapter;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MsgNotifyReplyDetailActivity extends XXTBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IApiCallBack {

	private ReplyListAdapter replyAdapter;
	private PullToRefreshListView listView;
	private ListView innerListView;
	private ImageView backButton;
	/**
	 * This is the same list object the adapter reads, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<NotifyHuiFuBean> replies = new ArrayList<NotifyHuiFuBean>();
	/**
	 * The id and timestamp of the notification whose replies are loaded; both come from the
	 * intent's bean.
	 */
	private int msgId = 0;
	private String dt = null;

	private ContactsDao database;
	/**
	 * In loadReplies, 2 loads more and any other value reloads from the start; in onGetResult,
	 * only 1 clears the old rows, so the first load at -1 appends to the empty list.
	 */
	int requestType = -1;//操作请求类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_notify_reply_detail_activity_layout);
		super.mContext = this;
		// A finish() call inside readIntent does not end onCreate; the steps after it still run.
		readIntent();
		initViews();
		DialogUtil.showProgressDialog(this, "正在加载...");
		DialogUtil.setDialogCancelable(true);
		loadReplies();
	}

	private void readIntent() {

		NotifyListBean bean = (NotifyListBean) this.getIntent().getSerializableExtra("msgNotifyListBean");
		if (bean == null) {
			Toast.makeText(this, "NotifyListBean err!", Toast.LENGTH_LONG).show();
			this.finish();
		} else {
			String msgId = bean.getMsgId();
			dt = bean.getDt();
			try {
				// msgId arrives as a string and must parse as an int.
				this.msgId = Integer.parseInt(msgId);
			} catch (Exception e) {
				Toast.makeText(this, "Message ID err!", Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
	}

	private void initViews() {
		this.backButton = (ImageView) this.findViewById(R.id.reply_detail_btn_back);
		this.backButton.setOnClickListener(this);

		this.listView = (PullToRefreshListView) this.findViewById(R.id.msg_notify_reply_detail_refresh_view);
		this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		this.listView.setOnRefreshListener(new ReplyRefreshListener(this));

		this.innerListView = this.listView.getRefreshableView();

		this.replyAdapter = new ReplyListAdapter(this.mContext, replies);

		this.innerListView.setAdapter(replyAdapter);

		this.innerListView.setOnItemClickListener(this);
	}

	final void loadReplies() {
		if (this.requestType == 2) {
			// Loading more needs at least one reply to continue from; with none, only the refresh
			// indicator is stopped.
			if (replies != null && replies.size() > 0) {
				// Passes the last reply's dt as the point to continue from; after the newest-first
				// sort, that is the oldest reply held.
				NotificationApi.getInstance().pullNotificationsAfter(this, this.msgId, dt, 2, 10,
						replies.get(replies.size() - 1).getDt(), this);
				NotifyLog.logDebugObject(this, "getData more ");
			} else {
				this.listView.onRefreshComplete();
			}
		} else {
			// A reload starts from "0" rather than from any reply's dt.
			NotificationApi.getInstance().pullNotificationsAfter(this, this.msgId, dt, 1, 10, "0", this);

			NotifyLog.logDebugObject(this, "getData refresh ");
		}

	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The refresh indicator and progress dialog are stopped first, so they end on every
		// outcome, including errors.
		this.listView.onRefreshComplete();

		DialogUtil.closeProgressDialog();

		if (errorCode == 0) {
			try {
				int state = json.getInt("state");

				// State 1 is parsed only when cmd is "100106". State 4 is ignored
				// silently. Any other state shows the server's msg.
				switch (state) {
				case 1:

					String code2 = "100106";
					if (code2.equals(cmd)) {
						String string = json.toString();
						NotifyHuiFuList entity = FastJsonUtil.parseObject(string, NotifyHuiFuList.class);
						List<NotifyHuiFuBean> items = entity.getItems();
						if (items != null && !items.isEmpty()) {

							// Only the new items are sorted, and they are added after the rows
							// already held.
							Collections.sort(items,new ReplyTimeComparator());//排序
							// Only a refresh clears the list; the first load and a load-more
							// append.
							if (requestType == 1) {
								replies.clear();
							}
							replies.addAll(items);
							replyAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 4:
					break;

				default:
					String msg = json.getString("msg");
					ToastUtil.showToast(mContext, msg);
					break;
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				// A JSON error shows a parse-failure toast, while a non-zero errorCode shows a
				// fetch-failure toast.
				ToastUtil.showToast(mContext, R.string.toast_parsing_data_exception);
			}
		} else {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reply_detail_btn_back) {
			NotificationApi.getInstance().cancelRequests(this);
			this.listView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is lowered by one to turn the tapped row into an adapter index, which takes
		// one header row to sit above the replies.
		NotifyHuiFuBean bean = this.replyAdapter.getReply(position - 1);

		String userId = bean.getUserId();
		bean.getUserType();

		// If opening the DAO throws, the error is printed, and the database field keeps any value
		// from an earlier tap.
		try {
			database = ContactsDao.getInstance(mContext);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (database != null) {
			// The contact found by the reply's user id is sent to the contacts detail screen as
			// "userdetais", with index 1 and type "2".
			ContactsInformation userDetais = database.getContactById(userId);
			Intent inten = new Intent();
			inten.setAction(ActivityLauncher.buildAction(this, ActivityNames.contactsDetailsActivity).toString());
			Bundle bundle = new Bundle();
			bundle.putSerializable("userdetais", userDetais);
			bundle.putInt("index", 1);
			bundle.putString("type", "2");
			inten.putExtras(bundle);
			startActivity(inten);

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back key-up, with no repeat, cancels requests and stops the indicators;
		// super still receives every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			NotificationApi.getInstance().cancelRequests(this);
			this.listView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
		}
		return super.onKeyUp(keyCode, event);

	}

	
	/**
	 * Orders replies by dt, a numeric string read as a long, largest first: for dts 300 and 100,
	 * compare returns -1, so 300 comes first. A dt that is not a number makes parseLong throw.
	 */
	private class ReplyTimeComparator implements Comparator{
		@Override
		public int compare(Object a, Object b) {
		
			return this.compareByTime((NotifyHuiFuBean)a,(NotifyHuiFuBean)b);
		}

		
		
		public int compareByTime(NotifyHuiFuBean a,NotifyHuiFuBean b){
			  long dtA = Long.parseLong(a.getDt()), dtB = Long.parseLong(b.getDt());
			  return dtA<dtB?1:(dtA>dtB?-1:0);
		}
	
		
	}
	
	
	
}
