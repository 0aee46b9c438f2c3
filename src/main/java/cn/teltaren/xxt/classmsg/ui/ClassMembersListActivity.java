/*
 * Shows the members of one class, using the class ID and name passed in the launching intent, and
 * lets the class's manager invite people who have not joined yet. onCreate builds the views and
 * then requests the member data. The same callback, onGetResult, handles both the member list
 * response (cmd "100215") and the invite response (cmd "100211"). The member and not-joined lists
 * are filled from the JSON, then handed to adapters. A SharedPreferences flag, keyed per user,
 * records that an invite was sent, so the invite button stays disabled on later visits.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.classmsg.ClassMemberBean;
import cn.teltaren.xxt.classmsg.adapter.ClassMemberListAdapter;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the API callback, so every network response arrives in
 * onGetResult.
 */
public class ClassMembersListActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack{
	
	
	/**
	 * 列表相关
	 */
	/**返回按钮*/
	private ImageView backButton;
	private TextView modifyButton; //管理按钮
	private ScrollView scrollView;
	
	private RelativeLayout notInMemberLayout; //未加入班级区域
	private TextView notInMemberCountView; //未加入班级成员数量
	TextView inviteButton; //邀请按钮
	private NoScrollListView notInMemberList; //未加入班级成员列表
	private ClassMemberListAdapter notInMemberAdapter;
	
	private TextView memberCountView;  //班级成员数量
	private NoScrollListView memberList;  //班级成员列表
	private ClassMemberListAdapter memberAdapter;
	
	/**
	 * 后台数据获取相关
	 */
	//列表数据
	private long classId;  //班级ID
	private String className; //班级名称
	
	/**
	 * Both lists are cleared and refilled on each member response. The adapters receive these same
	 * list objects, so the lists must not be replaced.
	 */
	List<ClassMemberBean> notInMembers = new ArrayList<ClassMemberBean>();
	private List<ClassMemberBean> members = new ArrayList<ClassMemberBean>();
	
	private boolean  loading = false;
	
