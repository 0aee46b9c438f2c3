/*
 * Shows a student's profile (school, grade, class, relation, name, IC card number, location phone)
 * and lets the user correct it or change the avatar. onCreate renders cached or role-supplied
 * details, then requests fresh details; every server reply comes back to onGetResult, which
 * dispatches on the cmd string. The edit button toggles a read-only and an edit state; saving
 * validates the fields, asks for confirmation and sends a transfer/update request, and a
 * successful change that touched the name clears local messages and logs out. Grade, class and
 * relation come back through onActivityResult, while the school comes back as an EventBus Intent
 * in onEvent. The avatar path runs picker, then crop, then a saved file, then a FileSender upload,
 * then the parsed upload reply, then the handler, then uploadAvatar.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.contacts.ContactsApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.RolePartialJX;
import cn.teltaren.xxt.bean.UploadFacePicBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.ImagePathResolver;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.ToastUtil2;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * The activity passes itself as the callback to every AccountApi, ContactsApi and FileSender call,
 * so all replies, including logout and avatar upload, arrive in the one onGetResult method.
 */
public class MyDetailsInfoActivityJX extends XXTBaseActivity implements TextWatcher,OnClickListener,IApiCallBack  {
	private ImageView backButton;//返回键
	private CircleImageView userIcon;//头像
	private TextView schoolText;//学校
	private TextView gradeText,classText;
	TextView relationText;
	private TextView locationPhoneText;//定位手机号
	EditText icNumberEdit;//学生IC卡号
	private TextView editButton;//编辑按钮
	private View schoolLayout,gradeLayout,classLayout,childPhoneLayout;//学校、年级、班级、定位手机
	private ImageView schoolArrow,gradeArrow,classArrow,releaseArrow;//右侧箭头
	private RelativeLayout relationLayout;//关系
	private RelativeLayout studentNumberLayout;//学号
	EditText studentNameEdit;//学生姓名
	/**
	 * Starts empty and is replaced by initData or by the fetched details. showDetails renders it,
	 * and onClick compares the edited values against it to decide which confirmation text to show.
	 */
	private RolePartialJX details = new RolePartialJX();
	private Image uploadedImage;
	/**
	 * These codes tell apart the picker, camera and crop results in onActivityResult.
	 */
	static final int REQUEST_PICK_IMAGE 	= 0;
	static final int REQUEST_CAPTURE_IMAGE 	= 1;
	private static final int REQUEST_CROP_IMAGE		= 2;
	private static final int REQUEST_EXTRA			= 3;
	/**
	 * These are request codes for GradClassChoseActivity. Each picker result updates only its own
	 * working copy.
	 */
	private static final int REQUEST_GRADE	= 100;
	private static final int REQUEST_CLASS = 101;
	private static final int REQUEST_RELATION = 102;
	/**
	 * The limit is checked with StringUtil.calculateLength, not String.length, both on save and in
	 * afterTextChanged.
	 */
	private static final int MAX_NAME_LENGTH = 6;
	private File tempImageFile;
	/**
	 * Holds every cropped avatar file saved in handleCropResult. deleteTempFiles removes them once
	 * an upload reply has been parsed.
	 */
	private ArrayList<File> tempFiles = new ArrayList<File>();
	private SharedPreferences userDetailsPrefs,contactsPrefs;
	/**
	 * Starts true so that the single toggleEditMode call in initView flips it to false, and the
	 * screen opens read-only.
	 */
	private boolean editing = true;
	/**
	 * The grade and class ids are kept as strings. An empty string means nothing is selected, and
	 * choosing a new school or grade resets the lower level to empty.
	 */
	String gradeId = "";
	private String gradeName = "";
	private Button transferButton;
	String classId = "";
	private String className = "";
	private String relationName = "";
	private String schoolName = "";
	private TextView checkStateText;
	/**
	 * Set only when the saved name differs from the stored one. On a successful update it decides
	 * between simply re-rendering and the forced logout path.
	 */
	private boolean infoChanged = false;
	private RelativeLayout bottomStateLayout;
	private View detailInfoLayout;
	private String parentName;
	/** 学校ID */
	long schoolId;
	/** 选择头像弹窗 */
	SelectPicPopupWindow picPopup;
	/** 学号 */
	String stuNumber;
	/**
	 * Set when the school picker is launched and reset on any activity result, including a
	 * cancelled one.
	 */
	public static boolean schoolPickerOpen = false;//判断是否打开学校选择的界面
	/**
	 * The camera capture is read from this file name in the image directory, and the file is
	 * deleted after the avatar URL is saved.
	 */
	static String photoFileName = "faceImage.jpg";	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_details_info_layout);
		
		// initData must run before initView, because initView ends with showDetails, which reads
		// details.
		initData();
		initView();
		DialogUtil.showProgressDialog(this, "正在加载...");
		// Fetches the full details. The reply comes back through onGetResult and closes the
		// progress dialog shown just above.
		AccountApi.getInstance().sendAndPrintParams(this, this);
		// Registration lets onEvent receive the school picker's Intent. It is undone in onDestroy.
		EventBus.getDefault().register(this);
		
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification whose id came in the launching intent's "id" extra, or id 0
		// when there is none.
		nm.cancel(getIntent().getIntExtra("id",0));
	}

	/**
	 * Fills details from the per-user cache when it holds a non-empty value. Otherwise it copies
	 * the basic fields from the current role.
	 */
	private void initData() {
		userDetailsPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// This preferences file is named per user id and user type. It holds the contacts refresh
		// date and flag that checkUpdateContacts reads.
		contactsPrefs = getSharedPreferences(BaseApplication.getCurrentRole().getUserId()+"_"+BaseApplication.getCurrentRole().getUserType()+"_isupdatecontacts.xml", MODE_PRIVATE);
		//如果是存在缓存的资料，读取缓存的内容显示
		if(!TextUtils.isEmpty(userDetailsPrefs.getString("userdetails_"+role.getUserId()+"_"+BaseApplication.getCurrentRole().getUserType(),""))){
			details = FastJsonUtil.parseObject(userDetailsPrefs.getString("userdetails_"+role.getUserId()+"_"+BaseApplication.getCurrentRole().getUserType(),""), RolePartialJX.class);
		}else{//否则初始化资料内容从穿过来的信息读取
			details.setClassName(role.getClassName());
			details.setStuLocationNum(role.getStuLocationNum());
			details.setStuName(role.getStuName());
			details.setStuNumber(role.getStuNumber());
			details.setRelation(role.getRelation());
			details.setSchoolName(role.getSchoolName());
			// -1 matches no case in showDetails' switch, so the bottom transfer bar stays hidden
			// for data that came from the role.
			details.setTransferState(-1);
		}
		
	}

	/** 初始化方法 */
	private void initView() {
		editButton = (TextView)findViewById(R.id.details_edit_bt);
		editButton.setOnClickListener(this);
		backButton = (ImageView)findViewById(R.id.detais_back);
		studentNumberLayout = (RelativeLayout)findViewById(R.id.studentNumber_layout);
		relationLayout = (RelativeLayout)findViewById(R.id.relation_layout);
		relationLayout.setOnClickListener(this);
		childPhoneLayout = findViewById(R.id.child_phone_layout);
		childPhoneLayout.setVisibility(View.VISIBLE);
		detailInfoLayout=findViewById(R.id.detail_info_linear_layout);
		backButton.setOnClickListener(this);
		userIcon = (CircleImageView)findViewById(R.id.detail_user_icon);
		// For one package name, the avatar is not clickable for a level-1 role that has a joinId
		// but no class.
		if("cn.teltaren.xxt.guangdong".equals(pkName)&&role.getLevel()==1 && role.getJoinId()>0 && role.getClassId()<=0){
			userIcon.setOnClickListener(null);
		}else{
			userIcon.setOnClickListener(this);
		}
		locationPhoneText = (TextView)findViewById(R.id.child_phone_tv);
		
		childPhoneLayout.setOnClickListener(this);
		
		ImageLoader imageLoader = RequestManager.getImageLoader();
		// A thumbnail is loaded only when it is non-empty and passes UIUtil.isValidUrl. Otherwise
		// the view keeps its layout image.
		if(!StringUtil.isEmpty(role.getAvatarThumb()) && UIUtil.isValidUrl(role.getAvatarThumb())){
			userIcon.setImageUrl(role.getAvatarThumb(), imageLoader);
		}
		
		studentNameEdit = (EditText)findViewById(R.id.studentsName);
		icNumberEdit = (EditText)findViewById(R.id.ic_number);
		
		relationText = (TextView)findViewById(R.id.user_relation);
		
		TextView studentParentsView = (TextView)findViewById(R.id.studentParents);
		parentName = role.getUsername();
		TextView parentsNameView = (TextView)findViewById(R.id.parentsName);
		if(!StringUtil.isEmpty(parentName)){
			studentParentsView.setText(parentName);
		}else{
			// Falls back to the "uname" stored in login.xml, decrypting it only when it is
			// non-empty. If decryption throws, the view's text is left unset.
			SharedPreferences userSp = getSharedPreferences("login.xml",Context.MODE_PRIVATE);
			try {
				String uname = userSp.getString("uname", "");
				
				if(!uname.equals("")){
					uname = TripleDesCipher.decrypt3Des(uname);
					
				}
				studentParentsView.setText(uname);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// User types 1, 2 and 3 map to teacher, parent and student labels. Any other value leaves
		// the layout's text.
		if(role.getUserType()==1){
			parentsNameView.setText("教师");
		}else if(role.getUserType()==2){
			parentsNameView.setText("家长");
		}else if(role.getUserType()==3){
			parentsNameView.setText("学生");
		}
		schoolLayout = findViewById(R.id.detail_school_layout);
		schoolLayout.setOnClickListener(this);
		gradeLayout = findViewById(R.id.detail_grade_layout);
		gradeLayout.setOnClickListener(this);
		classLayout = findViewById(R.id.detail_class_layout);
		classLayout.setOnClickListener(this);
		
		schoolText = (TextView)findViewById(R.id.detail_school);
		gradeText = (TextView)findViewById(R.id.detail_grade);
		classText = (TextView)findViewById(R.id.detail_class);
		
		schoolArrow = (ImageView)findViewById(R.id.detail_school_right_arrow);
		gradeArrow = (ImageView)findViewById(R.id.detail_grade_right_arrow);
		classArrow = (ImageView)findViewById(R.id.detail_class_right_arrow);
		releaseArrow = (ImageView)findViewById(R.id.detail_release_right_arrow);
		bottomStateLayout = (RelativeLayout)findViewById(R.id.rlbottom_check_state);
		transferButton = (Button)findViewById(R.id.btn_seek_zhuanxiao);
		checkStateText = (TextView)findViewById(R.id.tv_check_state);
		transferButton.setOnClickListener(this);
		// Because editing starts true, this call sets the read-only state before the first render.
		toggleEditMode();
		showDetails();
	}

	/** 切换编辑模式 */
	private void toggleEditMode() {
		editing = !editing;
		// Read-only state: every editable row is disabled, the arrows are hidden and the
		// backgrounds are set to white.
		if(!editing){
			editButton.setText("订正");
			schoolLayout.setEnabled(false);
			gradeLayout.setEnabled(false);
			classLayout.setEnabled(false);	
			
			schoolArrow.setVisibility(View.GONE);
			gradeArrow.setVisibility(View.GONE);
			classArrow.setVisibility(View.GONE);
			
			schoolLayout.setBackgroundColor(getResources().getColor(R.color.white));
			gradeLayout.setBackgroundColor(getResources().getColor(R.color.white));
			classLayout.setBackgroundColor(getResources().getColor(R.color.white));
			
			studentNameEdit.setEnabled(false);
			icNumberEdit.setEnabled(false);
			relationText.setEnabled(false);
			studentNumberLayout.setEnabled(false);
			relationLayout.setEnabled(false);
			
			childPhoneLayout.setEnabled(false);
			
			releaseArrow.setVisibility(View.GONE);
			childPhoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}else{
			// The same button becomes the save action, which onClick handles when editing is true.
			editButton.setText("保存");
			//转校审核中时学校、年级、班级不能修改
				if(details.getTransferState()!=1){
					schoolLayout.setEnabled(true);
					gradeLayout.setEnabled(true);
					classLayout.setEnabled(true);
					
					schoolArrow.setVisibility(View.VISIBLE);
					gradeArrow.setVisibility(View.VISIBLE);
					classArrow.setVisibility(View.VISIBLE);
				}else{
					schoolLayout.setEnabled(false);
					gradeLayout.setEnabled(false);
					classLayout.setEnabled(false);	
					
					schoolLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
					gradeLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
					classLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
				}
		
			studentNameEdit.setEnabled(true);
			icNumberEdit.setEnabled(true);
			relationText.setEnabled(true);
			studentNumberLayout.setEnabled(true);
			relationLayout.setEnabled(true);
			
			childPhoneLayout.setEnabled(true);
			
			releaseArrow.setVisibility(View.VISIBLE);
			childPhoneLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}
	}

	/** 显示基本信息资料 */
	private void showDetails() {
		if(!StringUtil.isEmpty(details.getSchoolName())){
			schoolText.setText(details.getSchoolName());
		}
		if(!StringUtil.isEmpty(details.getClassName())){
			classText.setText( details.getClassName());
		}
		if(!StringUtil.isEmpty(details.getGradeName())){
			gradeText.setText(details.getGradeName());
		}
		if(!StringUtil.isEmpty(details.getRelation())){
			relationText.setText( details.getRelation());
		}
		if(!StringUtil.isEmpty(details.getStuName())){
			studentNameEdit.setText( details.getStuName());
		}
		String studentICCardNum = details.getStudentICCardNum();
		if(!StringUtil.isEmpty(studentICCardNum)){
			// The "暂无" placeholder is stripped before display, and an empty number shows it only
			// as a hint.
			icNumberEdit.setText( studentICCardNum.replace("暂无", ""));
		}else{
			icNumberEdit.setHint("暂无");			
		}
		String stuLocationNum = details.getStuLocationNum();
		if(!StringUtil.isEmpty(stuLocationNum)){
			locationPhoneText.setText(stuLocationNum);
		}else{
			locationPhoneText.setText("暂无孩子定位手机");
		}
			
		// The student number keeps the placeholder removed. It is written back into details after
		// a name-changing update.
		if(details.getStuNumber()!=null){
			stuNumber = details.getStuNumber().replace("暂无", "");
			
		}
		// Resets the working copies from details, which discards any unsaved school, grade or
		// class picks. An int grade id of 0 becomes "0", which is not empty and passes the save
		// checks.
		schoolId = details.getSchoolId();
		className =  details.getClassName();
		schoolName = details.getSchoolName();
		relationName =  details.getRelation();
		gradeName = details.getGradeName();
		gradeId = "" + details.getGradeId();
		classId = "" + details.getClassId();
		schoolId = details.getSchoolId();
		//0表示审核通过;1表示审核中;2表示审核未通过
		switch (details.getTransferState()) {
		case 1:
			checkStateText.setText("转校审核中⋯");
			transferButton.setText("点击查看");
			editButton.setClickable(true);
			bottomStateLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			bottomStateLayout.setVisibility(View.VISIBLE);
			checkStateText.setText("转校信息审核失败!");
			transferButton.setText("点击查看");
			editButton.setClickable(true);
			break;
		case 0:
			checkStateText.setText("转校审核已通过!");
			transferButton.setText("重新登录");
			editButton.setClickable(false);
			bottomStateLayout.setVisibility(View.VISIBLE);
			break;

		default:
			bottomStateLayout.setVisibility(View.GONE);
			editButton.setClickable(true);
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id==R.id.detais_back){
			finish();
		}else if(id==R.id.detail_user_icon){
			picPopup = new SelectPicPopupWindow(this, pickPhotoListener);
			picPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 在底部显示
		}else if(id==R.id.details_edit_bt){
			// Nothing happens unless RoleAccessChecker accepts the role level.
			if(RoleAccessChecker.checkTeacherAccessStrict(MyDetailsInfoActivityJX.this, role.getLevel())){
				// The first press enters edit mode. A press while editing validates the fields and
				// either confirms or just leaves edit mode.
				if(!editing){
					toggleEditMode();
				}else{
					String name = studentNameEdit.getText().toString();
					if(!StringUtil.isEmpty(name)){
						if(StringUtil.calculateLength(name)<=MAX_NAME_LENGTH){
							if(StringUtil.isEmpty(gradeId)){
								ToastUtil.showToast(MyDetailsInfoActivityJX.this, "请选择年级");
							}else if(StringUtil.isEmpty(classId)){
								ToastUtil.showToast(MyDetailsInfoActivityJX.this, "请选择班级");
							}else{
								// Only a name change sets infoChanged. A grade, class, relation or
								// IC change does not.
								if(!name.equals(details.getStuName())){
									infoChanged=true;
								}
								 
								// Later checks overwrite earlier ones, so the tip reflects the
								// biggest change: school over grade/class over student fields.
								// Example: a new name plus a new class shows the class-reset
								// warning. With no change the screen just returns to read-only and
								// no request is sent.
								String tip = "";
								// The "暂无" placeholder in the IC field does not count as a change. The
								// number is compared as showDetails shows it, none as empty.
								String icNumber = details.getStudentICCardNum() == null ? "" : details.getStudentICCardNum().replace("暂无", "");
								if(!name.equals(details.getStuName())||( !icNumberEdit.getText().toString().equals("暂无")&&!icNumberEdit.getText().toString().equals(icNumber))|| 
										!relationText.getText().toString().equals(details.getRelation())){
									tip = "您即将修改学生资料";
								}
								// Ids are compared as strings against the int fields turned into
								// text, for example "12" against 12.
								if(!gradeId.equals(""+details.getGradeId())||!classId.equals(""+details.getClassId())){
									tip = "修改班级基础信息后，旧班级相关信息将会被清空，请确认是否修改";
								}
								 
								if(schoolId!=details.getSchoolId()){
									tip = "你所选择的学校与以前的学校不同，确定是否转校";
								}
								if(!TextUtils.isEmpty(tip)){
									showConfirmDialog(MyDetailsInfoActivityJX.this, tip);
								}else{
									toggleEditMode();
								}
							}
						}else{
							ToastUtil.showToast(MyDetailsInfoActivityJX.this, "名字不能超过6个字！");
						}
					}else{
						ToastUtil.showToast(MyDetailsInfoActivityJX.this, "名字不能为空！");
					}
				}
			}
		}else if(id==R.id.detail_grade_layout){
			// The picker gets the current grade and school so it can list and pre-check choices. A
			// pick clears the class in onActivityResult.
			if(details.getTransferState() == 1){
				ToastUtil.showToast(mContext, "转校审核中,该内容不能修改");
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("fromType", GradClassChoseActivity.FROM_GRADE);
				bundle.putString("checkedId", gradeId);
				bundle.putString("from", "transschool");
				bundle.putString("checkedName", gradeName);
				bundle.putLong("checkedSchoolId", schoolId);
				Intent intent = new Intent(MyDetailsInfoActivityJX.this,GradClassChoseActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_GRADE);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}else if(id==R.id.detail_class_layout){
			if(details.getTransferState() == 1){
				ToastUtil.showToast(mContext, "转校审核中,该内容不能修改");
			}else{
				// A class can only be chosen after a grade, since the picker needs gradeId.
				if(gradeId == ""){
					ToastUtil.showToast(mContext, "请先选择年级");
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("fromType", GradClassChoseActivity.FROM_CLASS);
					bundle.putString("checkedId", classId);
					bundle.putString("checkedName", className);
					bundle.putString("gradeId", gradeId);
					bundle.putString("from", "transschool");
					bundle.putLong("checkedSchoolId", schoolId);
					Intent intent = new Intent(MyDetailsInfoActivityJX.this,GradClassChoseActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CLASS);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
				
			}
		}else if(id==R.id.relation_layout){
			// Relation uses the same picker with FROM_RELATION. Its result comes back under
			// REQUEST_RELATION.
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", GradClassChoseActivity.FROM_RELATION);
			bundle.putString("checkedId", classId);
			bundle.putString("checkedName", relationName);
			bundle.putString("gradeId", gradeId);
			bundle.putString("from", "transschool");
			Intent intent = new Intent(MyDetailsInfoActivityJX.this,GradClassChoseActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_RELATION);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}else if(id==R.id.child_phone_layout){
			ToastUtil.showToast(mContext, "请登录电脑端进行资料维护");
		}else if(id==R.id.detail_school_layout){
			// The school picker is started without a result code. Its choice arrives later as an
			// EventBus Intent in onEvent.
			if(details.getTransferState() == 1){
				ToastUtil.showToast(mContext, "转校审核中,该内容不能修改");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("student", role.getStuName());
				// The details' city id and name let the picker open on the current area.
				bundle.putString("areaAbb", details.getCityID());
				bundle.putString("areaName", details.getCityName());
				bundle.putBoolean("isTransSchool", true);
				ActivityLauncher.startActivity(MyDetailsInfoActivityJX.this, ActivityNames.openBusinessSelectDowntownActivity, bundle);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				schoolPickerOpen = true;
			}
		}else if(id==R.id.btn_seek_zhuanxiao){
			// After an approved transfer the button logs out. It resets the contacts refresh
			// values, clears notifications and group and chat messages, then logs out, and the
			// 10005 reply opens login.
			if(details.getTransferState() == 0){
				SharedPreferences.Editor	eidt = contactsPrefs.edit();
				// This is the same value checkUpdateContacts uses as its default, written together
				// with the flag set to true, exactly as on the post-save logout path.
				eidt.putString("datestring", "19700101");
				eidt.putBoolean("isupdatecontacts", true);
				eidt.commit();
				try {
					NotifyListDao.init().clearNotifyList();
					MessageDao.getInstance().deleteAllGroupMessages();
					MessageDao.getInstance().clearChatMessages();
				} catch (Exception e) {
					e.printStackTrace();
				}
				((BaseApplication)getApplicationContext()).setExitFlag(1);
				DialogUtil.showProgressDialog(MyDetailsInfoActivityJX.this, "正在退出登录...");
				AppGlobals.msgList = null;
				AccountApi.getInstance().logoutAccount(MyDetailsInfoActivityJX.this, MyDetailsInfoActivityJX.this);
				NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(getIntent().getIntExtra("id",0));
				finish();
			}else{
				// Under-review and failed states open the transfer info screen with the state
				// number.
				Intent intent = new Intent (this,TransShoolInfoLayoutActivity.class);
				intent.putExtra("transferState", details.getTransferState());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Builds the confirmation dialog from a custom layout. Confirming sends the update and
	 * cancelling only closes it.
	 */
	private void showConfirmDialog(Context context,String content){
		final AlertDialog ad = new AlertDialog.Builder(context).create();
		// show() has to come before getWindow().setContentView, so the dialog's window exists when
		// its layout is replaced.
		ad.show();//关键在下两行,使用window.setContentView,替换整个对话框窗口的布局
		Window window = ad.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		
		TextView tile = (TextView)window.findViewById(R.id.public_exit_tile);
		TextView contentTextView = (TextView)window.findViewById(R.id.public_exit_content);
		TextView canncle = (TextView)window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView)window.findViewById(R.id.public_exit_submit);
		tile.setText("温馨提示");
		contentTextView.setText(content);
		canncle.setText("取消");
		submit.setText("确定");
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.cancel();

				// The values are read again at confirm time and re-validated. An empty IC number
				// is sent as "".
				String studentName = studentNameEdit.getText().toString();
				String icNumber = icNumberEdit.getText().toString();
				String relation  = relationText.getText().toString();
				
				if(TextUtils.isEmpty(icNumber)){
					icNumber = "";
				}
				if(TextUtils.isEmpty(studentName)){
					ToastUtil2.showToastText(mContext, "学生姓名不能为空!");
					return;
				}
				if(TextUtils.isEmpty(relation)){
					ToastUtil2.showToastText(mContext, "与本人关系不能为空!");
					return;
				}
				if(StringUtil.isEmpty(classId) || StringUtil.isEmpty(gradeId)){
					ToastUtil2.showToastText(mContext, "年级班级信息不能为空!");
					return;
				}
				
				Map<String,String> params = new HashMap<String, String>();
				// School, grade and class ids are the ones picked on this screen.
				params.put("SchoolID", "" + schoolId);
				params.put("GradeID", gradeId);
				params.put("ClassID", classId);
				params.put("UserName", studentName);
				params.put("ICCardNum",icNumber);
				// The displayed relation label is mapped to the request's English code by
				// parseRelationShip.
				params.put("Relationship", parseRelationShip(relation));
				params.put("Gender", details.getStudentGender());
				// AppKey is a fresh value from StringUtil.getRandomDigitAndLetter on every submit.
				params.put("AppKey",""+ StringUtil.getRandomDigitAndLetter());
				AccountApi.getInstance().transschool(MyDetailsInfoActivityJX.this, "updateTransSchool", params, MyDetailsInfoActivityJX.this);
				// The progress dialog is closed at the top of onGetResult when the reply arrives.
				DialogUtil.showProgressDialog(MyDetailsInfoActivityJX.this, "正在修改资料...");
			}

			/**
			 * 将界面上的关系表述改为接口里面需要的关系描述
			 * @param relationShip 关系
			 * @return "Brother"哥哥; "Sister":姐姐;"Father":父亲; "Mother":母亲;"Other":其它;"": 本人
			 */
			private String parseRelationShip(String relationShip){
				// Unknown labels and "本人" both give "". Both spellings of "other" map to "Other".
				String result = "";
				if( "哥哥".equals(relationShip) ){
					result = "Brother";
				} else if( "姐姐".equals(relationShip)){
					result = "Sister";
				} else if( "父亲".equals(relationShip)) {
					result = "Father";
				}else if( "母亲".equals(relationShip) ) {
					result = "Mother";
				}else if( "本人".equals(relationShip) ) {
					result = "";
				}else if( "其它".equals(relationShip) ) {
					result = "Other";
				}else if( "其他".equals(relationShip) ) {
					result = "Other";
				}
				return result;
			}
		});

		canncle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.cancel();
			}
		});

	}

	/** 当天未更新且未标记需要更新时，获取通讯录 */
	private void checkUpdateContacts() {
		// The formatted date's first 8 characters (yyyyMMdd) are compared with the stored date.
		// The fetch runs only when they differ and the isupdatecontacts flag is false.
		if(!new SimpleDateFormat("yyyyMMdd hh:mm:ss").format(new Date()).substring(0, 8)
				.equals(contactsPrefs.getString("datestring", "19700101")) && !contactsPrefs.getBoolean("isupdatecontacts", false)){
			ContactsApi.getInstance().fetchContacts(this, this);
		}
	}
	
	/**
	 * 选择头像弹窗的点击事件
	 */
	private OnClickListener pickPhotoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The take-photo button only shows a toast here. Only the pick button launches an
			// intent.
			if(v.getId() == R.id.btn_take_photo){
				ToastUtil.showToast(mContext, "拍照");
			}else if(v.getId() == R.id.btn_pick_photo){
				doPickFaceImage();
			}
			// The popup is dismissed after any button click.
			if(picPopup != null){
				picPopup.dismiss();
			}
		}

		private void doPickFaceImage(){
			Intent intent;
			// Below API 19 the generic content picker is used, otherwise the media store picker.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			// The result returns to onActivityResult as REQUEST_PICK_IMAGE.
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}
	};
	
	/**
	 * Runs on the thread whose looper created it. what 1 reports a network failure, what 2 reports
	 * avatar success, and what 3 carries the uploaded Image to save its thumb path.
	 */
	private Handler resultHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://网络连接出现异常
				String strFailureCode = "网络连接失败，请重试！";
				ToastUtil.showToast(MyDetailsInfoActivityJX.this, strFailureCode);
				break;
			case 2://更换头像成功 
				ToastUtil.showToast(MyDetailsInfoActivityJX.this, "更换头像成功");
				break;
			case 3:
				Image avatar = (Image)msg.obj;
				uploadImagePathToServer(avatar.getThumb());
				break;
			}
		}

		private void uploadImagePathToServer(String thumb) {
			//上传头像地址到服务器
			AccountApi.getInstance().uploadAvatar(MyDetailsInfoActivityJX.this, thumb, thumb, "", MyDetailsInfoActivityJX.this);
			DialogUtil.showProgressDialog(MyDetailsInfoActivityJX.this, "正在读取资料，请稍候...");
			// The dialog is made cancelable so the user can dismiss it if the reply is slow.
			DialogUtil.setDialogCancelable(true);
		}
	};
	
	public static boolean isSdcardMounted(){
        // Returns true only for the MEDIA_MOUNTED state, so a read-only mount gives false.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                return true;
        }
        return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset on every result, whatever the request code or result.
		schoolPickerOpen = false;
		// Cancelled or failed results change nothing else.
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				// The content URI is resolved to a file path and rebuilt as a file URI, because
				// startCrop decodes the image from uri.getPath().
				Uri uri = data.getData();
				//取回真实路径
				String path = ImagePathResolver.getPath(mContext, uri);
				uri = Uri.fromFile(new File(path));
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					// The halved size of each side must be over 60. With integer division a
					// 121-pixel side gives 60 and is rejected, while 122 gives 61 and passes. An
					// undecodable image skips this check.
					int height = bitmap.getHeight()/2;
					int width = bitmap.getWidth()/2;
					if (height <= 60 || width <= 60) {
						ToastUtil.showToast(getApplicationContext(), "图片宽度或者高度太小，请重新选择！");
						return;
					}
				}
				startCrop(uri);
				break;
			case REQUEST_CAPTURE_IMAGE:
				if (isSdcardMounted()) {
					// A capture is read back from the fixed photoFileName inside StorageUtil's
					// image directory.
					Uri urifile = Uri.fromFile(new File(StorageUtil.getImageDir(mContext)+File.separator+photoFileName));
					startCrop(urifile);
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_CROP_IMAGE:
				// A crop without returned data is ignored.
				if (data != null) {
					handleCropResult(data);
				}
				break;
			case REQUEST_GRADE:
				// A new grade clears the class id, name and label, because the class has to belong
				// to the chosen grade.
				gradeId = data.getStringExtra("checkedId");
				gradeName = data.getStringExtra("checkedName");
				gradeText.setText(gradeName);
				classId = "";
				className = "";
				classText.setText("");
				break;
			case REQUEST_CLASS:
				classId = data.getStringExtra("checkedId");
				className = data.getStringExtra("checkedName");
				classText.setText(className);
				break;
			case REQUEST_RELATION:
				relationName = data.getStringExtra("checkedName");
				relationText.setText(relationName);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Decodes the bitmap through a stream. A missing file logs the error and returns null, and the
	 * stream is closed in finally.
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap decodeStream = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			decodeStream = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return decodeStream;
	}

	private void handleCropResult(Intent data) {
		// The cropper returns the bitmap under "data" because startCrop asks for return-data.
		Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(photo);
            DialogUtil.showProgressDialog(MyDetailsInfoActivityJX.this, "正在更换头像，请稍候...");
			DialogUtil.setDialogCancelable(true);
			// The bitmap is saved to a file because FileSender uploads a File. It is also recorded
			// so deleteTempFiles can remove it after the reply.
			tempImageFile = saveBitmapToFile(photo);
			tempFiles.add(tempImageFile);
			// The remote folder argument depends on the package name. For a package not listed
			// here no upload starts, though the icon below is still replaced.
			if("cn.teltaren.xxt.guangdong".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"userpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}else if("cn.teltaren.xxt".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"userpicpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}else if("cn.teltaren.xxt.zhejiang".equals(getPackageName())||"cn.teltaren.xxt.android.teacher".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"userpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}else if("teltaren.xxt.gz".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"image/userpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}else if("com.kuaike.app".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"userpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}else if("cn.teltaren.xxt.hebei".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"userpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}else if("cn.qtong.xxt.shandong".equals(getPackageName())){
				FileSender.getInstance().uploadImageFile(MyDetailsInfoActivityJX.this,"userpic",BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", tempImageFile, this);
			}
            // The new icon shows at once, before the upload finishes.
            userIcon.setImageDrawable(drawable);
        }
	}

	/**
	 * Writes the bitmap to the image directory under a name built from the current time. PNG is a
	 * lossless format, so the quality value of 100 has no effect on it.
	 */
	public File saveBitmapToFile(Bitmap bitmap) {
		String timeName = DateUtil.getYYmmddhhmmss(new Date())+".jpg";
		String imageName = StorageUtil.getImageDir(mContext)+ File.separator+timeName;
		File file = new File(imageName);
		FileOutputStream os = null;
		try {
			file.createNewFile();
			os = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		try {
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public void startCrop(Uri uri) {
		// Images smaller than 60 pixels on either side are rejected. An undecodable path goes
		// straight to the cropper.
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
		if (bitmap != null) {
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			if (height < 60 || width < 60) {
				ToastUtil.showToast(getApplicationContext(), "图片宽带或者高度太小，请重新选择！");
				return;
			}
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Requests a square crop scaled to 320 by 320, returned inline as a bitmap rather than
		// written to a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// The dialog is closed before dispatching, so every reply, success or failure, ends the
		// current progress dialog.
		DialogUtil.closeProgressDialog();
		
		// errorCode 1 or a null json is reported through the handler as a network failure. Every
		// other response is routed by its cmd string.
		if(errorCode!=1&&json!=null){
			// 10007 confirms the saved avatar path. uploadedImage was set by the upload branch
			// below before the handler sent this request, so that order is required.
			if(cmd.equals("10007")){
				Message message = new Message();
				message.what = 2;
				resultHandler.sendMessage(message);
				BaseApplication.getCurrentRole().setAvatarThumb(uploadedImage.getThumb());
				try {
					// The stored contact avatar is updated too. A database error is only logged,
					// and the screen still finishes.
					ContactsDao.getInstance(mContext).updateContactAvatar(String.valueOf(role.getUserId()), role.getUserType(), uploadedImage.getThumb());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				File file = new File(StorageUtil.getImageDir(mContext)+File.separator+photoFileName);
				file.delete();
				finish();
			}else if(cmd.equals("100026")){
				//详细资料读取
				try {
					// A state other than 1 shows the cmd and message and stops. A JSON error only
					// shows a toast, and parsing below still runs.
					int state = json.getInt("state");
					if(state!=1){
						ToastUtil.showToast(mContext, cmd+" Error Code:"+state + " "+json.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
				}
				//进行初始化界面显示资料
				details = FastJsonUtil.parseObject(json.toString(), RolePartialJX.class);
				//将详细资料写入本地缓存
				if(details != null){
					userDetailsPrefs.edit().putString("userdetails_"+role.getUserId()+"_"+BaseApplication.getCurrentRole().getUserType(), json.toString()).commit();
					//将结果进行初始化界面显示资料
					if(details.getTransferState()!=0){
						showDetails();
					}
				}
			}else if(cmd.equals("100027")){
				//修改资料
				try {
					// A state other than 1 shows the server message and keeps edit mode. On
					// success the screen leaves edit mode and stores the new transfer state and
					// its message.
					int state = json.getInt("state");
					if(state!=1){
						ToastUtil2.showToastText(mContext, json.getString("msg"));
						return;
					}else{
						toggleEditMode();
						details.setTransferState(json.getInt("transferState"));//审核状态(0:通过；1：审核中；2：未通过)
						details.setTransferStateMsg(json.getString("transferStateMsg"));//审核图标说明
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
				}
				// Ids that fail to parse stay 0.
				int numClassId = 0,numgradeId = 0;
				try {
					numClassId = Integer.parseInt(classId);
					numgradeId = Integer.parseInt(gradeId);
				} catch (Exception e) {
				}
				
				// The success toast appears only when the reply left the transfer state at -1.
				if (details.getTransferState() == -1) {
					ToastUtil.showToast(mContext, "修改资料成功!");
				}

				// Without a name change, showDetails re-renders from details, which also resets
				// the working school, grade and class copies. With a name change, the edited
				// values are copied into details and role before the forced logout.
				if(!infoChanged){
					showDetails();
				}else{				
					details.setClassId(numClassId);
					details.setClassName(className);
					details.setGradeId(numgradeId);
					details.setGradeName(gradeName);
					details.setStuName(studentNameEdit.getText().toString());
					details.setSchoolId(schoolId);
					details.setRelationShip(relationText.getText().toString());
					details.setStudentICCardNum(icNumberEdit.getText().toString());
					details.setStuNumber(stuNumber);
					details.setSchoolName(schoolName);
					role.setStuName(studentNameEdit.getText().toString());
					role.setRelation(relationText.getText().toString());
					
					// These are the same contacts refresh values that the approved-transfer button
					// writes before logging out.
					SharedPreferences.Editor	eidt = contactsPrefs.edit();
					eidt.putString("datestring", "19700101");
					eidt.putBoolean("isupdatecontacts", true);
					eidt.commit();
					
					if(infoChanged){
						try {
							NotifyListDao.init().clearNotifyList();
							MessageDao.getInstance().deleteAllGroupMessages();
							MessageDao.getInstance().clearChatMessages();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					ToastUtil2.showToastText(mContext, "资料修改成功，需重新登录");
					((BaseApplication)getApplicationContext()).setExitFlag(1);
					DialogUtil.showProgressDialog(MyDetailsInfoActivityJX.this, "正在退出登录...");
					AppGlobals.msgList = null;
					AccountApi.getInstance().logoutAccount(MyDetailsInfoActivityJX.this, MyDetailsInfoActivityJX.this);
					NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.cancel(getIntent().getIntExtra("id",0));
					
				}

			}else if("10005".equals(cmd)){
				//清除缓存并重新登录
				userDetailsPrefs.edit().putString("userdetails_"+role.getUserId()+"_"+BaseApplication.getCurrentRole().getUserType(), "").commit();
				UserSession.getInstance().clearCache();
				XXTBaseActivity.exit();
				Bundle bundle =new Bundle();
				if(details.getTransferState()==0){
					bundle.putString("act_jx_from", "relogin");
				}
				ActivityLauncher.startActivity(MyDetailsInfoActivityJX.this, ActivityNames.loginActivity,bundle);
		
				finish();
			}else {
				// 上传头像的返回结果
				String response = json.toString();
				Type listType = new TypeToken<UploadFacePicBean>() {}.getType();
				Gson gson = new Gson();
				UploadFacePicBean picBean = null;
				try {
					picBean = gson.fromJson(response, listType);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					deleteTempFiles();
				}
				uploadedImage = new Image();
				uploadedImage.setOriginal(picBean.getOriginal());
				uploadedImage.setThumb(picBean.getThumb());
				
				Message message = new Message();
				message.what = 3;
				// The handler reads this Image as msg.obj in case 3.
				message.obj = uploadedImage;
				// what 3 makes the handler send the new thumb path to the server through
				// uploadAvatar (10007).
				resultHandler.sendMessage(message);
			}
		}else{
			// An errorCode of 1 or a missing json both end here as a network failure toast.
			Message message = new Message();
			message.what = 1;
			resultHandler.sendMessage(message);
		}
	}
	
	/**
	 * Deletes every recorded crop file. The list is not cleared, so later calls try the same files
	 * again.
	 */
	private void deleteTempFiles() {
		for(File tempFile : tempFiles){
			tempFile.delete();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The listener is removed while setText runs, so the change does not trigger this method
	 * again. When calculateLength exceeds 6, only the last character is dropped and the cursor
	 * moves to the end.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		studentNameEdit.removeTextChangedListener(this);
		String name = s.toString();
		if(StringUtil.calculateLength(name)>MAX_NAME_LENGTH){
			name = name.substring(0, name.length()-1);
			studentNameEdit.setText(name);
			studentNameEdit.setSelection(name.length());
		}
		studentNameEdit.addTextChangedListener(this);
	}
	
	/**
	 * 学校选择结果回调
	 * @param data 携带schoolID和schoolName
	 */
	public void onEvent(Intent data) {
		// schoolID arrives as a string and is parsed to a long. Choosing a school clears the grade
		// and class ids and labels, so both must be picked again before saving.
		schoolId = Long.parseLong(data.getStringExtra("schoolID"));
		schoolName = data.getStringExtra("schoolName");
		schoolText.setText(schoolName);
		gradeText.setText("");
		classText.setText("");
		classId = "";
		gradeId = "";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus registration made in onCreate, so no school selection is delivered
		// to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
}
