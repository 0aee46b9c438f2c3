/*
 * Creates a named discussion group from contacts the user picks in ContactsActivity. The picked
 * list comes back through the UserSession singleton when request 100 returns, and a confirm tap
 * sends it to ContactsRequestApi.createGroup with this activity as the callback. A "10022" reply
 * is stored through ContactsDao, a chat screen chosen by package name is opened, and the activity
 * finishes. For some packages a class-list load follows; compressed replies are decoded on a
 * background thread, and onResult posts message 2 to the handler.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.ContactsAvatarAdapter;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 功    能:创建群组 
 */
public class CreateDiscussionGroupActivity extends XXTBaseActivity implements
		View.OnClickListener,IApiCallBack,IApiCallBack2,ApiCallBack3{

	/**
	 * Filled only when the picker returns; contactsCount mirrors its size and stays 0 until then,
	 * which blocks creation.
	 */
	private List<ContactsInformation> contactsList;
	private TextView sureTextView,countTextView;
	private EditText discNameEdit;
	private Button addContactsButton;
	/**
	 * Holds the trimmed name from the confirm tap, so the later "10022" reply names the group with
	 * the same text the user confirmed.
	 */
	private String groupName = "";
	private int contactsCount;
	private GridView contactsGridView;
	/**
	 * Set only in prepareContactsUpdate, together with dateString; the "100224" branch of
	 * onGetResult writes dateString into it.
	 */
	private SharedPreferences preferences;
	private static final int BUFFER_SIZE 		= 1024;
	ContactsBean contactsBean;
	private String dateString;
	int userId;
	
	private ContactsGroups contactsGroups;
	
	/**
	 * onResult sends it a Message with what set to 2.
	 */
	Handler handler = new CreateDiscussionGroupHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_discussion_group_layout);
		sureTextView = (TextView) findViewById(R.id.sure_txview);
		sureTextView.setOnClickListener(this);
		discNameEdit = (EditText) findViewById(R.id.disc_name_ed);
		addContactsButton = (Button) findViewById(R.id.add_contacts_btn);
		addContactsButton.setOnClickListener(this);
		countTextView = (TextView) findViewById(R.id.check_cantacts_count);
		userId = role.getUserId();
		contactsGridView = (GridView) findViewById(R.id.contacts_gridView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the one onClick passes to startActivityForResult.
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// The selection is read from UserSession rather than from the returned Intent, so
				// data is not used here.
				contactsGroups =  UserSession.getInstance().getContactsGroup();
				if(contactsGroups!=null){
					contactsList = contactsGroups.getContactsGroupsList();
					if(contactsList!=null) {
						// For example, picking 3 contacts shows "你选中了『3』人" and sets the count to
						// 3, which lets the confirm tap proceed.
						contactsCount = contactsList.size();
						countTextView.setText("你选中了『"+contactsList.size() + "』人");
						ContactsAvatarAdapter gridViewAdapter = new ContactsAvatarAdapter(this, contactsList);
						contactsGridView.setAdapter(gridViewAdapter);
			        }
				}
				
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Builds cmd "10021" with type "1". The "cn.teltaren.xxt.guangdong" package uses
	 * sendInBackground with the ApiCallBack3 callback; every other package uses sendWithCallback
	 * with IApiCallBack2.
	 */
	private void requestContactsData(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10021");
		params.put("type", "1");
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			ContactsRequestApi.getInstance().sendInBackground(params, userId, mContext, (ApiCallBack3) this);
		}else if(pkName.equals("cn.teltaren.xxt")){
			ContactsRequestApi.getInstance().sendWithCallback(params, userId, mContext, (IApiCallBack2) this);
		}else{
			ContactsRequestApi.getInstance().sendWithCallback(params, userId, mContext, (IApiCallBack2) this);
		}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId==R.id.add_contacts_btn){
			// Sets the global type and the flags that ContactsActivity reads before it opens for a
			// result.
			AppGlobals.currentType = "1";
			Bundle bundle = new Bundle();
			bundle.putString("isaddgroup", "1");
			bundle.putString("iscanceldata", "0");
			bundle.putInt("formIdentify", 1);
			Intent it = new Intent(this,ContactsActivity.class);
			it.putExtras(bundle);
			startActivityForResult(it, 100);
		}else if(viewId==R.id.sure_txview){
			groupName = discNameEdit.getText().toString().trim();
			// trim() never returns null, so in practice the test needs a non-empty name and at
			// least one contact.
			if(groupName!=null && groupName.length()>0 && contactsCount>0){
				DialogUtil.showProgressDialog(this,"正在创建群组...");
				ContactsRequestApi.getInstance().createGroup(this, groupName, contactsList, this);
			}else{
				// The contact count is checked first, so an empty name with no contacts shows only
				// the "add contacts" toast.
				if (contactsCount<1) {
					ToastUtil.showToast(getApplicationContext(), "请添加联系人");
				} else {
					ToastUtil.showToast(getApplicationContext(), "请输入群组名字");
				}
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// An errorCode of 1 is treated as a failed call; only the progress dialog is closed. Every
		// other errorCode goes on to check cmd.
		if (errorCode ==1) {
			DialogUtil.closeProgressDialog();
			
		}else {
			// The dialog stays open only for a non-null "10022" reply; that path closes it after
			// the group is stored.
			if (null==json || !"10022".equals(cmd)) {
				DialogUtil.closeProgressDialog();
			}
			if (null!=json) {
				if(cmd.equals("10022")){
					ContactsGroups contactsGroups = new ContactsGroups();
					String groupId = "";
					try {
						// If the reply has no "groupId", the empty string is used as the id.
						if(json.has("groupId")){
							groupId = json.getString("groupId");
						}
						contactsGroups.setName(groupName);
						contactsGroups.setId(groupId);
						// Type 21 matches the "grouptype" value written to the DAO map below.
						contactsGroups.setType(21);
						contactsGroups.setCreater(role.getUserId());
						if(json.has("jid")){
							contactsGroups.setJid(json.getString("jid"));
						}
						HashMap<String,Object> mapGroup = new HashMap<String, Object>();
						mapGroup.put("groupid", groupId);
						mapGroup.put("groupName", groupName);
						mapGroup.put("grouptype", 21);
						mapGroup.put("count", contactsList.size());
						mapGroup.put("createType", 1);
						mapGroup.put("isCheckGroup", 0);
						mapGroup.put("creater", role.getUserId());
						if(json.has("jid")){
							mapGroup.put("jid", json.getString("jid"));
						}else{
							// Without a "jid", one is built from the area abbreviation; for
							// example, area "gd" and id "88" give "/groupgd/88".
							mapGroup.put("jid", "/group"+role.getAreaAbb()+"/"+groupId);
						}
						ContactsDao.getInstance(mContext).syncGroupAndContacts(mapGroup, contactsList, groupId);
						// These three packages open communicationActivity; all others open
						// chatActivity, each with the same "groups" extra.
						if(pkName.equals("cn.teltaren.xxt.guangdong") || pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
							Bundle bundle = new Bundle();
							bundle.putSerializable("groups", contactsGroups);
							ActivityLauncher.startActivity(this, ActivityNames.communicationActivity,bundle);
						}else{
							Bundle bundle = new Bundle();
							bundle.putSerializable("groups", contactsGroups);
							ActivityLauncher.startActivity(this, ActivityNames.chatActivity,bundle);
						}
						// Only these two packages also start the class-list reload.
						if(pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
							prepareContactsUpdate();
						}
						UserSession.getInstance().clearCache();
						DialogUtil.closeProgressDialog();
						
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Runs in finally, so the activity closes even when reading the reply
						// throws.
						finish();
					}
					
				}else if("100224".equals(cmd)){
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("datestring", dateString);
					editor.commit();
				}
			}
			
		}
		
	
	}
	
private void prepareContactsUpdate(){
		
		// Only the first 8 characters are kept, i.e. the yyyyMMdd part, so the time of day is
		// dropped.
		SimpleDateFormat spf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
		dateString = spf.format(new Date());
		dateString = dateString.substring(0, 8);
		// The preference file is keyed per user and user type; for example, id 5 and type 2 give
		// "5_2_isupdatecontacts.xml".
		preferences = getSharedPreferences(BaseApplication.getCurrentRole().getUserId()+"_"+BaseApplication.getCurrentRole().getUserType()+"_isupdatecontacts.xml", MODE_PRIVATE);
		preferences.getString("datestring", "19700101");
		ContactsRequestApi.getInstance().loadClassList(this, this);
		
	}
	
	/**
	 * Parses JSON into a ContactsBean with Gson and returns null if parsing throws.
	 */
	static ContactsBean parseContactsBean(String data){
		ContactsBean contactsBean;
		try {
			Gson gson = new Gson();
			contactsBean = gson.fromJson(data, ContactsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return contactsBean;
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data,
			int errorCode) {
		// errorCode 1 means failure. Other results have their bytes decoded off the main thread.
		if(errorCode!=1){
			if(null!=data){
				parseZipContacts(data,errorCode);
			}
		}
		
	}

	private void parseZipContacts(byte[] data,int resultCode){
		
		// Hands the bytes and this activity to GzipContactsDecodeThread on the IM thread manager;
		// the result code is not passed on.
		IMThreadManager.getInstance().start(new GzipContactsDecodeThread(this, data));
	
	}

	@Override
	public void onResult(String tag, ContactsBean contactsBean, int code) {
		// A code of 1 is ignored; any other code posts message 2.
		if(code!=1){
        	Message msg = new Message();
        	msg.what = 2;
        	handler.sendMessage(msg);
        }
		
	}
	
}
