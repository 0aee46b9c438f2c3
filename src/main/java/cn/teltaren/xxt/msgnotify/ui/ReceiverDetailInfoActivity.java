/*
 * Shows the receivers of one notification message as a grid inside a pull-to-refresh scroll view,
 * loading them page by page. onCreate reads the message id, date and receiver count from the
 * intent, builds the views, shows a progress dialog and calls loadReceivers. loadReceivers asks
 * NotificationApi for the next page and passes this activity as the callback. onGetResult then
 * checks the response state and fills in each receiver's phone, name and thumbnail from the local
 * contacts database. It appends the page to the receivers list the adapter reads and advances
 * pageIndex. The back button and back key cancel pending requests.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.NotifyPersonBean;
import cn.teltaren.xxt.bean.NotifyPersonList;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.adapter.ReceiverInfoAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收者信息界面
 * 
 */
public class ReceiverDetailInfoActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {

	// 每次加载的联系人个数
	private final static int PAGE_SIZE = 28;
	
	/**
	 * Set to this activity in onCreate before readIntentExtras runs, because the contacts DAO
	 * lookup there needs it.
	 */
	private Context context;
	
	private ImageView backButton;
	
	private PullToRefreshScrollView refreshView;
	private ScrollView scrollView = null;
	
	private LinearLayout contentView;
	private View emptyView;
	private NoScrollGridView gridView;
	ReceiverInfoAdapter adapter;
	private ContactsDao contactsDb;
	
	/**
	 * The same list instance is handed to the adapter, so it is only changed in place and followed
	 * by notifyDataSetChanged, never reassigned.
	 */
	private ArrayList<NotifyPersonBean> receivers = new ArrayList<NotifyPersonBean>();
	
	/**
	 * In mode 1 pageIndex is reset to 0 and the list is cleared when a non-empty page arrives; in
	 * mode 2 pages are appended.
	 */
	int loadMode = 1;// 1：刷新，2：加载更多

	// 接收者总数
	private int receiverCount = 0;
	// 翻页页号
	private int pageIndex = 0;
	// 是否在加载中
	private boolean loading = false;
	// 是否启用测试数据
	private boolean useTestData = false;
	
	// 消息获取类型
	private int msgNotifyType = TeacherMsgNotifyDetailActivity.TYPE_SENT;
	
	// 消息接收者信息类型
	private int receiverQueryType = 1;
	
