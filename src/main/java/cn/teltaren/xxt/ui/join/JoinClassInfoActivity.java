/*
 * Shows a class's thumbnail, head teacher, school and introduction, and offers a join button. For
 * type 1 or 2 the details come from intent extras filled by the previous screen; any other type
 * fetches them from the server, and onGetResult fills the views for cmd "100213". The join button
 * sends users with no role, or whose role has user id 112, to QuickLoginActivity with isJoinClass
 * set; other users go to InputStudentInfoActivity only in the guangdong package. activeInstance is
 * cleared in onDestroy only while it still refers to this instance.
 */
package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.QuickLoginActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.R;

import com.android.volley.toolbox.ImageLoader;

import org.json.JSONObject;

/**
 *
 * 班级信息
 * 
 */

public class JoinClassInfoActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {

	/**
	 * Holds the last created instance, while it is alive, so InputStudentInfoActivity can finish
	 * this screen after login.
	 */
	public static Activity activeInstance;
	
	private ImageView backButton;
	private CircleImageView classIcon;
	private TextView headmasterText,schoolText,introText;
	private Button joinButton;

	/**
	 * Shared loader passed to CircleImageView.setImageUrl on both display paths.
	 */
	ImageLoader imageLoader = RequestManager.getImageLoader();
	
	private int type;
	private long classId;
	private String classCode;
	
	private SharedPreferences preferences;
	private long sessionId;
	private long pendingId;
	
	private String classThumb,teacherName,schoolName,desc;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.join_class_classinfo_activity);
		activeInstance=this;
		type = getIntent().getIntExtra("type", 0);
		classId = getIntent().getLongExtra("classId", 0);
		classCode = getIntent().getStringExtra("classCode");
		classThumb = getIntent().getStringExtra("classThumb");
		teacherName = getIntent().getStringExtra("teacherName");
		schoolName = getIntent().getStringExtra("schoolName");
		desc = getIntent().getStringExtra("desc");
		
		initViews();
        loadClassInfo();
    }

    @Override
    protected void onDestroy() {
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }
    
    /**
     * 初始化控件
     */
    private void initViews(){
    	backButton = (ImageView)findViewById(R.id.btn_back);
    	backButton.setOnClickListener(this);
    	classIcon = (CircleImageView)findViewById(R.id.classinfo_icon);
    	headmasterText = (TextView)findViewById(R.id.classinfo_headmaster);
    	schoolText = (TextView)findViewById(R.id.classinfo_schoolname);
    	introText = (TextView)findViewById(R.id.classinfo_introduce_content);
    	joinButton = (Button)findViewById(R.id.join_class_btn);
    	// The button background is set in code rather than taken from the layout.
    	joinButton.setBackgroundResource(R.drawable.theme_color_public_btn);
    	joinButton.setOnClickListener(this);
    }
    
    private void loadClassInfo(){
    	if(type == 1 || type == 2){
    		// The thumbnail is loaded only for a non-empty, valid URL; otherwise the layout's
    		// default image stays.
    		if(!StringUtil.isEmpty(classThumb) && UIUtil.isValidUrl(classThumb)){
    			classIcon.setImageUrl(classThumb, imageLoader);
    		}
    		headmasterText.setText("班主任："+teacherName);
    		schoolText.setText("学校："+schoolName);
    		introText.setText(desc);
    		return;
    	}
    	// The dialog is closed in the finally block of onGetResult.
    	DialogUtil.showProgressDialog(this, "正在加载...");
    	ContactsRequestApi.getInstance().loadClassInfo(this, classId, this);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.join_class_btn) {
			// A role is required for the student-info path; for other packages this branch does
			// nothing.
			if(role!=null&&role.getUserId()!=112){
				if("cn.teltaren.xxt.guangdong".equals(pkName)){
					Bundle bundle = new Bundle();
					bundle.putLong("classId", classId);
					bundle.putString("classCode", classCode);
					bundle.putInt("type", type);
					ActivityNavigator.startActivity(JoinClassInfoActivity.this, InputStudentInfoActivity.class, bundle);
				}
			}else {
				//创建家长注册
				Intent intent = new Intent(JoinClassInfoActivity.this,QuickLoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("classId", classId);
				bundle.putString("classCode", classCode);
				bundle.putBoolean("isJoinClass", true);
				// QuickLoginActivity gets type 3, and the join type from this screen goes under
				// "joinType".
				bundle.putInt("type", 3);
				bundle.putInt("joinType",type);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// An errorCode of 1 or a missing body is treated as a network failure.
			if(errorCode==1||json==null){
				//网络连接错误
                ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			}else if("100213".equals(cmd)){
				int state = json.getInt("state");
				// State 1 shows the details; any other state toasts msg, and a missing msg makes
				// getString throw into the catch below.
				if(state == 1 || json.getString("msg") == null){
					if(json.has("thumb")){
						String thumb = json.getString("thumb");
						if(!StringUtil.isEmpty(thumb) && UIUtil.isValidUrl(thumb)){
							classIcon.setImageUrl(thumb, imageLoader);
						}
					}
					
					// A missing or empty teacher or school still sets its label with an empty
					// value, while a missing or empty intro leaves introText unchanged.
					String headmaster = json.has("teacher")?json.getString("teacher"):"";
					if(headmaster==null||headmaster.length()<=0)
						headmaster = "";
					headmasterText.setText("班主任："+headmaster);
					
					String schoolname = json.has("school")?json.getString("school"):"";
					if(schoolname==null||schoolname.length()<=0)
						schoolname = "";
					schoolText.setText("学校："+schoolname);
					
					if(json.has("intro")){
						String intro = json.getString("intro");
						if(intro!=null&&intro.length()>0){
							introText.setText(intro);
						}
					}
				}else{
                    ToastUtil.showToast(mContext, json.getString("msg"));
				}
			}
		} catch (Exception e) {
            ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally{
			DialogUtil.closeProgressDialog(); 
		}
	}
}
