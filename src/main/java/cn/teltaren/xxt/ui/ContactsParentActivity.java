/*
 * Shows a contact picker with an expandable list of contact groups and a search list, and tracks
 * which contacts and whole groups the user has selected. onCreate builds the handler, initViews
 * opens a progress dialog and wires the listeners, and loadContacts reads the last saved
 * ContactsBean from ContactsDao. If that bean has both contacts and groups, a
 * ContactsParentRefreshRunnable runs on a new thread. Otherwise a cmd 10021 request goes out, and
 * its zipped reply is handed to a ContactsDataLoader on IMThreadManager. onResult and onGetResult
 * feed initFromIntent, which rebuilds groupList from the DAO according to the intent extras and
 * then posts message 1 to the handler. The selection lives in three lists shared by toggleContact,
 * toggleGroup and loadGroups, and back() copies it into UserSession whenever the activity pauses.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.AnimatedExpandable4AttendanceListView;
import cn.teltaren.xxt.adapter.ContactsExpandableAdapter;
import cn.teltaren.xxt.adapter.ContactsInformationAdapter;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ContactsParentActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, IApiCallBack2, ApiCallBack3{
    
	
	private final static int MAX_BUFFER_SIZE = 1024;
	
    ContactsBean contactsData;
    
    int userId;
    SearchEditText searchEdit;
    /**
     * Starts at 0 in initViews and is overwritten by the "formIdentify" extra. Only when it is
     * above 0 does loadGroups pre-check contacts, drop contacts whose xxtEnable is 0 and restore
     * group checks.
     */
    int formIdentify;
    int groupType;
    ArrayList<ContactsGroups> groupList;
    
    List<ContactsInformation> displayedContacts = null;
    
    /**
     * The selected contact objects. checkedContactIds holds only the ids seeded from UserSession
     * in loadGroups; the toggle methods use it to find the stored object with the same id, because
     * that object can be a different instance from the one shown in a group. checkedGroupIds holds
     * the groups whose members are all selected.
     */
    List<ContactsInformation> checkedContacts;
    private List<String> checkedContactIds;
    private List<String> checkedGroupIds;
    
    RelativeLayout addHorizonLayout;
    Button finishButton;
    
    TextView checkCountView;
    
    Handler handler;
    /**
     * Value of the "isaddgroup" extra. "2" limits the list to the single group whose id is
     * classId, and "0" (with formIdentify above 0) removes contacts whose xxtEnable is 0.
     */
    String addGroupFlag;
    ContactsInformationAdapter searchAdapter;
    AnimatedExpandable4AttendanceListView expandableListView;
    private ListView searchListView;

    ContactsExpandableAdapter expandAdapter;
    
    /**
     * When true, the next onResult closes the dialog and finishes the activity instead of building
     * the list.
     */
    boolean waitingForExit = false;
    private TextView contactsNameView;
    int position = 0;
    /**
     * Starts empty so that the first intent value is taken. A cmd 100129 reply in onGetResult
     * overwrites it before initFromIntent runs again.
     */
    private String classId="";
    LinearLayout searchLayout;
    LinearLayout contactsLayout;
    boolean dismissPending = false;
    
    Context             context;
    ContactsBean cachedBean;
    
    ImageButton backButton;
    
    ImageButton cancelButton;
    private ContactsGroups group;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contacts_parent_activity);
        // The handler must exist before initViews, because initViews passes it to the
        // ContactsInformationAdapter.
        handler = new ContactsParentHandler(this);
        

        // initViews sets context, which loadContacts then passes to ContactsDao, so this order is
        // required.
        initViews();
        loadContacts();
        
    }
    
    private void loadContacts(){
        ContactsDao contactsDao;
        try {
            // The lists are created before any DAO call. They therefore exist even when an
            // SQLException is caught here, and clearAndFinish relies on them being non-null.
            checkedContacts = new ArrayList<ContactsInformation>();
            checkedContactIds = new ArrayList<String>();
            checkedGroupIds = new ArrayList<String>();
            contactsDao = ContactsDao.getInstance(context);
            cachedBean = contactsDao.getLastContactsBean();
            userId = role.getUserId();
            // The cache is used only when both contacts and groups are present; a partial bean
            // falls through to a network request.
            if(cachedBean!=null && cachedBean.getContacts()!=null &&  cachedBean.getGroups()!=null){
                Thread thread = new Thread(new ContactsParentRefreshRunnable(this));
                thread.start();
            }else{
                requestContacts();
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    private void requestContacts(){
        AppGlobals.currentPage = 2;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("cmd", "10021");
        data.put("type", "1");
        // This activity is passed as the callback that receives the reply.
        ContactsRequestApi.getInstance().sendInBackground(data, role.getUserId(), context, this);
    }
    
    /**
     * Publishes the selection to UserSession, or clears it when nothing is selected, and resets
     * AppGlobals.lastPosition to -1 in both cases.
     */
    private void back(){
        if(checkedContacts != null && checkedContacts.size() > 0 ){
            ContactsGroups groups = new ContactsGroups();
            groups.setContactsGroupsList(checkedContacts);
            UserSession.getInstance().setContactsGroup(groups);
            UserSession.getInstance().setSelectedIds(checkedGroupIds);
        }else{
            UserSession.getInstance().clearCache();
        }
        AppGlobals.lastPosition = -1;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Because this runs on every pause, the title back button, which only calls finish(),
        // still leaves the current selection stored.
        back();
    }
    

    /**
     * 初始化控件
     */
    
    private void initViews(){
        context = this;
        formIdentify = 0;
        // This dialog is closed in onGetResult's finally block or on the exit path of
        // onResult.
        DialogUtil.showProgressDialog(context, "正在加载通讯录...");
        
         backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        
        contactsNameView = (TextView) findViewById(R.id.contacts_name);
        
        cancelButton = (ImageButton) findViewById(R.id.title_cancel_view);
        cancelButton.setOnClickListener(this);
        
        finishButton = (Button) findViewById(R.id.title_finish_view);
        finishButton.setOnClickListener(this);
        
        addHorizonLayout = (RelativeLayout)findViewById(R.id.add_horizon_layout);
       
        searchAdapter = new ContactsInformationAdapter(this, handler, pkName, formIdentify, role.getUserType());
        searchListView=(ListView) findViewById(R.id.search_listview);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new ContactsItemClickListener3(this));
        searchLayout= (LinearLayout) findViewById(R.id.search_layout);
        
        contactsLayout=(LinearLayout) findViewById(R.id.contacts_layout);
        searchEdit = (SearchEditText) findViewById(R.id.contacts_search_edit);
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the screen opens.
        manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
        
        groupList = new ArrayList<ContactsGroups>();
        displayedContacts = new ArrayList<ContactsInformation>();
        
        checkCountView = (TextView) findViewById(R.id.check_contacts_countTv);

       expandableListView = (AnimatedExpandable4AttendanceListView) findViewById(R.id.contacts_expandaList_view);
       expandableListView.setOnGroupClickListener(new ContactsGroupClickListener3(this));
       expandableListView.setOnChildClickListener(new ContactsChildClickListener3(this));
    }
    @Override
    public void onBackPressed() {
    	// The system back key discards the selection, unlike the title back button.
    	clearAndFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.back){
            AppGlobals.lastPosition = -1;
            finish();
        }else if(id==R.id.title_finish_view){
            // back() runs here and again in onPause. Both calls see the same lists, so they store
            // the same selection.
            setResult(Activity.RESULT_OK, null);
            back();
            finish();
        }else if(id==R.id.title_cancel_view){
        	clearAndFinish();
        }
    }
    
    /**
     * The lists are emptied before finish(), so the back() call from onPause sees no contacts and
     * clears UserSession as well. checkedGroupIds is not cleared, but back() only writes it when
     * contacts are selected.
     */
    private void clearAndFinish(){
    	checkedContactIds.clear();
        checkedContacts.clear();
        UserSession.getInstance().clearCache();
        finish();
    }

    @Override
	public void onResult(String type, ContactsBean bean, int rtCode) {
		if(waitingForExit){
            waitingForExit = false;
            DialogUtil.closeProgressDialog();
            finish();
        }else{
            initFromIntent(bean);
        }
	}
    
    /**
     * Flips the contact's check state and then rechecks its group. When unchecking a contact whose
     * id came from UserSession, the object with the same id in checkedContacts (the last match
     * wins) is the one removed. The group becomes checked when the count of checkedContacts
     * entries found in its list equals the list size. For example, with 4 members of which 3 were
     * already selected, checking the 4th gives t=4 and temp=4, so the group id is added.
     */
    public void toggleContact(ContactsGroups group, ContactsInformation information){

        if (information.isCheck()) {
        	information.setCheck(false);
            String id = "" + information.getId();
            if(checkedContactIds.contains(id)){
                for(ContactsInformation info : checkedContacts){
                    if(id.equals(""+info.getId())){
                    	information=info;
                    }
                }
                
            }
            checkedContacts.remove(information);
            
        }else {
            checkedContacts.add(information);
            information.setCheck(true);
        }
        
        List<ContactsInformation> list=group.getContactsGroupsList();
        int temp=list.size();
        int t=0;
        for (ContactsInformation info : checkedContacts) {
        	if(list.contains(info))
        	    t++;
        }
        if(temp==t){
        	group.setCheckGroup(true);
        	// This add is not guarded by contains, so checking a group repeatedly can add its id
        	// again.
        	checkedGroupIds.add(group.getId());
        }else{
        	checkedGroupIds.remove(group.getId());
            group.setCheckGroup(false);
        }
        updateSelectedCount();
    }
    
    /**
     * Shows the selection bar the first time anything is toggled, writes the count (for example
     * "已选择（3）人") and redraws the expandable list so the check marks follow the new state.
     */
    final void updateSelectedCount(){
        if(checkedContacts!=null){
            if(addHorizonLayout.getVisibility()==View.GONE){
                addHorizonLayout.setVisibility(View.VISIBLE);
            }
            
            int countr=checkedContacts.size();
            checkCountView.setText("已选择（"+countr+"）人");
            expandAdapter.notifyDataSetChanged();
        }
        
    }
    
	/**
	 * Checks or unchecks every member of the group in one step. setCheck is applied to the group's
	 * own objects before any swap to a stored instance, so the list rows always show the new
	 * state.
	 */
	public void toggleGroup(ContactsGroups group) {
		List<ContactsInformation> list = group.getContactsGroupsList();
		if(group.isCheckGroup()){
			group.setCheckGroup(false);
			checkedGroupIds.remove(group.getId());
			for (ContactsInformation info : list) {
				info.setCheck(false);
				String id = "" + info.getId();
				// A contact is removed here only when its getGroupIds value equals this group id.
				// Members with another value are removed only through the id lookup below.
				if (info.getGroupIds().equals(group.getId())) {
					checkedContacts.remove(info);
				}
				
				if (checkedContactIds.contains(id)) {
					for (ContactsInformation information : checkedContacts) {
						if (id.equals("" + information.getId())) {
							info = information;
						}
					}
					checkedContacts.remove(info);
				}
			}
		}else{
			checkedGroupIds.add(group.getId());
			group.setCheckGroup(true);
			for (ContactsInformation info : list) {
				info.setCheck(true);
				String id = "" + info.getId();

				// For ids seeded from UserSession, the stored instance is removed and then
				// re-added by the contains test that follows. The stored object is kept, moved to
				// the end, and a second copy of the contact is not added.
				if (checkedContactIds.contains(id)) {
					for (ContactsInformation information : checkedContacts) {
						if (id.equals("" + information.getId())) {
							info = information;
						}
					}
					checkedContacts.remove(info);
				}
				if (!checkedContacts.contains(info)) {
					checkedContacts.add(info);
				}
			}
		}
        updateSelectedCount();
    }
    
    /**
     * 读取联系人信息
     *
     * @param data
     */
    
    final void loadGroups(ContactsBean data){
    	// Runs only for a non-null bean. Each call appends the UserSession selection to
    	// checkedContacts and checkedContactIds without clearing them first.
    	if(data!=null){
    		ContactsGroups groups=UserSession.getInstance().getContactsGroup();
    		if(groups!=null){
    			for (ContactsInformation information : groups.getContactsGroupsList()) {
    				checkedContacts.add(information);
                    checkedContactIds.add(""+information.getId());
				}
    		}
    		Iterator<ContactsGroups> iterator = data.getGroups().iterator();
    		if(iterator != null){
   	            while (iterator.hasNext()) {
   	                ContactsGroups contactsGroups = iterator.next();
   	             // Groups whose belong value is "0" are skipped, and a group is added to groupList
   	             // only if the DAO returns at least one contact for it.
   	             if(!contactsGroups.getBelong().equals("0") && contactsGroups!=null){
   	                ContactsDao contactsDao;
   	                try {
   	                    contactsDao = ContactsDao.getInstance(context);
   	                    List<ContactsInformation> list = contactsDao.getContactsByGroupId(contactsGroups.getId());
   	                    if(list != null && list.size() > 0){
   	                        if(formIdentify > 0){
   	                            Iterator<ContactsInformation> iterator2 = list.iterator();
   	                            while (iterator2.hasNext()) {
   	                                ContactsInformation contactsInformation = iterator2.next();
   	                                if(checkedContactIds.contains(""+contactsInformation.getId())){
   	                                    contactsInformation.setCheck(true);
   	                                }
   	                                if(addGroupFlag!=null && "0".equals(addGroupFlag) && contactsInformation.getXxtEnable()==0 ){
   	                                	// Removing through the iterator lets the loop drop
   	                                	// contacts from the list without a
   	                                	// ConcurrentModificationException.
   	                                	iterator2.remove();
   	                                }
   	                            }
   	                            List<String> groupId = UserSession.getInstance().getSelectedIds();
   	                            if(groupId!=null && groupId.size()>0){
	   	                            // The group is marked checked when UserSession lists its id as
	   	                            // a selected group, which restores the whole-group checks made
	   	                            // on an earlier visit.
	   	                            if(groupId.contains(contactsGroups.getId())){
	   	                            	contactsGroups.setCheckGroup(true);
	   	                            	checkedGroupIds.add(contactsGroups.getId());
	   	                            }
   	                            }
   	                        }
   	                        contactsGroups.setContactsGroupsList(list);
   	                        groupList.add(contactsGroups);
   	                    }
   	                } catch (SQLException e) {
   	                    e.printStackTrace();
   	                }
   	             }
   	            }
    		}
    	}
    }

    
    /**
     * Builds groupList in one of three ways. groupType 0 (not "2") goes through loadGroups;
     * isaddgroup "2" loads the single group whose id is classId; groupType above 0 loads all
     * groups of that type and sets the title to 老师 for 1 or 家长 for 2. AppGlobals.lastPosition is
     * set to 1 for the first two ways and -1 for the third.
     */
    private void initFromIntent(ContactsBean data) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// initFromIntent can run again after cmd 100129, so the old groups are dropped first.
			// Otherwise loadGroups would append duplicates.
			groupList.clear();
			// The extra is read only while classId is empty, so an id set from a server reply
			// survives this second pass.
			if (classId == null || classId.length() == 0) {
				classId=bundle.getString("classId");
			}
			groupType = bundle.getInt("groupType", 0);
			addGroupFlag = bundle.getString("isaddgroup");
			if (groupType == 0 || addGroupFlag.equals("2")) {
				formIdentify = bundle.getInt("formIdentify");
				if(!addGroupFlag.equals("2")){
					loadGroups(data);
				}else{
					ContactsDao dao;
					try {
						dao = ContactsDao.getInstance(context);
						group=dao.getGroupById(String.valueOf(classId));
						if(group!=null){
							List<ContactsInformation> list=ContactsDao.getInstance(context).getContactsByGroupId(group.getId());
							group.setContactsGroupsList(list);
							// The fresh list holds only this group. If the group is not found,
							// groupList stays empty from the clear above.
							groupList=new ArrayList<ContactsGroups>();
							groupList.add(group);
						}

					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
				AppGlobals.lastPosition = 1;
			} else if (groupType > 0) {
				// groupType为1表示选择老师，为2表示选择家长
				AppGlobals.lastPosition = -1;
				if(groupType == 1){
					contactsNameView.setText("老师");
	            }else if(groupType == 2){
	            	contactsNameView.setText("家长");
	            }
	            try {
	                groupList = (ArrayList<ContactsGroups>) ContactsDao.getInstance(context).getGroupsByType(groupType);
	            } catch (SQLException e) {
	                e.printStackTrace();
	            }
			}

		}
		// Message 1 is sent even when there were no extras or a DAO call failed, so the handler
		// gets exactly one message per call.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

    
    
    /**
     * Turns the raw JSON text into a ContactsBean with Gson and returns null on any exception. The
     * response is logged only after a successful parse.
     */
    static ContactsBean parseContactsBean(String response) {
        ContactsBean data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(response, ContactsBean.class);
            LogUtil.showLog("ContactsParentActivity", "通讯录数据=="+response);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    public void onGetResult(String url, String cmd,
            JSONObject json, int errorCode) {
        // Replies with errorCode 1 are ignored completely, and the progress dialog stays open in
        // that case.
        if (errorCode != 1) {
            try {
                // A missing "cmd" makes getInt throw. The generic catch handles it, and the
                // finally block still closes the dialog.
                if (json != null && json.getInt("cmd") != -1) {
                    if (errorCode == 0) {
                        switch (json.getInt("cmd")) {
                        // With errorCode 0, a 100129 reply that carries an "id" sets classId and
                        // rebuilds the list from cachedBean. For example, {"cmd":100129,"id":"12"}
                        // makes initFromIntent look up group "12" when isaddgroup is "2". Without
                        // an id, a toast is shown instead.
                        case 100129:
                            if (!json.isNull("id")) {
                                classId = json.getString("id");
                                initFromIntent(cachedBean);
                            }else{
                            	ToastUtil.showToast(getApplicationContext(), "获取所带班级失败，请确认您是否班主任身份");
                            }
                            break;

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                DialogUtil.closeProgressDialog();
            }
        }
    }

    @Override
    public void onGetResultZip(String url, String cmd, byte[] data,
            int errorCode) {
        // A reply with errorCode 1 or with no bytes is dropped, and nothing else is started.
        if (errorCode != 1) {
            if (data != null) {
                processZipData(data, errorCode);
            }
        }
    }

    private void processZipData(final byte[] response, final int rspCode) {
        final ContactsParentActivity context = this;
        // Parsing and loading run on a worker from IMThreadManager, keeping that work off the UI
        // thread.
        IMThreadManager.getInstance().start(new ContactsDataLoader(context, response));
    }
}
