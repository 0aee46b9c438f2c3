/*
 * Shows the class groups as SendGroupsMsgBean rows and opens CommunicationActivity for the tapped
 * group. loadGroups hands the loading to a GuangdongClassGroupLoadThread through IMThreadManager.
 * The adapter wraps groupMsgBeans itself, and sortGroups orders that list with
 * SendGroupsMsgDtComparator. Loads start from onCreate, from every onResume, and, for the
 * Guangdong package, from each GroupLists event on EventBus.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.MsgGroupAdapter;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.SendGroupsHolder;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.thinkjoy.im.utils.IMThreadManager;

import de.greenrobot.event.EventBus;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuangdongClassGroupListActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,IApiCallBack2 {
	Context context;
	ListView listView;
	 MsgGroupAdapter adapter;
	 private DisplayMetrics metrics;  
	private HighlightImageView addButton;
	private TextView titleView;
	private ImageView backButton;
	/** 要显示的群组信息 */
	ArrayList<SendGroupsMsgBean> groupMsgBeans = new ArrayList<SendGroupsMsgBean>();
	private String selectedGroupId;
	public List<String> groupIds;
	
	private ContactsGroups selectedGroup = null;
	List<ContactsGroups> groups = null;
	/**
	 * Lets only the first load show the progress dialog.
	 */
	private boolean firstLoad = true;
	boolean needReload = true;
	int selectedIndex = 0;
	/** 在后台线程中加载群组列表 */
	final void loadGroups(){
		// Cleared each time a load starts.
		this.needReload = false;
		if(firstLoad){
			DialogUtil.showProgressDialog(this.context, "正在加载数据。。。");
			firstLoad = false;
		}
		// The list is loaded off the UI thread by GuangdongClassGroupLoadThread.
		IMThreadManager.getInstance().start(new GuangdongClassGroupLoadThread(this));
	}
	  @SuppressWarnings("unchecked")
	final void sortGroups() {
		Collections.sort(groupMsgBeans,new SendGroupsMsgDtComparator(this));
	}
	/**
	 * Created when the activity is constructed, before onCreate runs.
	 */
	Handler handler = new GuangdongClassGroupListHandler(this);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_group_list_activity);
		context = this;
		adapter = new MsgGroupAdapter(context, groupMsgBeans);
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
      	screenWidth = metrics.widthPixels;
		this.addButton = (HighlightImageView) findViewById(R.id.add_disgroup);
		this.addButton.setOnClickListener(this);
		// The add button is kept hidden here.
		this.addButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.msg_listview);
		listView.setNextFocusLeftId(-1);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initViews() {
		// onCreate and then onResume both call loadGroups, so opening the screen starts two loads.
		// firstLoad limits the progress dialog to the first of them.
		loadGroups();
		titleView.setText("班群");
		LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		TextView noDataText = (TextView) findViewById(R.id.nodata_text);
		ImageView noDataImage = (ImageView) findViewById(R.id.nodata_image);
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration and unregistration use the same package check, so each register in onResume
		// is paired with one unregister in onPause.
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			EventBus.getDefault().register(this);
		}
		AppGlobals.unreadCount = 1;
		loadGroups();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			EventBus.getDefault().unregister(this);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		Object tag = view.getTag();
		if(tag instanceof MsgGroupAdapter.MessageViewHolder) {
			// Only rows tagged with a MessageViewHolder respond. The group is looked up locally by
			// the row's id; if it is not found or the lookup throws, nothing opens.
			selectedGroupId = ((MsgGroupAdapter.MessageViewHolder) tag).getBean().getGropuId();
	     	try {
				this.selectedGroup = ContactsDao.getInstance(context).findGroupById(selectedGroupId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(selectedGroup != null){
				Intent intent = new Intent(getApplicationContext(), CommunicationActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("groups", selectedGroup);
				intent.putExtras(extras);
				startActivity(intent);
			}
		} 
	}

	public void onEvent(SendGroupsHolder.GroupLists gls){
	}
	
	/**
	 * Runs on the main thread, so it can read the list's selected position before reloading.
	 */
	public void onEventMainThread(SendGroupsHolder.GroupLists gls){
		
		   // 记录当前选中的位置后重新加载
			this.selectedIndex = listView.getSelectedItemPosition();
			this.loadGroups();
	}

	@Override
	public void onClick(View v) {
		 int id = v.getId();
        if (id == R.id.btn_back) {
            this.finish();
        } else if (id == R.id.add_disgroup) {
            Bundle bundle = new Bundle();
            // The add screen is opened with "formeIndex" set to 1.
            bundle.putInt("formeIndex", 1);
			ActivityLauncher.startActivity(this,
					ActivityNames.groupContactsActivity, bundle);
        }
	}
}