	private SharedPreferences invitePrefs = null; //邀请状态记录
	private boolean invited = false; //是否已邀请
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classinfo_members_list_activity);
		// If the extra is missing, the class ID defaults to 0. The manager check below then passes
		// only when the role's class ID is also 0.
		classId = getIntent().getLongExtra("classId",0);
		className = getIntent().getStringExtra("className");
		invitePrefs = getSharedPreferences("classMembersInvite.xml", MODE_PRIVATE);
		// initViews must run first: the response handler uses the views it binds and the invited
		// flag it reads.
		initViews();
		loadMembers();
	}

	
	@SuppressLint("NewApi")
	private void initViews(){
		/**************记录是否发送过邀请*************/
		String inviteKey = role.getAreaAbb()+"_"+role.getUserType() +"_"+  role.getUserId() +"_invited";
		// The key joins area, user type and user ID, so each user has a separate flag. The success
		// branch of the invite response writes this same key.
		invited = invitePrefs.getBoolean(inviteKey, false);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		modifyButton = (TextView) findViewById(R.id.txt_modify);
		scrollView = (ScrollView) findViewById(R.id.scorll_view);
	
		
		notInMemberLayout = (RelativeLayout) findViewById(R.id.notin_member_layout);
		notInMemberCountView = (TextView) findViewById(R.id.notin_member_count);
		inviteButton = (TextView) findViewById(R.id.invite_btn);
		// The invite button starts hidden. onGetResult shows it (greyed out) on the first
		// response, and only for the manager.
		inviteButton.setVisibility(View.GONE);
		notInMemberList = (NoScrollListView) findViewById(R.id.notin_member_list);
		
		memberCountView = (TextView) findViewById(R.id.member_count);
		memberList = (NoScrollListView) findViewById(R.id.member_list);
		
		//当前角色类型为5且属于该班级时，未加入班级区域才显示
		if(role != null && 5 == role.getSubRoleType() && role.getClassId() == classId){
			modifyButton.setVisibility(View.VISIBLE);
			modifyButton.setOnClickListener(this);
			inviteButton.setOnClickListener(this);
			notInMemberLayout.setVisibility(View.VISIBLE);
			notInMemberList.setVisibility(View.VISIBLE);
		}else{
			modifyButton.setVisibility(View.GONE);
			notInMemberLayout.setVisibility(View.GONE);
			notInMemberList.setVisibility(View.GONE);
		}
	}
    /**
     * 获取当前班级成员信息
     */
    private void loadMembers(){
		//弹出Dialog
    	DialogUtil.showProgressDialog(this, "正在加载...");
		// Passes this activity as the callback, so the result lands in onGetResult.
		ContactsRequestApi.getInstance().closeClass(this, classId,this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			this.finish();

		} else if (id == R.id.txt_modify) {
			View dialogView;
			AlertDialog dlg = new AlertDialog.Builder(mContext).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.public_no_title_multi_msg_dialog);
			TextView msgView1 = (TextView) window
					.findViewById(R.id.public_no_title_content1);
			TextView msgView2 = (TextView) window
					.findViewById(R.id.public_no_title_content2);
			TextView submitButton = (TextView) window
					.findViewById(R.id.public_no_title_submit);
			LinearLayout multiBtnLayout = (LinearLayout) window
					.findViewById(R.id.multi_btn_layout);
			msgView1.setMovementMethod(ScrollingMovementMethod.getInstance());
			msgView1.setText("管理成员");
			msgView2.setMovementMethod(ScrollingMovementMethod.getInstance());
			msgView2.setText("请使用和教育WEB端进行管理");
			submitButton.setText("好");
			multiBtnLayout.setVisibility(View.GONE);
			dialogView = submitButton;
			dialogView.setOnClickListener(new DismissDialogListener(this, dlg));
		} else if (id == R.id.invite_btn) {
			// Guards against an empty not-joined list, for example a click before the response has
			// filled the list.
			if (notInMembers == null || notInMembers.size() == 0) {
				UIUtil.showToast(mContext, "没有可邀请的对象");
			} else {
				AlertDialog dlg = new AlertDialog.Builder(mContext).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.public_msg_dialog);
				TextView msgView = (TextView) window
						.findViewById(R.id.public_no_title_content2);
				TextView cancelButton = (TextView) window
						.findViewById(R.id.public_cancle_btn);
				TextView submitButton = (TextView) window
						.findViewById(R.id.public_submit_btn);
				// Name and class name fall back to empty strings, so the format never prints
				// "null".
				String name = "";
				String cName = "";
				if (role != null) {
					if (role.getUsername() != null) {
						name = role.getUsername();
					}
				}
				if (className != null) {
					cName = className;
				}
				msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
				msgView.setText(String.format(
						getResources().getString(
								R.string.classinfo_invit_msg), name, cName));
				// Cancel and submit get listeners built with this activity and the dialog. The
				// invite request itself is not sent from this method.
				cancelButton.setOnClickListener(new DismissAndEnableListener(
						this, dlg));
				submitButton.setOnClickListener(new SubmitMembersListener(this,
						dlg));

			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		try{
			if(role != null && 5 == role.getSubRoleType() && role.getClassId() == classId){
		    	// Runs only while the button is still hidden, that is, on the first response. It
		    	// shows the button but leaves it unclickable until the member data decides its
		    	// state further down.
		    	if(inviteButton.getVisibility() == View.GONE){
		    		inviteButton.setVisibility(View.VISIBLE);
		    		inviteButton.setOnClickListener(null);
		    		inviteButton.setBackgroundResource(R.drawable.public_gray_soild_text_btn);
		    		inviteButton.setClickable(false);
		    	}
		    }
		    // An errorCode of 1 or a missing json is treated as a network error. The lists are
		    // left untouched in that case.
		    if(errorCode == 1 || json == null){
		    	ToastUtil.showToast(mContext, "网络连接出错，请重试...");
		    } else {
		    	if ("100215".equals(cmd)){
		    		//班级成员
		    		members.clear();
		    		//班级未加入成员
		    		notInMembers.clear();
		    		// On a non-success state the lists stay empty after clearing and only the
		    		// server message is shown. If "msg" is absent, getString throws and the catch
		    		// block shows the generic network toast instead.
		    		if(json.getInt("state") != 1 && json.getString("msg") != null){
		    			ToastUtil.showToast(mContext, json.getString("msg"));
		    		}else{
			    		if(json.has("items")){
			    			JSONArray jsonArray = (JSONArray) json.get("items");
			    	    	// Each entry becomes one bean. Keys missing from an entry leave that
			    	    	// bean field at its default.
			    	    	for(int i=0; i<jsonArray.length();i++){
			    	    		JSONObject obj = (JSONObject) jsonArray.get(i);
			    	    		ClassMemberBean member = new ClassMemberBean();
			    	    		if(obj.has("userId")){
			    	    			member.setUserId(obj.getLong("userId"));
			    	    		}
			    	    		if(obj.has("userName")){
			    	    			member.setUserName(obj.getString("userName"));
			    	    		}
			    	    		if(obj.has("userThumb")){
			    	    			member.setUserThumb(obj.getString("userThumb"));
			    	    		}
			    	    		if(obj.has("userType")){
			    	    			member.setUserType(obj.getInt("userType"));
			    	    		}
			    	    		members.add(member);
			    	    	}
			    		}
			    		if(json.has("notInItems")){
			    			JSONArray jsonArray = (JSONArray) json.get("notInItems");
			    	    	for(int i=0; i<jsonArray.length();i++){
			    	    		JSONObject obj = (JSONObject) jsonArray.get(i);
			    	    		ClassMemberBean member = new ClassMemberBean();
			    	    		if(obj.has("userId")){
			    	    			member.setUserId(obj.getLong("userId"));
			    	    		}
			    	    		if(obj.has("userName")){
			    	    			member.setUserName(obj.getString("userName"));
			    	    		}
			    	    		if(obj.has("userThumb")){
			    	    			member.setUserThumb(obj.getString("userThumb"));
			    	    		}
			    	    		if(obj.has("userType")){
			    	    			member.setUserType(obj.getInt("userType"));
			    	    		}
			    	    		notInMembers.add(member);
			    	    	}
			    		}
						// With 3 "items" and 2 "notInItems", the manager sees two lists with
						// counts 3 and 2. Anyone else sees one list of 5, because the not-joined
						// members are appended to the members list.
						if (role != null && 5 == role.getSubRoleType()
								&& role.getClassId() == classId) {
							memberAdapter = new ClassMemberListAdapter(this,
									classId, members, memberCountView);
							memberList.setAdapter(memberAdapter);
							notInMemberAdapter = new ClassMemberListAdapter(
									this, classId, notInMembers,
									notInMemberCountView);
							notInMemberList.setAdapter(notInMemberAdapter);
							memberCountView.setText(String.format(
									getResources().getString(
											R.string.classinfo_in_members_count),
									members.size()));
							notInMemberCountView.setText(String.format(
									getResources().getString(
											R.string.classinfo_notin_members_count),
									notInMembers.size()));
						} else {
							members.addAll(notInMembers);
							memberAdapter = new ClassMemberListAdapter(this,
									classId, members, memberCountView);
							memberList.setAdapter(memberAdapter);
							memberCountView.setText(String.format(
									getResources().getString(
											R.string.classinfo_members_count),
									members.size()));
						}
						// Jumps back to the top after the lists are rebuilt, since the list views
						// do not scroll on their own.
						scrollView.fullScroll(ScrollView.FOCUS_UP);
		    		}
					
		    		if(role != null && 5 == role.getSubRoleType() && role.getClassId() == classId){
				    	// Enabled only when someone can be invited and no invite was recorded. For
				    	// example, 2 not-joined members with invited false gives a blue, clickable
				    	// button. If the list is empty, or invited is true, the button stays grey.
				    	if(notInMembers == null || notInMembers.size() == 0 || invited){
				    		inviteButton.setOnClickListener(null);
				    		inviteButton.setBackgroundResource(R.drawable.public_gray_soild_text_btn);
				    		inviteButton.setClickable(false);
				    	}else{
				    		inviteButton.setOnClickListener(this);
				    		inviteButton.setBackgroundResource(R.drawable.public_blue_solid_text_btn);
				    		inviteButton.setClickable(true);
				    	}
					}
		    	} else if ("100211".equals(cmd)) {
		        	// A failed invite makes the button blue and clickable again, so the user can
		        	// retry.
		        	if(json.getInt("state") != 1){
		        		ToastUtil.showToast(mContext, json.getString("msg"));
		        		inviteButton.setOnClickListener(this);
			    		inviteButton.setBackgroundResource(R.drawable.public_blue_solid_text_btn);
			    		inviteButton.setClickable(true);
		        	}else{
		        		ToastUtil.showToast(mContext, "邀请成功");
		        		// Saves the flag under the same key that initViews reads. The field
		        		// invited is not changed here, so the flag takes effect the next time the
		        		// screen opens.
		        		String inviteKey = role.getAreaAbb()+"_"+role.getUserType() +"_"+  role.getUserId() +"_invited";
		        		SharedPreferences.Editor editor = invitePrefs.edit();
		    			editor.putBoolean(inviteKey, true);
		    			editor.commit();
		        	}
		        }
				
			}
		} catch (Exception e) {
			ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally {
			DialogUtil.closeProgressDialog();
		}
	}
}