	/**
	 * Parsed from the bean's string id and sent with every page request.
	 */
	private int msgId;
	private String msgDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.receiver_activity_layout);
		context = this;
		
		readIntentExtras();
		
		initViews();
		
		DialogUtil.showProgressDialog(context, "正在加载 ...请稍候！");	
		loadReceivers();			
	}

	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		refreshView = (PullToRefreshScrollView)findViewById(R.id.receiver_list_view);
		// Only a pull at the bottom fires the listener, which fits loading the next page.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		refreshView.setOnRefreshListener(new ReceiverDetailRefreshListener(this));
		scrollView = refreshView.getRefreshableView();
		
		initGridView();
		// The inflated content becomes the single child of the scroll view.
		scrollView.addView(contentView);		
	}
	
	private void initGridView(){
		contentView = (LinearLayout)getLayoutInflater().inflate(R.layout.receiver_activity_content_layout, null);
		gridView = (NoScrollGridView)contentView.findViewById(R.id.receiver_grid_view);
		
		adapter = new ReceiverInfoAdapter(context);
		adapter.setReceivers(receivers);
		
		gridView.setAdapter(adapter);
		gridView.setVisibility(View.VISIBLE);
		gridView.setOnLongClickListener(new ReceiverDetailLongClickListener(this));
		gridView.setEnabled(false);
		
		emptyView = contentView.findViewById(R.id.receiver_empty);	
		// The grid shows emptyView whenever the adapter has no items.
		gridView.setEmptyView(emptyView);
	}
	
	
	private void readIntentExtras(){
		NotifyListBean msgNotifyListBean = (NotifyListBean)getIntent().getSerializableExtra("msgNotifyListBean");	
		msgNotifyType = getIntent().getIntExtra("msgNotifyType", TeacherMsgNotifyDetailActivity.TYPE_SENT);
		
		// TYPE_SENT queries receiver type 1, and every other type queries 3.
		if (msgNotifyType == TeacherMsgNotifyDetailActivity.TYPE_SENT) {
			receiverQueryType = 1;
		} else {
			receiverQueryType = 3;
		}
		
		// With no bean the activity finishes and msgId and msgDate keep their defaults.
		if (msgNotifyListBean == null) {
			Toast.makeText(ReceiverDetailInfoActivity.this, "NotifyListBean err!", Toast.LENGTH_LONG).show();
			finish();
		} else {
			String msgIdStr = msgNotifyListBean.getMsgId();
			msgDate = msgNotifyListBean.getDt();
			receiverCount = msgNotifyListBean.getReceiverCount();
			
			// parseInt fails on a null or non-numeric id, which ends the activity here.
			try {
				this.msgId = Integer.parseInt(msgIdStr);
			} catch (Exception e) {
				Toast.makeText(ReceiverDetailInfoActivity.this, "Message ID err!", Toast.LENGTH_LONG).show();
				finish();
				return;
			} 			
			
			// If this fails, contactsDb stays null and onGetResult discards fetched pages with an
			// error toast.
			try {
				contactsDb = ContactsDao.getInstance(context);
			} catch (SQLException e) {
				ToastUtil.showToast(context, "通讯录数据库获取异常！");
				e.printStackTrace();
			}			
		}		
	}
	
	/**
	 * 加载接收者信息
	 */
	final void loadReceivers(){	
		// Test data skips the network and the loading flag.
		if (useTestData) {
			fillTestReceivers();
		} else {	
			// Prevents overlapping requests; onGetResult clears the flag.
			if (loading){
				return;
			}				
			
			loading = true;
			
			if (loadMode == 2) {
				// For example, with 60 receivers and pageIndex 2, restCount is 4, so page 3 is
				// fetched; at pageIndex 3 it is -24, so the complete hint shows.
				int restCount = receiverCount - pageIndex * PAGE_SIZE;
				if (restCount <= 0) {
					ToastUtil.showToast(context, R.string.load_data_complete_hint);
					refreshView.onRefreshComplete();
					loading = false;
					return;
				}
			} else {
				pageIndex = 0;
			}		
			
			// The request's page number is 1-based, hence pageIndex + 1.
			NotificationApi.getInstance().fetchNotificationPage(this, this.msgId, receiverQueryType, this.msgDate, pageIndex + 1, PAGE_SIZE, this);
		}		
	}
	
	/**
	 * 填充测试数据
	 */
	private void fillTestReceivers(){
		for (int i = 0; i < 20; i++) {
			NotifyPersonBean rb = new NotifyPersonBean();
			rb.setPhone("13800000000");
			rb.setUser("张三");
			rb.setUserThumb("http://203.0.113.10:7001/upfile/mobile/subject/1.png");
			rb.setUserType("" + (i % 3));
			receivers.add(rb);
		}		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();		
		
		if (id == R.id.btn_back) {
			// Cancels pending requests so no result arrives after the activity finishes.
			NotificationApi.getInstance().cancelRequests(this);
			refreshView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
			this.finish();			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {			
		super.onStop();		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			NotificationApi.getInstance().cancelRequests(this);
			refreshView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
		}		
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Done before any branch, so every outcome ends the spinner, closes the dialog and allows
		// the next load.
		refreshView.onRefreshComplete();
		DialogUtil.closeProgressDialog();
		loading = false;
		if (errorCode == 0) {
			try {
				// A missing field throws JSONException, caught below as a failed fetch.
				int state = json.getInt("state");
				
				// State 4 closes the screen silently; any other state except 1 shows the server
				// message, then closes.
				if(state == 4){
					finish();
					return;
				}else if(state != 1){
					ToastUtil.showToast(context, json.getString("msg"));
					finish();
					return;
				}				
				// Only this command is parsed; other commands are ignored after the state check.
				if ("100107".equals(cmd)) {
					NotifyPersonList receviersObj =FastJsonUtil.parseObject(json.toString(), NotifyPersonList.class);
					List<NotifyPersonBean> receviers=receviersObj.getItems();
					
					// An empty or missing page changes nothing, so pageIndex is not advanced.
					if (receviers != null && !receviers.isEmpty()) {
						if (loadMode == 1) {
							receivers.clear();
						} 
						
						if (contactsDb != null) {
							for (int i = 0; i < receviers.size(); i++) {
								NotifyPersonBean bean = receviers.get(i);
								// Matched local contacts override the server's fields by user id;
								// unmatched receivers keep the server values.
								ContactsInformation contact = contactsDb.getContactById(bean.getUserId());
								if (contact != null) {
									bean.setPhone(contact.getPhone());
									bean.setUser(contact.getName());
									bean.setUserThumb(contact.getAvatarThumb());
								}
							}
							
							receivers.addAll(receviers);
							
							// Counts appended pages; loadReceivers uses it to compute how many
							// receivers remain.
							pageIndex++;	
							
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(context, R.string.msg_notify_get_contact_db_error);
						}						
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.toast_msg_get_fail, Toast.LENGTH_SHORT).show();								
			}			
		} else {
			Toast.makeText(context, R.string.toast_msg_get_fail, Toast.LENGTH_SHORT).show();
		}		
	}
}
