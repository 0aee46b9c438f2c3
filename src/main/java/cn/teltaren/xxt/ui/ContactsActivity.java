/*
 * Shows the signed-in user's contacts as an expandable grouped list with a separate search list,
 * and lets the user check single contacts or whole groups before leaving. onCreate builds the
 * handler and views, then loadContacts either rebuilds the list from the bean cached by
 * ContactsDao on a background task or requests it from the server through ContactsRequestApi.
 * Server replies come back through the callback methods: compressed contact data is unpacked on a
 * background thread, other commands go through onGetResult, and UI updates are posted to the
 * handler as numbered messages. Four selection lists are kept in step by toggleContact and
 * toggleGroup. Whenever the screen pauses, back copies them into UserSession or clears it.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.adapter.ContactsAdapter2;
import cn.teltaren.xxt.adapter.ContactsAdapter3;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.OnlineStatusBean;
import cn.teltaren.xxt.bean.OnlineStatusList;
import cn.teltaren.xxt.bean.ShareBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.view.CallCtdPopuWindow;
import cn.teltaren.xxt.view.CharacterParser;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.task.TaskExecutor;
import com.google.gson.Gson;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and receives every API callback, so one instance handles
 * both view events and network results.
 */
public class ContactsActivity extends XXTBaseActivity 
implements View.OnClickListener,IApiCallBack,IApiCallBack2,ApiCallBack3{
	
	TextView contactsNameView;
	RelativeLayout addHorizonLayout;
	ImageButton backButton,cancelButton;
	LinearLayout searchLayout,contactsLayout;
	SearchEditText searchEdit;
	int userId;
	private ListView searchListView;
	ContactsAdapter2 searchAdapter;
	/**
	 * Groups shown in the expandable list; applyBeanExtras replaces it with groups read from the
	 * database when groupType is above zero.
	 */
	ArrayList<ContactsGroups> groupList;
	AnimatedExpandableListView expandableList;
	ContactsAdapter3 contactsAdapter;
	TextView countTv;
	/**
	 * Compared with the number of checked contacts in updateCheckedUI to decide whether the
	 * check-all box shows as checked.
	 */
	int totalCount = 0;
	List<ContactsInformation> searchResults = null;
	ContactsBean contactsBean;
	boolean groupCreated = false;
	Handler handler;
	int groupType;
	String isAddGroup;
	/**
	 * Ids of groups whose members are all checked. The four selection lists below are reset
	 * together in loadContacts.
	 */
	List<String> checkedGroupIds;
	List<ContactsInformation> checkedContacts;
	/**
	 * Holds the defineid of each entry in checkedContacts as a string, so membership can be tested
	 * by id even when two ContactsInformation objects describe the same person.
	 */
	List<String> checkedContactIds;
	private List<ContactsGroups> checkedGroups;
	CharacterParser characterParser;
	Button finishButton;
	CheckBox checkAllBox;
	ContactsInformation currentContact;
	PopupWindow callPopup;
	private String groupName = "";
	private List<ContactsInformation> groupContacts;
	private ContactsGroups cachedGroups;
	/**
	 * When "1", the finish button enforces the 300-contact limit and keeps the screen open if
	 * nothing is checked; it is read from the "istongzhi" extra.
	 */
	String tongzhiFlag = "0";
	/**
	 * When "1", cancelling clears the selection and the UserSession cache; the "iscanceldata"
	 * extra can override it.
	 */
	private String cancelData = "1";
	Context context;
	private static final int BUFFER_SIZE = 1024;
	boolean allChecked = false;
	ContactsBean pendingBean;
	/** 标识从哪个界面过来的 */
	int formIdentify;
	
	/**
	 * Returns null both for a parse failure and for input Gson maps to null. The raw JSON is
	 * logged only after a successful parse.
	 */
	static ContactsBean parseContactsJson(String m){
		ContactsBean cb = null;
		try {
			Gson gson = new Gson();
			cb = gson.fromJson(m, ContactsBean.class);
			LogUtil.showLog("ContactsActivity", "通讯录数据=="+m);
		} catch (Exception e) {
			e.printStackTrace();
			cb = null;
		}
		return cb;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler must exist before initViews, because the search adapter is built with it.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_activity);
		characterParser = CharacterParser.getInstance();
		handler = new ContactsMessageHandler(this);
		// initViews sets context, which loadContacts then passes to ContactsDao, so this order is
		// required.
		initViews();
		loadContacts();
	}

	//缓存数据如果存在，则使用缓存数据，否则从网络请求数据
	private void loadContacts(){
		try {
			// Fresh selection lists are created on every load, so selections from an earlier load
			// are dropped.
			checkedContacts = new ArrayList<ContactsInformation>();
			checkedContactIds = new ArrayList<String>();
			checkedGroupIds = new ArrayList<String>();
			checkedGroups = new ArrayList<ContactsGroups>();
			contactsBean = ContactsDao.getInstance(context).getLastContactsBean();
			userId = role.getUserId();
			// The cache is used only when the bean and both its contacts and groups are non-null;
			// otherwise a network request runs. If ContactsDao throws SQLException, neither branch
			// runs and userId stays unset.
			if(contactsBean != null && contactsBean.getContacts() != null && contactsBean.getGroups() != null){
				ContactsRefreshTask task = new ContactsRefreshTask(this, "assembleContacts");
				TaskExecutor.getInstance().execute(task);
			}else{
				requestContacts();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests command 10021 with type 1 for the current userId, so userId must already be set.
	 * One package name uses sendInBackground and every other package uses sendWithCallback; both
	 * deliver results to this activity.
	 */
	private void requestContacts(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10021");
		params.put("type", "1");
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			ContactsRequestApi.getInstance().sendInBackground(params, userId, context, ContactsActivity.this);
		}else{
			ContactsRequestApi.getInstance().sendWithCallback(params, userId, context, ContactsActivity.this);
		}
	}
	
	/**
	 * Copies the selection into UserSession as a group built from the checked contacts, along with
	 * the checked group ids, the checked groups and the checked count as the type. With no
	 * selection the session cache is cleared instead.
	 */
	private void back(){
		if(checkedContacts != null && checkedContacts.size() > 0){
			ContactsGroups group = new ContactsGroups();
			group.setContactsGroupsList(checkedContacts);
			UserSession.getInstance().setContactsGroup(group);
			UserSession.getInstance().setSelectedIds(checkedGroupIds);
			UserSession.getInstance().setContactsGroupList(checkedGroups);
			UserSession.getInstance().setType(checkedContacts.size());
		}else{
			UserSession.getInstance().clearCache();
		}
		AppGlobals.lastPosition = -1;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including the one caused by finish(), so every exit path publishes
		// the current selection.
		back();
	}
	
	private void initViews(){
		context = this;
		formIdentify = 0;
		// Any open progress dialog is closed before the loading dialog is shown, so two dialogs
		// are never stacked.
		DialogUtil.closeProgressDialog();
		DialogUtil.showProgressDialog(context, "正在加载通讯录...");
		
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		contactsNameView  = (TextView) findViewById(R.id.contacts_name);
		cancelButton = (ImageButton) findViewById(R.id.title_cancel_view);//取消多选
		cancelButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.title_finish_view);//完成
		finishButton.setOnClickListener(this);
		
		addHorizonLayout = (RelativeLayout)findViewById(R.id.add_horizon_layout);
		
		searchListView = (ListView)findViewById(R.id.search_listview);
		// formIdentify is still 0 at this point. A later value from applyBeanExtras does not reach
		// this adapter.
		searchAdapter = new ContactsAdapter2(this, handler, pkName, formIdentify, role.getUserType());
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new ContactsItemClickListener(this));
		
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		contactsLayout = (LinearLayout)findViewById(R.id.contacts_layout);
		
		searchEdit = (SearchEditText)findViewById(R.id.contacts_search_edit);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		searchEdit.addTextChangedListener(new ContactsSearchWatcher2(this));
		
		groupList = new ArrayList<ContactsGroups>();
		searchResults = new ArrayList<ContactsInformation>();
		
		countTv = (TextView)findViewById(R.id.check_contacts_countTv);
		expandableList = (AnimatedExpandableListView)findViewById(R.id.contacts_expandaList_view);
		expandableList.setOnGroupClickListener(new ContactsGroupClickListener(this));
		expandableList.setOnGroupExpandListener(new ContactsGroupExpandListener(this));
		expandableList.setOnChildClickListener(new ContactsChildClickListener(this));
		
	}
    
	@Override
    public void onBackPressed() {
        cancelAndExit();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.check_all_check){
			if(allChecked){ //全不选
				allChecked = false;
				// Unchecking clears both lists here, before the runnable updates the views.
				// Checking leaves list filling to ContactsCheckAllRunnable.
				checkedContacts.clear();
				checkedContactIds.clear();
				handler.post(new ContactsUncheckAllRunnable(this));
			}else{ //全选
				allChecked = true;
				handler.post(new ContactsCheckAllRunnable(this));
			}
		}else if(id == R.id.back){//返回
			AppGlobals.lastPosition = -1;
			// back() is not called directly, but the pause that follows finish() still runs it.
			finish();
		}else if(id == R.id.group_chat_btn){
		}else if(id == R.id.contacts_refresh){
			groupList.clear();
			requestContacts();
		}else if(id == R.id.title_finish_view){//完成
			// In the notification flow, 301 checked contacts show a toast and keep the screen
			// open. With zero checked contacts the result is set but the activity also stays open.
			if(tongzhiFlag != null && tongzhiFlag.equals("1")){//通知中添加接收对象
				int num = getCheckedCount();
				if(num > 300){
					Toast.makeText(context, "单选人数超过可选范围", Toast.LENGTH_LONG).show();
				}else{
					setResult(RESULT_OK, null);
					if(checkedContacts == null || (checkedContacts != null && checkedContacts.size() <= 0)){
					}else{
						// When isAddGroup is "3", a single checked contact of type 1 blocks
						// finishing with a toast.
						if(isAddGroup.equals("3")){
							boolean isSelectedTeacher = false;
							for (int i = 0; i < checkedContacts.size(); i++) {
								if(checkedContacts.get(i).getType() == 1){
									isSelectedTeacher = true;
									break;
								}
							}
							if(isSelectedTeacher == true){
								Toast.makeText(context, "老师不能给老师拨打CTD电话，请重新选择!", Toast.LENGTH_LONG).show();
							}else{
								back();
								finish();
							}
						}else{
							back();
							finish();
						}
					}
				}
			}else{
				setResult(RESULT_OK, null);
				back();
				finish();
			}
		}else if(id == R.id.title_cancel_view){
			cancelAndExit();
		}
	}
	
	private int getCheckedCount(){
		return checkedContacts != null ? checkedContacts.size() : 0;
	}
	
	private void cancelAndExit(){
		// Only clears when cancelData is "1". The later onPause then calls back() with an empty
		// list, which clears the session cache again.
		if(cancelData != null && cancelData.equals("1")){
			checkedContactIds.clear();
			checkedContacts.clear();
			UserSession.getInstance().clearCache();
		}
		// AppGlobals.currentType is reset to "0" on every cancel, whatever cancelData holds.
		AppGlobals.currentType = "0";
		finish();
	}
	
	private void initFromIntent(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String isGroupName = bundle.getString("isaddgroup");
			// For "1", the selection is first published with back() and then read back from
			// UserSession as the member list for createGroup, using groupName, which starts empty.
			if(isGroupName.equals("1")){
				back();
				cachedGroups = UserSession.getInstance().getContactsGroup();
				if(cachedGroups != null){
					groupContacts = cachedGroups.getContactsGroupsList();
					StringBuffer msg = new StringBuffer();
					for (ContactsInformation con : groupContacts) {
						msg.append(con.getName()+"、");
					}
					msg.append(role.getUsername());
					ContactsRequestApi.getInstance().createGroup(this, groupName, groupContacts, this);
				}
			}else{
				setResult(RESULT_OK, null);
				back();
				finish();
			}
		}else{
			setResult(RESULT_OK, null);
			back();
			finish();
		}
	}
	
	@Override
	public void onResult(String key, ContactsBean bean, int what) {
		// All arguments are ignored. The callback only posts message 8 so the handler does the
		// work on the main thread.
		Message msg = new Message();
		msg.what = 8;
		handler.sendMessage(msg);
	}
	
	public void toggleContact(ContactsGroups group, ContactsInformation child){
		String contactId = child.getDefineid()+"";
		// When unchecking, the stored entry with the same defineid is looked up and removed,
		// because checkedContacts may hold a different object carrying that id than the row that
		// was tapped.
		if(child.isCheck()){
			child.setCheck(false);
			if(checkedContactIds.contains(contactId)){
				for(ContactsInformation it : checkedContacts){
					if(contactId.equals(it.getDefineid()+"")){
						child = it;
						break;
					}
				}
			}
			checkedContacts.remove(child);
			checkedContactIds.remove(contactId);
		}else{
			checkedContacts.add(child);
			checkedContactIds.add(contactId);
			child.setCheck(true);
		}
		
		List<ContactsInformation> groupList = group.getContactsGroupsList();
		int groupSize = groupList.size();
		int childSize = 0;
		// Counts checked contacts found in this group through contains, which relies on
		// ContactsInformation equality. For example, a group of 3 with all 3 checked becomes a
		// checked group. An empty group always matches 0 == 0 and is marked checked.
		for(ContactsInformation it : checkedContacts){
			if(groupList.contains(it)){
				childSize++;
			}
		}
		// Only checkedGroupIds is updated here; checkedGroups is left unchanged.
		if(groupSize == childSize){
			group.setCheckGroup(true);
			if(!checkedGroupIds.contains(group.getId())){
				checkedGroupIds.add(group.getId());
			}
		}else{
			checkedGroupIds.remove(group.getId());
			group.setCheckGroup(false);
		}
		updateCheckedUI();
	}
	
	final void updateCheckedUI(){
		if(checkedContacts != null){
			// The bottom bar holding the count becomes visible on the first update and stays
			// visible afterwards.
			if(addHorizonLayout.getVisibility() == View.GONE){
				addHorizonLayout.setVisibility(View.VISIBLE);
			}
			int checkedSize = checkedContacts.size();
			if(totalCount == checkedSize){
				checkAllBox.setChecked(true);
			}else{
				checkAllBox.setChecked(false);
			}
			countTv.setText("已选择（" + checkedSize + "）人");
			contactsAdapter.notifyDataSetChanged();
		}
	}
	
	public void toggleGroup(ContactsGroups group){
		boolean exist = false;
		List<ContactsInformation> list = group.getContactsGroupsList();
		//点击群组
		if(group.isCheckGroup() == false){//没有选中
			// Ids and groups are added only if not already present; groups are matched by id, not
			// by object.
			if(!checkedGroupIds.contains(group.getId())){
				checkedGroupIds.add(group.getId());
			}
			for (int i = 0; i < checkedGroups.size(); i++) {
				if(checkedGroups.get(i).getId().equals(group.getId())){
					exist = true;
					break;
				}
			}
			if(!exist){
				checkedGroups.add(group);
			}
			// 当前选择
			group.setCheckGroup(true);
			// 子选择
			for (ContactsInformation child : list) {
				child.setCheck(true);
				String contactId = child.getDefineid()+"";
				ContactsInformation it = child;
				// Any earlier entry with the same defineid is removed first and then re-added, so
				// each contact appears once and keeps the instance that was already stored.
				if(checkedContactIds.contains(contactId)){
					for(ContactsInformation si : checkedContacts){
						if(contactId.equals(si.getDefineid()+"")){
							it = si;
							break;
						}
					}
					checkedContacts.remove(it);
					checkedContactIds.remove(contactId);
				}
					
				if(!checkedContacts.contains(it)){
					checkedContacts.add(it);
					checkedContactIds.add(contactId);
				}
			}
		}else{//选中
			// 当前
			group.setCheckGroup(false);
			checkedGroupIds.remove(group.getId());
			// This removal uses object equality, unlike the id match used when checking.
			checkedGroups.remove(group);
			// 子
			for (ContactsInformation child : list) {
				child.setCheck(false);
				String contactId = child.getDefineid()+"";
				if(checkedContactIds.contains(contactId)){
					// 取最后一个匹配的已选联系人
					for(ContactsInformation it : checkedContacts){
						if(contactId.equals(it.getDefineid()+"")){
							child = it;
						}
					}
					checkedContacts.remove(child);
					checkedContactIds.remove(contactId);
				}
			}
		}
		updateCheckedUI();
	}
	
	void saveContactsAsync(ContactsBean cb){
		//处理联系人
		IMThreadManager.getInstance().start(new ContactsLoadThread(this, cb));
	}
	
	void applyBeanExtras(ContactsBean cb){
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			groupList.clear();
			groupType=bundle.getInt("groupType",0);
			isAddGroup = bundle.getString("isaddgroup");
			tongzhiFlag = bundle.getString("istongzhi");
			if(bundle.containsKey("iscanceldata")){
				cancelData = bundle.getString("iscanceldata");
			}
			// groupType 0 loads the whole address book asynchronously. A positive type clears the
			// selection and shows only the groups of that type from the database. A negative type
			// sends no message.
			if(groupType==0){//全部通讯录
				formIdentify = bundle.getInt("formIdentify");
				saveContactsAsync(cb);
			}else if(groupType>0){//群组
				checkedContactIds.clear();
				checkedContacts.clear();
				UserSession.getInstance().clearCache();
				UserSession.getInstance().setType(1);
				AppGlobals.lastPosition = -1;
				try {
					groupList = (ArrayList<ContactsGroups>)ContactsDao.getInstance(context).getGroupsByType(groupType);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}else{
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * errorCode 0 means the request returned; only state 1 is treated as success, and the action is
	 * chosen by cmd.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// The dialog is closed before any branch, so the 10022 branch must open a new one itself.
		DialogUtil.closeProgressDialog();
		if(errorCode==0){
			int state = -1;
			try {
				state = json.getInt("state");
				if(state == 1){
					// After command 10022 succeeds, a "creating group" progress dialog is shown,
					// groupCreated is set and the contacts are requested again.
					if("10022".equals(cmd)){
						DialogUtil.showProgressDialog(context, "正在创建群组...");
						groupCreated = true;
						requestContacts();
					}else if("100211".equals(cmd)){
						Toast.makeText(context, "短信邀请成功", Toast.LENGTH_LONG).show();
					}else if("100720".equals(cmd)){//获取短信邀请函
						ShareBean share = FastJsonUtil.parseObject(json.toString(), ShareBean.class);
						if(share != null){
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// currentContact must already be set, because its phone number becomes
							// the SMS recipient and the invitation text and short URL form the
							// message body.
							intent.putExtra("address", currentContact.getPhone());
							String shortUrl = share.getUrl();
							String body = share.getContent();
							intent.putExtra("sms_body", body+"\n"+shortUrl);
							intent.setType("vnd.android-dir/mms-sms");
							startActivity(intent);
						}
					}else if("100221".equals(cmd)){
						ToastUtil.showToast(context, json.getString("msg"));
					}else if("100222".equals(cmd)){
						// The status list is checked for null items, but rsp itself is not.
						OnlineStatusList rsp = FastJsonUtil.parseObject(json.toString(), OnlineStatusList.class);
						List<OnlineStatusBean> statusBeans = rsp.getItems();
						if(statusBeans!=null&&statusBeans.size()!=0){
							// 将在线状态更新到所有数据
							for (ContactsGroups contactsGroups : groupList) {
								List<ContactsInformation> contacts = contactsGroups.getContactsGroupsList();
								if(contactsGroups!=null&&contacts!=null){
									for (ContactsInformation contactsInformation : contacts) {
										for (OnlineStatusBean onlineStatusBean : statusBeans) {
											if(onlineStatusBean.getUserId()==contactsInformation.getId()){
												contactsInformation.setOnlineStatus(onlineStatusBean.getStatus());
											}
										}
									}
								}
							}
							contactsAdapter.notifyDataSetChanged();
						}
					}
				}else{
					String errorMessage = json.getString("msg");
					// Non-success replies show the command, the state and the server message in a
					// single toast.
					ToastUtil.showToast(context, cmd + " Error Code:" + state + " "+errorMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_msg_get_fail);
			}
		}else{//请求出错
			ToastUtil.showToast(context, R.string.toast_request_fail);
		}
	}
	
	void showCallPopup(ContactsInformation bean){
		callPopup = new CallCtdPopuWindow(this, bean);
		// The popup is anchored at the bottom centre of the ll_layout view.
		callPopup.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data,int errorCode) {
		// Results with errorCode 1 or with null data close the loading dialog and report the
		// failure.
		if(errorCode != 1 && data != null){
			// Any other result hands the bytes to a background decompression thread.
			parseZippedContacts(data, errorCode);
		}else{
			DialogUtil.closeProgressDialog();
			handler.sendEmptyMessage(9);
		}
	}
	
	private void parseZippedContacts(final byte[] b, final int flg){
		// flg is not passed on; only the activity and the bytes reach ContactsDecompressThread.
		IMThreadManager.getInstance().start(new ContactsDecompressThread(this, b));
	}
	
}
