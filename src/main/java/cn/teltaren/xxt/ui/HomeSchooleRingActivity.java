/*
 * Shows the home-school circle screen: onCreate reads the teacher's class list from the intent,
 * picks the fragments, radio labels, titles and button visibility from the app package name and
 * the current role, then builds the menu popup and wires the listeners. The fragment list is
 * handed to FragmentSwitcher together with the radio group that switches between the fragments.
 * Clicks pass through onClick, which sends a missing role or user id 112 to the login screen
 * before handling any button. API results for command "100410" are parsed into square items and
 * stored through HomeschoolDb.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.FragmentSwitcher;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.ui.circle.InterestCircleFragment;
import cn.teltaren.xxt.ui.circle.fjcircle.FJCircleFragment;
import cn.teltaren.xxt.ui.dynamic.CreateTopicsActivity;
import cn.teltaren.xxt.ui.dynamic.FJParentSchoolDynamicFragment;
import cn.teltaren.xxt.ui.dynamic.FJTeacherSchoolDynamicFragment;
import cn.teltaren.xxt.ui.dynamic.GDSchoolDynamicFragment;
import cn.teltaren.xxt.ui.dynamic.SchoolDynamicFragment;
import cn.teltaren.xxt.ui.dynamic.jx.JxSchoolDynamicTypeFragment;
import cn.teltaren.xxt.ui.dynamic.zj.ZJSchoolDynamicFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.view.HighlightImageView;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeSchooleRingActivity extends XXTBaseFragmentActivity implements View.OnClickListener , IApiCallBack{

    /**
     * Kept as a field so the popup builder and the error toast in onGetResult can use the activity
     * as a Context.
     */
    Context context = this;
    String packageName;
    List<String> menuTitle ;
    ClassList classList;
    private FragmentSwitcher pagerAdapter;
    /**
     * Filled once by initFragments; its order is the order FragmentSwitcher receives alongside
     * rg_msg_dyn.
     */
    public  List<Fragment> fragments = new ArrayList<Fragment>();
    PopupWindow moreButtonPop;
    //显示更多按钮
    HighlightImageView moreHomeSchooleCircle;
    //菜单popupWindow
    PopupWindow popupWindow;
    //上方全部按钮
    CheckBox cb_all;
    //群信息按钮(RadioButton)
    RadioButton rb_message;
    //群信息动态
    RadioButton rb_msg_dynamic;
    RadioGroup rg_msg_dyn;
    ZJSchoolDynamicFragment zjFragment;
    //发表话题按钮
    HighlightImageView issueTopics;
    //发送动态按钮
    HighlightImageView sendDynamic;
    //显示頭部標題
    private TextView tv_title;
    private TextView title;
    /**
     * Id of the selected class; 0 is also the id given to the "全部" entry that initFragments adds.
     */
    int classId=0;
    String classIdName;
    //返回按钮
    private ImageView  back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_circle_activity);
		// The order matters: classList must be read before initFragments adds the "全部" entry,
		// initViews must find the views that initFragments and initListener use, and getMenuTitle
		// needs the packageName field set by initFragments and must fill menuTitle before
		// initPopup passes it on.
		getClassList();
		initViews();
		initFragments();
		getMenuTitle();
		initPopup();
		initListener();
	}
	
	/**
	 * 教师角色时读取任教班级列表
	 */
	private void getClassList(){
		// Only user type 1 reads the "TeachClasses" extra; for any other type, or no role,
		// classList stays null, so no "全部" entry is added and showClassesPopup leaves the grid
		// without an adapter.
		if(BaseApplication.getCurrentRole() != null && BaseApplication.getCurrentRole().getUserType() == 1){
			classList = (ClassList) getIntent().getSerializableExtra("TeachClasses");
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		sendDynamic.setOnClickListener(this);
		moreHomeSchooleCircle.setOnClickListener(this);
		rb_message.setOnCheckedChangeListener(new RingMessageCheckedListener(this));
		rb_msg_dynamic.setOnCheckedChangeListener(new RingDynamicCheckedListener(this));
		cb_all.setOnCheckedChangeListener(new RingPopupCheckedListener(this));
		issueTopics.setOnClickListener(new SchoolRingClickListener(this));
		findViewById(R.id.tv_dynamic).setOnClickListener(new CircleListClickListener(this));
	}
	
	private void initViews(){
		back = (ImageView) findViewById(R.id.btn_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		title = (TextView) findViewById(R.id.title);
		moreHomeSchooleCircle = (HighlightImageView) findViewById(R.id.more_home_school_circle);
		cb_all = (CheckBox) findViewById(R.id.cb_classes_select);
		rg_msg_dyn = (RadioGroup) findViewById(R.id.circle_square_radiogroup);
		sendDynamic=(HighlightImageView) findViewById(R.id.tv_send_dynamic);
		issueTopics=(HighlightImageView) findViewById(R.id.iv_send_dynamic);
		rb_message = (RadioButton) findViewById(R.id.rb_circle);
		rb_msg_dynamic = (RadioButton) findViewById(R.id.rb_square);
	}
	
	private void initFragments() {
		packageName = getPackageName();
		// 给classList里面添加一个全部班级数据
		if(classList!=null && classList.getItems()!=null && classList.getItems().size()>0){
			ClassItem classItem = new ClassItem();
			classItem.setId(0);
			classItem.setName("全部");
			classList.getItems().add(0, classItem);
			classId = classList.getItems().get(0).getId();
			classIdName = classList.getItems().get(0).getName();
			cb_all.setTextSize(17);
			cb_all.setText(classList.getItems().get(0).getName()+"班级动态");
		}

		// Each branch adds one or two fragments by package name and role. A non-teacher in the
		// package tested together with user type 1 fails that combined test and falls to the final
		// else, which gives SchoolDynamicFragment followed by InterestCircleFragment.
		if("cn.teltaren.xxt".equals(packageName)){
			fragments.clear();
			Role role = BaseApplication.getCurrentRole();
			// User type 1 gets the teacher dynamic fragment; types 2, 3 and every other type get
			// the parent one, and the circle fragment always comes second.
			if(role.getUserType() == 1){
				fragments.add(new FJTeacherSchoolDynamicFragment());
			}else if(role.getUserType() == 2 || role.getUserType() ==3){
				fragments.add(new FJParentSchoolDynamicFragment());
			}else {
				fragments.add(new FJParentSchoolDynamicFragment());
			}
			fragments.add(new FJCircleFragment());
		}else if ("cn.teltaren.xxt.zhejiang".equals(packageName)||"cn.teltaren.xxt.android.teacher".equals(packageName)) {
			// A non-zero role level puts the ZJ dynamic fragment, kept in zjFragment, before the
			// circle; level 0 or no role gives only the circle fragment.
			if(BaseApplication.getCurrentRole()!=null && BaseApplication.getCurrentRole().getLevel()!=0){
				zjFragment = new ZJSchoolDynamicFragment();
				fragments.add(zjFragment);
				fragments.add(new FJCircleFragment());
			}else{
				fragments.add(new FJCircleFragment());
			}
		}else if("com.kuaike.app".equals(packageName)||"cn.qtong.xxt.shandong".equals(packageName)||"cn.teltaren.xxt.hebei".equals(packageName)){
		    // Both tabs use the same fragment class, told apart by the type argument 1 or 2.
		    fragments.add(new JxSchoolDynamicTypeFragment(1));
		    fragments.add(new JxSchoolDynamicTypeFragment(2));
		} else if("cn.teltaren.xxt.guangdong".equals(packageName)
                && BaseApplication.getCurrentRole().getUserType() == 1){
			// classId is 0 here: with a non-empty teacher list it was set from the "全部" entry
			// inserted above, otherwise it keeps its default.
			fragments.add(new GDSchoolDynamicFragment(classId));
		}else if("teltaren.xxt.gz".equals(packageName)){
		    Role role=BaseApplication.getCurrentRole();
		    // A null role or user id 112 gets only the circle fragment; any other role also gets
		    // SchoolDynamicFragment in front of it.
		    if (role==null||role.getUserId()==112) {
                fragments.add(new FJCircleFragment());
            }else {
                fragments.add(new SchoolDynamicFragment());
                fragments.add(new FJCircleFragment());
            }
        }else{
			fragments.add(new SchoolDynamicFragment());
			fragments.add(new InterestCircleFragment());
		}
		
		// Sets the radio button labels; the three packages in the middle branch relabel both
		// buttons, the others only the second one.
		if("cn.teltaren.xxt".equals(packageName)
			||"cn.teltaren.xxt.zhejiang".equals(packageName)
			||"cn.teltaren.xxt.android.teacher".equals(packageName)){
			rb_msg_dynamic.setText(getResources().getString(R.string.square));
		}else if("com.kuaike.app".equals(packageName)||"cn.qtong.xxt.shandong".equals(packageName)||"cn.teltaren.xxt.hebei".equals(packageName)){
            rb_message.setText("校圈");
            rb_msg_dynamic.setText("班圈");
        }else{
			rb_msg_dynamic.setText("广场");
		}

		// Per package, chooses which of cb_all, title, tv_title, the back button, the radio group
		// and the send buttons are visible; in this first branch only user type 1 sees the class
		// selector cb_all, everyone else sees the plain title.
		if("cn.teltaren.xxt.guangdong".equals(packageName)){
			title.setText("班级动态");
			Role role = BaseApplication.getCurrentRole();
			if(role.getUserType() == 1){
				cb_all.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
			}else{
				cb_all.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
			}
			back.setVisibility(View.VISIBLE);
			rg_msg_dyn.setVisibility(View.GONE);
		}else if("cn.teltaren.xxt".equals(packageName)) {
			back.setVisibility(View.GONE);
			rg_msg_dyn.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		}else if("cn.teltaren.xxt.android.teacher".equals(packageName)){
			Role role = BaseApplication.getCurrentRole();
			// Level 0 hides the tab bar and checks the second button, leaving a single titled
			// page; a non-zero level shows the tabs and shows the send-dynamic button in place of
			// the topic button.
			if(role.getLevel()==0){
				rg_msg_dyn.setVisibility(View.GONE);
				tv_title.setVisibility(View.VISIBLE);
				rb_msg_dynamic.setChecked(true);
				issueTopics.setVisibility(View.GONE);
			}else{
				rg_msg_dyn.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
				issueTopics.setVisibility(View.GONE);
				sendDynamic.setVisibility(View.VISIBLE);
			}
			back.setVisibility(View.GONE);
		}else if("cn.teltaren.xxt.zhejiang".equals(packageName)){
			Role role = BaseApplication.getCurrentRole();
			if(role.getLevel()==0){
				rg_msg_dyn.setVisibility(View.GONE);
				tv_title.setVisibility(View.VISIBLE);
				rb_msg_dynamic.setChecked(true);
				issueTopics.setVisibility(View.GONE);
			}else{
				rg_msg_dyn.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
			}
			back.setVisibility(View.GONE);
		}else if("com.kuaike.app".equals(packageName)||"cn.qtong.xxt.shandong".equals(packageName)||"cn.teltaren.xxt.hebei".equals(packageName)){
		    back.setVisibility(View.GONE);
            rg_msg_dyn.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
		}else if ("teltaren.xxt.gz".equals(packageName)) {
		    rb_msg_dynamic.setText(getResources().getString(R.string.square));
            back.setVisibility(View.GONE);
            rg_msg_dyn.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        }else{
			title.setText("家校圈");
			title.setVisibility(View.VISIBLE);
			rg_msg_dyn.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
		}
		// Built only after the fragment list is complete, so the checked-state changes below are
		// made with the switcher already attached to the radio group.
		pagerAdapter = new FragmentSwitcher(this, fragments, R.id.home_school_circle_cotent,rg_msg_dyn);
        Role role=BaseApplication.getCurrentRole();
		// Outside the three packages of the two-tab branch, a null role or user id 112 overrides
		// the per-package layout: tabs hidden, tv_title shown, second button checked and the topic
		// button hidden.
		if((role==null||role.getUserId()==112)&&!"com.kuaike.app".equals(packageName)&&!"cn.qtong.xxt.shandong".equals(packageName)&&!"cn.teltaren.xxt.hebei".equals(packageName)) {
            rg_msg_dyn.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            rb_msg_dynamic.setChecked(true);
            issueTopics.setVisibility(View.GONE);
        }
        // These packages start with the first button drawn selected and the second unselected.
        if("com.kuaike.app".equals(packageName)||"cn.teltaren.xxt.zhejiang".equals(packageName)||"cn.qtong.xxt.shandong".equals(packageName)||"cn.teltaren.xxt.hebei".equals(packageName)||"teltaren.xxt.gz".equals(packageName)){
            rb_message.setBackgroundResource(R.drawable.gd_msg_s);
            rb_msg_dynamic.setBackgroundResource(R.drawable.gd_sms_n);
		}
		// This package starts on the second button, with the drawables swapped to match.
		if("cn.teltaren.xxt.android.teacher".equals(packageName)){
        	rb_msg_dynamic.setChecked(true);
    		rb_message.setChecked(false);
    		rb_message.setBackgroundResource(R.drawable.gd_msg_n);
    		rb_msg_dynamic.setBackgroundResource(R.drawable.gd_sms_s);
		}
	}
	
	private void showPop(){
		
		// Each call inflates a new view and creates a new full-screen PopupWindow, replacing
		// moreButtonPop, anchored below the send-dynamic button.
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_menu_popu_item, null);
		// 实例化popup
		moreButtonPop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		moreButtonPop.showAsDropDown(findViewById(R.id.tv_send_dynamic));
		moreButtonPop.setFocusable(true);
		
		LinearLayout more_dislayout = (LinearLayout) view
				.findViewById(R.id.more_dislayout);
		
		// The outer layout's touch listener is given this activity; the two menu entries route
		// their clicks to onClick below.
		more_dislayout.setOnTouchListener(new ActivityTouchListener(this));
		
		view.findViewById(R.id.create_dynamic).setOnClickListener(this);
		view.findViewById(R.id.create_topic).setOnClickListener(this);
	}	

	public void closeMoreButtonPop() {
		// The arrow drawable is reset even when the popup is not showing.
		moreHomeSchooleCircle.setBackgroundResource(R.drawable.pull_down_s);
		if (moreButtonPop != null && moreButtonPop.isShowing())
			moreButtonPop.dismiss();
	}	
	
	@Override
	public void onClick(View v) {
		// Every click, the back button included, is turned into opening the login screen when the
		// role is missing or its user id is 112.
		Role role =BaseApplication.getCurrentRole();
		if(role==null||role.getUserId()==112){
		    ActivityLauncher.startActivityByAction(this, ActivityNames.loginActivity);
		    return;
		}
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (id == R.id.more_home_school_circle) {
			// Toggles the more popup: the first click builds and shows it, later clicks close it
			// when it is showing or rebuild it otherwise, switching the arrow drawable each time.
			if (moreButtonPop == null) {
				showPop();
				moreHomeSchooleCircle.setBackgroundResource(R.drawable.pull_down_n);
			} else {
				if (moreButtonPop.isShowing()) {
					closeMoreButtonPop();
				} else {
					moreHomeSchooleCircle.setBackgroundResource(R.drawable.pull_down_n);
					showPop();
				}
			}
		} else if (id == R.id.create_topic) {
			closeMoreButtonPop();
			ActivityNavigator.startActivity(HomeSchooleRingActivity.this,CreateTopicsActivity.class);
		} else if (id == R.id.create_dynamic) {
			closeMoreButtonPop();
			ActivityLauncher.startActivityByAction(HomeSchooleRingActivity.this,ActivityNames.createDyamicActivity);
		} else if (id == R.id.tv_send_dynamic) {
			// popupWindow is built by initPopup during onCreate; it opens below the send button,
			// shifted 130 pixels left and 3 down.
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				popupWindow.showAsDropDown(findViewById(R.id.tv_send_dynamic),-130,3);
			}
		}
		
	}
	
	private void getMenuTitle(){
		menuTitle = new ArrayList<String>();
		// The first check calls getPackageName() while the rest read the packageName field set
		// earlier by initFragments. Outside these four packages "发表话题" is added first, giving four
		// entries instead of three.
		if(!"cn.teltaren.xxt".equals(getPackageName()) 
		&&!"cn.teltaren.xxt.zhejiang".equals(packageName) 
		&&!"cn.teltaren.xxt.android.teacher".equals(packageName)
		&&!"teltaren.xxt.gz".equals(packageName)){
			menuTitle.add("发表话题");
		}
		menuTitle.add("回复我的");
		menuTitle.add("我的话题");
		menuTitle.add("我的收藏");
	}
	
	//初始化弹窗
	private void initPopup(){
		// The popup shows the menuTitle entries, with item clicks going to a
		// MyItemMenuClickListener holding this activity.
		popupWindow = PopupWindowUtil.createPopupView(context, getPackageName(), menuTitle, new MyItemMenuClickListener(this));
	}
	
	
	@Override
    public void onGetResult(String url, String cmd,JSONObject json, int errorCode) {
            // Only command "100410" is handled; any errorCode other than 1 with a non-null json
            // counts as success, and every other case shows the network error toast.
            if("100410".equals(cmd)){
                if(errorCode!=1 && null!=json){
                LableListBean lableListBean=FastJsonUtil.parseObject(json.toString(), LableListBean.class);
                List<SquareBean> square_list=lableListBean.getItems();
                HomeschoolDb mDb = null;
                try {
                    mDb = HomeschoolDb.getInstance(this);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                
                DatabaseHelper helper = DatabaseHelper.getHelper(this, BaseApplication.getCurrentRole().getUserId(), BaseApplication.getCurrentRole().getUserType());
                // Opens a connection on the current user's writable database, keyed by
                // AppGlobals.currentTitle, with auto-commit off and commits it after the loop; an
                // SQLException from a save skips the commit and is only printed.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(AppGlobals.currentTitle), true);
                conn.setAutoCommit(false);
                
                try {
                    
                    if(null!=square_list){
                        for (SquareBean child :square_list) {
                            mDb.saveSquare(child);
                        }
                        
                    }
                    conn.commit(null);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                
                }else{
                    ToastUtil.showToast(context, "网络连接出错，请重试...");
                }
            }
        
    }

    //班级选择popupWindow
    PopupWindow popupWindow_classWeight;
    /**
     * Creates the PopupWindow once and reuses it; each call inflates a fresh grid view and sets it
     * as the content. The caller shows the popup.
     */
    public void showClassesPopup() {
		View view = getLayoutInflater().inflate(R.layout.classes_pop_window, null, false);
		if(popupWindow_classWeight==null){
			popupWindow_classWeight = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		popupWindow_classWeight.setContentView(view);
		popupWindow_classWeight.setOutsideTouchable(true);// 设置外部可点击--按back可以取消显示
		GridView gvClasses = (GridView) view.findViewById(R.id.gv_classes);
		// With no class list the grid gets no adapter; otherwise it lists every item, including
		// the "全部" entry at position 0 when initFragments added it.
		if(classList!=null){
			gvClasses.setAdapter(new ClassSelectAdapter(this, this, classList.getItems()));
		}
	}
}
