/*
 * Shows one group's members in a grid and lets the user leave the group, clear its chat history,
 * rename it (creator only) or add and remove members. onCreate runs initData (intent extras and
 * adapter) before initViews, which reads the group from the "groups" extra and sends a request
 * whose reply, like every reply here, arrives in onGetResult and is routed by its cmd string. The
 * "10026" reply rebuilds contacts and originalContacts, "10024" deletes the group locally and
 * finishes, "10023" serves both renames and member updates, and "100224" stores a date in prefs.
 * Tapping the "xxtAdd" tile opens the contacts screen; onResume then diffs the selection held in
 * UserSession against originalContacts and sends the changes through syncMembers(1).
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.GroupInfoAdapter;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.GroupUser;
import cn.teltaren.xxt.bean.GroupUserList;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：群组详情
 */
public class GroupDetailActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,IApiCallBack {
	private GridView gridView;
    TextView titleView;
    private TextView exitButton;
    private ImageView backButton;
    private TextView groupNameView;
    private TextView clearButton;
    Context context;
    private List<ContactsInformation> contacts;
    private Bundle extras;
    private Handler handler;
    private SharedPreferences prefs;
    GroupInfoAdapter adapter;
    ContactsGroups group;
    ContactsGroups newGroups;
    GroupUserList userList; 
    Dialog dialog;
    String memberCountText;
    //新添加的用户
    List<ContactsInformation> addedContacts = new ArrayList<ContactsInformation>();
    //移除的用户
    List<ContactsInformation> removedContacts = new ArrayList<ContactsInformation>();
    //原始用户
    List<ContactsInformation> originalContacts = new ArrayList<ContactsInformation>();
    /**
     * Filled from the "10026" reply; onItemClick indexes it by grid position, so the grid's order
     * must match this list.
     */
    List<GroupUser> users;
    //新的群名称
    String newGroupName = "";
    /**正在修改群名称的标志*/
    private boolean renaming = false;
    /**
     * Date text set by saveUpdateTime and written to prefs by the "100224" branch of onGetResult.
     */
    private String dateString;
    /**
     * Set to 1 when the add-member tile is tapped; onResume diffs the member selection only while
     * it is 1.
     */
    int addingMembers;
    /**
     * Set to 1 in initViews when the current user's id equals the group's creator.
     */
    int creatorFlag;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.groupinfo_activity);
        context = GroupDetailActivity.this;
        // The handler must exist before initViews sends its request, because the "10026" branch of
        // onGetResult posts to it.
        handler = new GroupDetailHandler(this);
        // initData must run first: initViews attaches the adapter and reads the group from extras,
        // and both come from initData.
        initData();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        groupNameView = (TextView) findViewById(R.id.textview_groupinfo_activity_groupname);
        groupNameView.setOnClickListener(this);
        exitButton = (TextView) findViewById(R.id.exit_group);
        exitButton.setOnClickListener(this);
        clearButton = (TextView) findViewById(R.id.textview_groupinfo_activity_cleargroup_count);
        clearButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(this);
        gridView.setOnLongClickListener(new GroupDetailLongClickListener(this));
        
        
        if(extras != null) {
        	group = (ContactsGroups) extras.getSerializable("groups");
        	groupNameView.setText(group.getName());
        }
        if(group != null) {
        	// Only creatorFlag depends on this check; both branches give the button the same text.
        	if(BaseApplication.getCurrentRole().getUserId()==group.getCreater()){
        		this.creatorFlag = 1;
        		exitButton.setText("退出群组");
        	}else{
        		exitButton.setText("退出群组");
        	}
        }
        // Type 20 is handled as a class group, as the toast in onClick says. Its exit button is
        // hidden, and onClick also refuses to exit or rename it.
        if(group.getType() == 20){
        	exitButton.setVisibility(View.GONE);
        }
        
 		// The dialog is closed in onGetResult on a null reply and in the 10024, 100224 and 10023
 		// branches.
 		DialogUtil.showProgressDialog(context, "正在加载群信息...");
 		ContactsRequestApi.getInstance().deleteGroup(GroupDetailActivity.this,group.getId(),this);
    }

    private void initData() {
        extras = getIntent().getExtras();
        adapter = new GroupInfoAdapter(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Both the back button and hardware back (see dispatchKeyEvent) clear the UserSession
            // cache before leaving.
            UserSession.getInstance().clearCache();
            this.finish();
        } else if (id == R.id.exit_group) {
        	if(group.getType() == 20){
          		Toast.makeText(context, "此群为班级群不能退出！", Toast.LENGTH_LONG).show();
          	}else if("cn.teltaren.xxt.guangdong".equals(pkName)
        			&& !RoleAccessChecker.checkRoleAccessNarrow(this,role)) {
        		/** 广东版无通讯录访问权限时不操作*/
        		return;
        	}else{
        		// The confirm choice sits on the negative button and is handled by
        		// GroupDetailQuitListener; "暂不" only closes the dialog.
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        		builder.setTitle("提示");
        		builder.setMessage("退出后,将不再接收此群聊消息");
        		builder.setNegativeButton("确定", new GroupDetailQuitListener(this));
        		builder.setNeutralButton("暂不", null);
        		builder.create().show();
        	}
        } else if (id == R.id.textview_groupinfo_activity_cleargroup_count) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setTitle("提示");
    		builder.setMessage("确定是否删除本群的所有聊天记录！");
    		builder.setNegativeButton("确定", new GroupDetailDeleteListener(this));
    		builder.setNeutralButton("暂不", null);
    		builder.create().show();
        } else if (id == R.id.textview_groupinfo_activity_groupname) {
        	
        	if("cn.teltaren.xxt.guangdong".equals(pkName)
        			&& !RoleAccessChecker.checkRoleAccessNarrow(this,role)) {
        		/** 广东版无通讯录访问权限时不操作*/
        		return;
        	}
        	
        	// Renaming is offered only when the current user created the group and the group is
        	// not type 20.
        	if(BaseApplication.getCurrentRole().getUserId() == group.getCreater()) {
            	if (group.getType() == 20){
            	}else{
            		showModifyNameDialog();
            	}
            }
        } 
    }

	/**
	 * 更新群组成员信息 <br>
	 * 参数：type 类别：0.退出群组、1.提交成员变更 <br>
	 * 
	 */
	final void syncMembers(int type) {
		// Any type other than 0 or 1 sends nothing. Type 1 sends the lists that onResume filled,
		// together with the unchanged group name.
		if (type == 0) {
			ContactsRequestApi.getInstance().leaveGroup(this,String.valueOf(group.getId()),this);
		} else if (type == 1) {
			ContactsRequestApi.getInstance().updateGroup(this,
					String.valueOf(group.getId()), group.getName(), removedContacts,
					addedContacts, this);
		}
	}
    
    @Override
    protected void onResume() {
		super.onResume();
		if(addingMembers == 1){
			ContactsGroups groups = null;
	        //添加成员
			removedContacts.clear();
			addedContacts.clear();
	        // The contacts screen leaves the chosen members in UserSession's contacts group; a
	        // missing or empty selection falls to the else branches below.
	        if ((groups = UserSession.getInstance().getContactsGroup()) != null) {
	            List<ContactsInformation> sourceList;
	            //找出增加了与删除了的部分
	            if ((sourceList = groups.getContactsGroupsList()) != null
	                    && sourceList.size() != 0) {
	                boolean isExist = false;
	                // Members are matched on both id and type. Example: originals A(1) and B(2)
	                // with selection B(2) and C(3) give removed = [A] and added = [C]. isExist is
	                // reset after each outer item, so one match does not carry over to the next
	                // item.
	                for (ContactsInformation contactsInformation : originalContacts) {
	                    for (ContactsInformation information : sourceList) {
	                        if (contactsInformation.getId() == information
	                                .getId()
	                                && contactsInformation.getType() == information
	                                        .getType()) {
	                            isExist = true;
	                            break;
	                        }
	                    }
	                    if (!isExist) {
	                        removedContacts.add(contactsInformation);
	                    }
	                    isExist = false;
	                }

	                for (ContactsInformation contactsInformation : sourceList) {
	                    for (ContactsInformation information : originalContacts) {
	                        if (information.getId() == contactsInformation
	                                .getId()
	                                && information.getType() == contactsInformation
	                                        .getType()) {
	                            isExist = true;
	                            break;
	                        }

	                    }
	                    if (!isExist) {
	                        addedContacts.add(contactsInformation);
	                    }
	                    isExist = false;
	                }
	            } else {
	            	// With nothing selected, both lists stay empty, so nothing is sent. The
	            	// current contacts are stored as the session group instead.
	            	newGroups = new ContactsGroups();
	    			newGroups.setContactsGroupsList(contacts);
	    			UserSession.getInstance().setContactsGroup(newGroups);
	            }
	        } else {
	        	newGroups = new ContactsGroups();
	        	newGroups.setContactsGroupsList(contacts);
	        	UserSession.getInstance().setContactsGroup(newGroups);
	        }
	        if (addedContacts.size() > 0 || removedContacts.size() > 0) {
	        	// currentType is set to "1" when the add tile is tapped. It is reset before
	        	// syncing, so a later onResume with the same lists sends nothing again.
	        	if(AppGlobals.currentType.equals("1"))
	        	{
	        		AppGlobals.currentType = "0";
	        	syncMembers(1);
	        	}
	        }
		}
       
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            UserSession.getInstance().clearCache();
        }
        return super.dispatchKeyEvent(event);
    }

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// A null reply only closes the progress dialog; no branch runs.
		if(json==null) {
			DialogUtil.closeProgressDialog();
			return;
		}
			if ("10026".equals(cmd)) {
			//更新群组信息
			userList = FastJsonUtil.parseObject(json.toString(), GroupUserList.class);
			if(userList!=null)
			{
				if(userList.getUsers()!=null)
				{
					// Kept as text for the title that the rename branch builds.
					this.memberCountText = String.valueOf(userList.getUsers().size());
					this.users = userList.getUsers();
					
					newGroups = new ContactsGroups();		
					originalContacts.clear();			
					contacts = new ArrayList<ContactsInformation>();
					
					ContactsInformation info;
					// Each member becomes a ContactsInformation carrying only id, type and
					// defineid (the id as text). The same object goes into contacts and into
					// originalContacts, the baseline for the diff in onResume.
					for (GroupUser su : users) {
						info = new ContactsInformation();
						info.setId(su.getId());
						info.setType(su.getType());
						info.setDefineid(String.valueOf(su.getId()));
						contacts.add(info);
						originalContacts.add(info);
					}
					
					
					newGroups.setContactsGroupsList(contacts);
					// Hands the refreshed member list on to GroupDetailHandler as message 2.
					handler.sendEmptyMessage(2);
				}
			}
			// Only for these two package names does the reply also start saveUpdateTime, which
			// sets prefs and dateString and then requests the class list.
			if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
				saveUpdateTime();
			}
		} else if ("10024".equals(cmd)) {// 退出群组
			DialogUtil.closeProgressDialog();
			try {
				// Removes the group row and its messages locally, then returns RESULT_OK. If any
				// step throws, the activity stays open.
				int result = ContactsDao.getInstance(context).deleteGroup(group);
				MessageDao.getInstance().deleteGroupMessages(group.getId());
				LogUtil.showLog("GroupDetailActivity",""+result);
				AppGlobals.messageLoaded = true;
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
				saveUpdateTime();
			}
		} else if ("100224".equals(cmd)){
			DialogUtil.closeProgressDialog();
			SharedPreferences.Editor editor = prefs.edit();
			// prefs and dateString are assigned only in saveUpdateTime, so this branch relies on
			// that method having run first.
			editor.putString("datestring", dateString);
			editor.commit();	
		} else if ("10023".equals(cmd)) {// 更新群组信息
			DialogUtil.closeProgressDialog();	
			// Renames and member updates both reply with "10023". The renaming flag, set by
			// submitGroupName, tells the two apart.
			if(!this.renaming){
				DialogUtil.showProgressDialog(this.context,
		                "正在更新群信息...");
				try {
					int addCount = 0;
					int removeCount = 0;
					if (!(addedContacts == null && addedContacts.size() <= 0)) {
						addCount = addedContacts.size();
					}
					if (!(removedContacts == null && removedContacts.size() <= 0)) {
						removeCount = removedContacts.size();
					}

					//更新群人数
					int count = addCount + originalContacts.size() - removeCount;
					ContactsDao.getInstance(this.context).updateGroupCount(
							group, String.valueOf(count), addedContacts,
							removedContacts);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// If messageLoaded is set, the group's messages are deleted and the screen closes.
				// Otherwise the same request as in initViews is sent again to reload the group.
				if(AppGlobals.messageLoaded){
					try {
						//移除该群组的聊天消息
						MessageDao.getInstance().deleteGroupMessages(group.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
						this.finish();
				} else {
					ContactsRequestApi.getInstance().deleteGroup(GroupDetailActivity.this,group.getId(),this);
				}
				
			}else{
				renaming = false;
				groupNameView.setText(newGroupName);
                // With the name "三班" and 12 members, the title becomes "三班(12人)".
                titleView.setText(newGroupName 
                		+ "(" + memberCountText + "人)");
                AppGlobals.currentKey = newGroupName;
                
				group.setName(newGroupName);
				try{
					ContactsDao.getInstance(this.context).updateGroupName(String.valueOf(group.getId()), newGroupName);
				}catch (SQLException e) {
					e.printStackTrace();
				}
				// Cleared so that the next rename starts from an empty name.
				this.newGroupName = "";
			}
		}
	}
	private void saveUpdateTime() {
		// The hh field is 12-hour, but only the date part is kept below.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
		this.dateString = df.format(new Date());
		// Keeps the first eight characters, the yyyyMMdd part.
		this.dateString = dateString.substring(0, 8);
		// Each user id and user type gets its own prefs file. Example: user 42 with type 1 uses
		// "42_1_isupdatecontacts.xml".
		this.prefs = getSharedPreferences(BaseApplication.getCurrentRole().getUserId()+"_"+BaseApplication.getCurrentRole().getUserType()+"_" + "isupdatecontacts.xml", Context.MODE_PRIVATE);
		prefs.getString("datestring", "19700101");
		ContactsRequestApi.getInstance().loadClassList(GroupDetailActivity.this, GroupDetailActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
	 	GroupUser user = users.get(position);	
	 	String userName = user.getName();
	 	// The tile named "xxtAdd" opens member selection; onResume then reads the result.
	 	if (user.getName()!= null && user.getName().equals("xxtAdd"))
		{
	 		if("cn.teltaren.xxt.guangdong".equals(pkName)
	        			&& !RoleAccessChecker.checkRoleAccessNarrow(this,role)) {
	 			/** 广东版无通讯录访问权限时不操作*/
	 			return;
	 		}
			addingMembers = 1;
			AppGlobals.currentType = "1";
			Bundle bundle = new Bundle();
			bundle.putString("isaddgroup", "1");
			bundle.putString("iscanceldata", "0");
			bundle.putInt("formIdentify", 1);
			ActivityLauncher.startActivity(this,ActivityNames.contactsActivity, bundle);
		}else if("com.kuaike.app".equals(pkName)){
			 //查看通讯录详情
			 long id = user.getId();
			 ContactsInformation contactsInformation = null;
			try {
				ContactsDao contactsDao = ContactsDao.getInstance(this);
				String contactid = ""+id;
				contactsInformation = contactsDao.getContactById(contactid);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(contactsInformation!=null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("userdetais", contactsInformation);
				bundle.putInt("index", 1);
				bundle.putString("type","2");	
				ActivityLauncher.startActivity(this,ActivityNames.contactsDetailsActivityAlt, bundle);

			}else{
				// If the contact is not found locally, the toast names the member, or falls back
				// to "此用户" when the name is empty.
				if(user.getName()!=null && !"".equals(user.getName())){
					userName = user.getName();
				}else{
					userName = "此用户";
				}
				String infot = String.format(this.context.getResources().getString(R.string.can_not_read_userinfo), userName);
				ToastUtil.showToast(this.context, infot);
			}
		}
	}
	/**
	 * 修改群名称<br/>
	 * 
	 * */
	public void showModifyNameDialog(){
		this.dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle("修改群组名称");
		dialog.show();
		// The layout is set after show(), and the EditText starts with the current group name.
		// Pressing ok is handled by GroupNameEditListener, which receives that EditText.
		dialog.setContentView(R.layout.modifygroupname_layout);
		EditText et = (EditText) dialog.findViewById(R.id.modifygroupname_edit);
		et.setText(groupNameView.getText().toString());
		Button cancel = (Button)dialog.findViewById(R.id.modifygroupedit_cancel);
		Button ok = (Button)dialog.findViewById(R.id.modifygroupedit_ok);
		cancel.setOnClickListener(new GroupDetailDismissListener(this));
		ok.setOnClickListener(new GroupNameEditListener(this,et));
		
	}
	final void submitGroupName(){
		// The flag is set before the request, so the "10023" reply takes the rename branch. No
		// member lists are sent with it.
		this.renaming = true;
		ContactsRequestApi.getInstance().updateGroup(this,
				String.valueOf(group.getId()), newGroupName, null,
				null, this);
	}
	
}
