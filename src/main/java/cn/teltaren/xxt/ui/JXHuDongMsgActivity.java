/*
 * Builds a class-interaction home screen inside a pull-to-refresh scroll view. The content holds a
 * term progress bar, a banner slideshow, a scrolling notice, and either a message list or a paged
 * tool grid, chosen by the role's user type. Non-type-1 roles also get a strip of recent class
 * photos. When pkName is one of three listed values, onCreate reads the current role, inflates and
 * wires the views, then asks InteractApi and PhotoApi for data with this activity as callback.
 * Every reply lands in onGetResult, which branches on the JSON cmd field or the result string and
 * updates the shared lists and views. Lifecycle methods rebuild the local item lists and post
 * fixed message codes to uiHandler. ToolPageHandler and ScrollPageLoader add grid pages built from
 * toolItems.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.GridPhotoAdapter;
import cn.teltaren.xxt.adapter.HudongMessageAdapter;
import cn.teltaren.xxt.adapter.HudongMsgAdapter;
import cn.teltaren.xxt.adapter.HudongMsgAdapter2;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpTypeBean;
import cn.teltaren.xxt.bean.FoundCpTypeList;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.bean.PhotosList;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.view.MarqueeTextView;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.NumberSeekBar;
import cn.teltaren.xxt.view.PageControlView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;
import cn.teltaren.xxt.view.XxtScrollLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gc.flashview.FlashView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 - 趣味学圈
 */
@SuppressLint("NewApi")
public class JXHuDongMsgActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack,MarqueeTextView.scrollCallbackInterface {

    /**
     * Outer pull-to-refresh view. Its inner ScrollView receives contentLayout at the end of
     * initViews, and onGetResult ends its refresh on every reply.
     */
    PullToRefreshScrollView refreshScrollView;
    private FlashView slideshowView;
    private XxtScrollLayout scrollLayout;
    private PageControlView pageControl;
    private NoScrollGridView toolsGridView;
    private TextView titleText;
    private ImageView attendanceView;
    private HighlightImageView settingView;

    /**
     * Cached from the current role in onCreate. Most branches below call role.getUserType() again
     * instead of reading this copy.
     */
    private int userType;
    /**
     * Level of the current role; it gates which requests loadInitialData sends and is passed to
     * the RoleAccessChecker checks in onClick.
     */
    int userLevel;
    private LinearLayout cpListLayout;
    private NetworkImageView cpImage1;
    private NetworkImageView cpImage2;
    Context context;
    private LinearLayout momentLayout;
    private NoScrollGridView momentGridView;
    private ImageView pickPhotoView;
    private ImageView takePhotoView;
    /**
     * 作业通知列表
     */
    NoScrollListView msgListView;
    private static final byte DEFAULT_PHOTO_COUNT = 5;

    List<Map<String, String>> msgItems = new ArrayList<Map<String, String>>();
    private static final int TYPE_NONE = 0x0;
    private static final int TYPE_ONE = 0x1;

    /**
     * Filled by the cmd 10028 branch of onGetResult. It is never cleared there, so each such reply
     * appends to what earlier replies gathered, and the whole list is written to ContactsDao.
     */
    private ArrayList<PublicCountDetailsList> countDetails = new ArrayList<PublicCountDetailsList>();

    /**
     * Obtained in onCreate, and again in onStart and onResume while still null, because
     * getInstance may throw. buildMsgItems uses it directly.
     */
    private MessageDao dbHelper = null;

    /**
     * 学期设置
     */
    private  NumberSeekBar termSeekBar;
    private TextView termWeekText;

    /**
     * Class of the current role; sent as a string with the photo page request and as a long in the
     * photo picker bundle.
     */
    int classId;
    SelectPicPopupWindow popupWindow;

    ArrayList<String> photoPaths;
    private Intent launchIntent;
    private int pageIndex;

    /**
     * 广告
     */
    List<GuangGaoBean> adBeans = new ArrayList<GuangGaoBean>();
    /**
     * Term start and end, in the same unit as DateUtil.getCurrentTime(), since they are compared
     * with it. A value of 0 means unknown, and every range check requires both values to be above
     * 0 with end after start.
     */
    private long termStart = 0;
    private long termEnd = 0;


    /**
     * Categories from the "100910" reply. bindCpTypes shows at most the first two.
     */
    private ArrayList<FoundCpTypeBean> cpTypes = new ArrayList<>();
    private String pendingUrl = "";

    /**
     * 学校公告
     */
    private LinearLayout noticeLayout;
    private MarqueeTextView noticeText;
    private ImageView noticeCloseView;
    private ImageView noticeIcon;
    private ImageView noticeMoreView;

    /**
     * Photos currently shown in momentGridView. It is cleared and refilled only when a photo reply
     * has at least one item, so an empty reply keeps the previous grid.
     */
    final List<Photos> photosList = new ArrayList<Photos>();
    /**
     * 判断是否是从相册返回
     */
    boolean pendingPhotoResult = false;
    //拍照
    List<Image> images = new ArrayList<Image>();
    private List<Image> imageBeans = new ArrayList<Image>();
    private int selectedIndex = 0;
    private ArrayList<File> pendingFiles = new ArrayList<File>();
    /**
     * Shared by both popups opened in onClick; the PhotoPickClickListener gets this activity to
     * act on the chosen option.
     */
    View.OnClickListener popupClickListener = new PhotoPickClickListener(this);
    /**
     * Created in onCreate and bound by ToolPageHandler once grid pages exist; it decides when
     * PageLoadTask runs.
     */
    private ScrollPageLoader scrollPageLoader;
    /**
     * Created in onCreate on the main thread, so PageLoadTask, which sends to it from a worker
     * thread, has its messages handled on the main thread.
     */
    public ToolPageHandler handler;
    /**
     * Click listener given to every grid page that ToolPageHandler creates.
     */
    public AdapterView.OnItemClickListener gridItemClickListener = new HuDongMsgItemClickListener2(this);
    private ScrollView refreshContent = null;
    /**
     * Public screen index; it is not read or written in the code shown.
     */
    public int currentScreen = 0;
    /**
     * Receives the empty messages 1 and 2 and the refresh runnables; their handling lives in
     * HuDongMsgHandler2.
     */
    Handler uiHandler = new HuDongMsgHandler2(this);
    /**
     * Rebuilds the message entries on return to the activity. Clearing first keeps buildMsgItems
     * from appending a second copy of each entry.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        msgItems.clear();
        buildMsgItems();
        // Set to 1 here and in onCreate, and reset to 0 in onPause.
        AppGlobals.unreadCount = 1;
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessage(2);
    }

    /**
     * Resets the global counter that onCreate and onRestart set to 1.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.unreadCount = 0;
    }





    /**
     * Startup order matters. toolItems must exist before onResume builds into it. The term dates
     * must be read before initViews sizes the seek bar. The views must exist before initAdapters
     * binds to them. dbHelper must be fetched before buildMsgItems queries it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_hudong_msg_layout);
        context = this;
        if(!isFinishing()){
            // The loading dialog is closed by buildToolItems, which onResume calls only for user
            // types other than 1.
            showDialog("正在加载，请稍候...");
        }
        toolItems = new ArrayList<Map<String,String>>();
        role = BaseApplication.getCurrentRole();
        userType = BaseApplication.getCurrentRole().getUserType();
        classId = BaseApplication.getCurrentRole().getClassId();
        userLevel = BaseApplication.getCurrentRole().getLevel();
        try {
            dbHelper = MessageDao.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initRoleTerms();
        initViews();
        initAdapters();
        scrollPageLoader = new ScrollPageLoader();
		handler = new ToolPageHandler(this,1);
        // Type-1 roles get an immediate refresh posted to the main-thread handler; it runs after
        // onCreate returns.
        if(role.getUserType() == 1){
            uiHandler.post(new JXHuDongMsgRefreshRunnable(this));
        }
        msgItems.clear();
        buildMsgItems();
        AppGlobals.unreadCount = 1;
        // Network loading happens only for these three package names. Other builds show only the
        // local views.
        if(pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei")
                || pkName.equals("cn.qtong.xxt.shandong")){
           loadInitialData();
        }
    }
    /**
     * Sends the startup requests, all answered in onGetResult. A level of 2 adds requestWork and
     * requestNotice, every level sends the notice list request, and a level of at least 1 adds the
     * banner request. For example, level 1 sends the list and banner requests, and level 2 sends
     * all four.
     */
    final void loadInitialData() {
        if(userLevel == 2){
            requestWork();
            requestNotice();
        }
        loadData();
        if(userLevel >= 1){
            requestBanners();
        }
    }

    /**
     * 从角色中读取上次缓存的学期起止日期
     */
    private void initRoleTerms() {
        // Reads the dates cached for this role by TermWeekUtil; the cmd 100715 branch of
        // onGetResult stores new ones through the matching setters.
        termStart = TermWeekUtil.getStartTerm(this,role);
        termEnd = TermWeekUtil.getEndTerm(this,role);
    }

    /**
     * 创建并绑定工具和消息适配器
     */
    private void initAdapters() {
        // Type-1 roles see the message list built from msgItems. Every other role sees the tool
        // grid built from toolItems, and its toolsLayout is hidden.
        if(role.getUserType() == 1){
            msgAdapter = new HudongMessageAdapter(this,msgItems);
            msgListView.setAdapter(msgAdapter);
            toolsGridView.setVisibility(View.GONE);
            msgListView.setVisibility(View.VISIBLE);
        }else{
            toolAdapter = new HudongMsgAdapter(this,toolItems);
            toolsGridView.setAdapter(toolAdapter);
            toolsGridView.setVisibility(View.VISIBLE);
            msgListView.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化学期进度条和周数显示
     */
    private void initTermSeekBar() {
        termSeekBar = (NumberSeekBar)findViewById(R.id.bar0);
        termSeekBar.setTextColor(Color.WHITE);
        termSeekBar.setMyPadding(10, 10, 10, 0);
        termSeekBar.setTextPadding(0, 0);
        termSeekBar.setTextSize(18);
        // A max of 0 keeps the bar empty until a valid term range is known.
        termSeekBar.setMax(0);
        termWeekText = (TextView)findViewById(R.id.jx_term_week_count);
        // Both ends must be set and ordered. For a term 18 weeks long with today 5 weeks in, the
        // bar gets max 18, the text shows 18 weeks, and progress is 5.
        if(termStart > 0 && termEnd > 0 && termEnd > termStart){
            long week = TermWeekUtil.getWeeksBetween(termStart,termEnd);
            termSeekBar.setMax((int) week);
            termWeekText.setText("共"+week+"周");
            long current = TermWeekUtil.getWeeksBetween(termStart,DateUtil.getCurrentTime());
            termSeekBar.setProgress((int)current);
        }
    }

    /**
     * 加载界面视图，初始化各组件
     */
    private void initViews() {
        //设置标题
        titleText = (TextView) findViewById(R.id.jx_hudong_title);
        if(role!=null && role.getUserType() == 1){
            titleText.setText(R.string.jx_study_circle_teacher);
        }
        // Only pulling from the top is allowed; PullRefreshListener2 handles the refresh.
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.jx_msg_refreshlistview_id);
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new PullRefreshListener2(this));
        // The content is inflated without a parent, so all of its child views are found through
        // contentLayout rather than the activity, and it is attached to the refreshable ScrollView
        // as the last step.
        contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jx_hudong_msg_content_layout, null);
        // Uses the activity's layout, not contentLayout, so it can run before the content is
        // attached; it depends on initRoleTerms having filled the term dates.
        initTermSeekBar();
        settingView = (HighlightImageView)findViewById(R.id.jx_huodong_setting);
        settingView.setOnClickListener(this);
        if(pkName.equals("com.kuaike.app")){
            settingView.setVisibility(View.GONE);
        }
        slideshowView = (FlashView) contentLayout.findViewById(R.id.jx_found_slideshowView);
        scrollLayout = (XxtScrollLayout) contentLayout.findViewById(R.id.ScrollLayoutTest);
        toolsGridView = (NoScrollGridView) contentLayout.findViewById(R.id.jx_ed_tools_gridView);
        toolsGridView.setOnItemClickListener(new MsgTypeItemClickListener(this));
        toolsLayout = (LinearLayout) contentLayout.findViewById(R.id.linear_tools_id);
        msgListView = (NoScrollListView) contentLayout.findViewById(R.id.jx_hudong_listview);
        cpListLayout = (LinearLayout)contentLayout.findViewById(R.id.jx_cp_list_layout);
        momentLayout = (LinearLayout)contentLayout.findViewById(R.id.jx_growing_moment_layout);
        momentGridView = (NoScrollGridView)contentLayout.findViewById(R.id.jx_growing_moment_image_listview);
        attendanceView = (ImageView)contentLayout.findViewById(R.id.jx_parent_attendance);
        // Type-1 roles get the message list and no attendance shortcut. Every other role gets the
        // photo strip, with an empty view shown while momentGridView has no adapter items.
        if (role.getUserType() == 1) {
            msgListView.setVisibility(View.VISIBLE);
            attendanceView.setVisibility(View.GONE);
        } else {
            momentLayout.setVisibility(View.VISIBLE);
            momentLayout.setOnClickListener(this);
            View momentsEmpty = getLayoutInflater().inflate(R.layout.grow_moment_empty_view, null);
            momentLayout.addView(momentsEmpty);
            momentGridView.setVisibility(View.VISIBLE);
            momentGridView.setEmptyView(momentsEmpty);
            momentGridView.setOnItemClickListener(new PicGridItemClickListener(this));
            pickPhotoView = (ImageView)contentLayout.findViewById(R.id.jx_growing_moment_pick_photo);
            takePhotoView = (ImageView)contentLayout.findViewById(R.id.jx_growing_moment_take_photo);
            pickPhotoView.setOnClickListener(this);
            takePhotoView.setOnClickListener(this);
            // Only the take-photo button is visible. The pick-photo branch in onClick is reached
            // only if something else shows this view.
            pickPhotoView.setVisibility(View.GONE);

            // Only the first listed package uses the two network image slots. For the rest,
            // cpImage1 and cpImage2 stay null, which bindCpTypes checks before using them.
            if(pkName.equals("com.kuaike.app")){
                cpListLayout.setVisibility(View.VISIBLE);
                attendanceView.setVisibility(View.GONE);
                cpImage1 = (NetworkImageView)contentLayout.findViewById(R.id.cp_image1);
                cpImage2 = (NetworkImageView)contentLayout.findViewById(R.id.cp_image2);
                cpImage1.setOnClickListener(this);
                cpImage2.setOnClickListener(this);
                cpImage1.setDefaultImageResId(R.drawable.jx_hudong_parent_attendance_new);
                cpImage2.setDefaultImageResId(R.drawable.jx_hudong_parent_course_video);
            }else{
                attendanceView.setVisibility(View.VISIBLE);
                attendanceView.setOnClickListener(this);
            }
        }
        noticeLayout = (LinearLayout)contentLayout.findViewById(R.id.jx_txt_notice_linear);
        noticeCloseView = (ImageView)contentLayout.findViewById(R.id.jx_txt_notice_close_img);
        noticeText = (MarqueeTextView) contentLayout.findViewById(R.id.jx_txt_notice_content);
        // The pull-to-refresh wrapper owns a ScrollView, and the inflated content becomes its
        // single child.
        refreshContent = refreshScrollView.getRefreshableView();
        refreshContent.addView(contentLayout);
    }


    /**
     * Created in onCreate and refilled by buildToolItems. ToolPageHandler derives its page count
     * from this list.
     */
    List<Map<String,String>> toolItems = null;
    cn.teltaren.xxt.adapter.HudongMessageAdapter msgAdapter;
    cn.teltaren.xxt.adapter.HudongMsgAdapter toolAdapter;
    private LinearLayout toolsLayout;
    private LinearLayout contentLayout;

    /**
     * 根据角色构建趣学圈功能模块数据
     */
    final void buildToolItems(){
        toolItems.clear();
        if(pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei")
                || pkName.equals("cn.qtong.xxt.shandong")){
            // Type-1 roles with a nonzero level get five tools, or six with the report for the
            // first listed package. Everyone else gets eight: the first listed package swaps
            // online education for the growth report.
            if(role.getUserType() == 1 && role.getLevel()!= 0){
                Map<String,String> map = new HashMap<String,String>();
                map.put("name", "课程表"); map.put("type", TermWeekUtil.TYPE_COURSE);map.put("image", R.drawable.jx_course_select+"");
                toolItems.add(map);

                map = new HashMap<String,String>();
                map.put("name", "考勤"); map.put("type", TermWeekUtil.TYPE_ATTENDANCE);map.put("image", R.drawable.zj_attendance+"");
                toolItems.add(map);

                map = new HashMap<String,String>();
                map.put("name", "在线教育"); map.put("type", TermWeekUtil.TYPE_VIDEO);map.put("image", R.drawable.jx_videos+"");
                toolItems.add(map);
                map = new HashMap<String,String>();map.put("name", "看相册"); map.put("type", TermWeekUtil.TYPE_ALBUM);map.put("image", R.drawable.jx_photo+"");toolItems.add(map);
                map = new HashMap<String,String>(); map.put("name", "成绩查询"); map.put("type", TermWeekUtil.TYPE_SCORE); map.put("image", R.drawable.jx_score+"");toolItems.add(map);
                if(pkName.equals("com.kuaike.app")) {
                    map = new HashMap<String, String>();
                    map.put("name", "教学报告");
                    map.put("type", TermWeekUtil.TYPE_REPORT);
                    map.put("image", R.drawable.jx_growth_report + "");
                    toolItems.add(map);
                }
            }
            else{
                Map<String,String> map = new HashMap<String,String>();
                map.put("name", "成长树"); map.put("type", TermWeekUtil.TYPE_GROWTH_TREE);map.put("image", R.drawable.h_student_tree+"");toolItems.add(map);
                map = new HashMap<String,String>();
                map.put("name", "通知"); map.put("type", TermWeekUtil.TYPE_NOTICE);map.put("image", R.drawable.jx_class_inform+"");
                toolItems.add(map);
                //课程表
                map = new HashMap<String,String>();
                map.put("name", "课程表"); map.put("type", TermWeekUtil.TYPE_COURSE);map.put("image", R.drawable.jx_course_select+"");
                toolItems.add(map);
                //成绩查询
                map = new HashMap<String,String>();
                map.put("name", "成绩查询"); map.put("type",TermWeekUtil.TYPE_SCORE); map.put("image", R.drawable.jx_score+"");toolItems.add(map);
                if(pkName.equals("com.kuaike.app")) {
                    map = new HashMap<String, String>();
                    map.put("name", "成长报告");
                    map.put("type", TermWeekUtil.TYPE_REPORT);
                    map.put("image", R.drawable.jx_growth_report + "");
                    toolItems.add(map);
                }
                //班级公告
                map = new HashMap<String,String>();
                map.put("name", "班级公告");map.put("type", TermWeekUtil.TYPE_ANNOUNCEMENT); map.put("image", R.drawable.jx_class_notic+"");
                toolItems.add(map);
                //孩子在哪
                map = new HashMap<String,String>();
                map.put("name", "孩子在哪");map.put("type",TermWeekUtil.TYPE_GUIDE);map.put("image", R.drawable.jx_guide+"");
                toolItems.add(map);

                if(!pkName.equals("com.kuaike.app")) {
                    map = new HashMap<String, String>();
                    map.put("name", "在线教育");
                    map.put("type", TermWeekUtil.TYPE_VIDEO);
                    map.put("image", R.drawable.jx_videos + "");
                    toolItems.add(map);
                }
                //班级群
                map = new HashMap<String, String>();
                map.put("name", "班级群");
                map.put("type", TermWeekUtil.TYPE_CLASS_GROUP);
                map.put("image",R.drawable.jx_class_talks+"");
                toolItems.add(map);
            }
        }
        // Runs in both branches and for unmatched package names, so the first onResume of a
        // non-type-1 role always dismisses the dialog shown in onCreate.
        closeDialog();
    }
    /**
     * 构建消息列表数据
     */
    private void buildMsgItems(){
        // Adds three entries (homework, notice, announcement), each with a fixed context line. It
        // appends without clearing, so every caller clears msgItems first.
        if(pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei")
                || pkName.equals("cn.qtong.xxt.shandong")){
            Map<String,String> map = new HashMap<String,String>();
            map.put("name", "作业");map.put("type", TermWeekUtil.TYPE_HOMEWORK);
            dbHelper.findLatestGroupMessage(7);
            map.put("context", "短信,语音，图片一应具全，还有作业报告喔！"); map.put("image", R.drawable.jx_send_homework+"");msgItems.add(map);

            //班级通知
            Map<String,String> tongzhi = new HashMap<String,String>();
            tongzhi.put("name", "通知");tongzhi.put("context", "责任在心，使命必达！"); tongzhi.put("type", TermWeekUtil.TYPE_NOTICE); tongzhi.put("image", R.drawable.jx_class_inform+"");msgItems.add(tongzhi);

            //班级公告
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("name", "公告");maps.put("type",TermWeekUtil.TYPE_ANNOUNCEMENT); maps.put("image", R.drawable.jx_class_notic+"");
            dbHelper.findLatestGroupMessage(9);maps.put("context", "班级公告，高效，便捷！");msgItems.add(maps);
        }
    }

    /**
     * Runs NewMsgBroadcastRunnable on the main-thread handler after a 10 ms delay.
     */
    final void postRefresh(){
        uiHandler.postDelayed(new NewMsgBroadcastRunnable(this), 10);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Retries the DAO lookup in case it threw during onCreate.
        if (dbHelper==null) {
            try {
                dbHelper = MessageDao.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData(){
        requestMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cached term dates on every resume, so dates saved by
        // TermWeekSettingActivity show after returning. The update mirrors initTermSeekBar.
        if(pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei")
                || pkName.equals("cn.qtong.xxt.shandong")){
            initRoleTerms();
            //从缓存中读取周次
            if(termStart > 0 && termEnd > 0 && termEnd > termStart){
                long week = TermWeekUtil.getWeeksBetween(termStart,termEnd);
                termSeekBar.setMax((int) week);
                termWeekText.setText("共"+week+"周");
                long current = TermWeekUtil.getWeeksBetween(termStart,DateUtil.getCurrentTime());
                termSeekBar.setProgress((int)current);
            }
        }
        if (dbHelper==null) {
            try {
                dbHelper = MessageDao.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Message 1 is sent on every resume. Message 2 is sent only after buildToolItems has
        // refilled the grid data for roles other than type 1.
        uiHandler.sendEmptyMessage(1);
        if(role.getUserType() != 1){
            buildToolItems();
            uiHandler.sendEmptyMessage(2);
        }
        //从相册页面返回时刷新相册
        if (pendingPhotoResult){
            pendingPhotoResult = false;
            requestNotice();
        }
    }



    /**
     * Asks for the notice list with the fixed arguments shown; the reply comes back to onGetResult
     * because this activity is the callback.
     */
    private void requestMessages(){
        InteractApi.getInstance().loadNoticeList(this,3,0L, 1, this);
    }

    /**
     * 加载广告
     */
    private void requestBanners(){
        // The first listed package asks for type 2 and all others for type 0. The cmd 10071 reply
        // fills adBeans and the slideshow.
        if(pkName.equals("com.kuaike.app")){
            InteractApi.getInstance().loadByType(this, this, 2);
        }else{
            InteractApi.getInstance().loadByType(this,this,0);
        }
    }

    private void requestWork(){
        InteractApi.getInstance().loadFlag(this, this);
    }
    private void requestFoundData(){
       AppApi.getInstance().getSummary(this,this);
    }
    /**
     * Asks PhotoApi for a page of photos for this class. The reply is parsed into PhotosList in
     * onGetResult and fills the photo strip.
     */
    private void requestNotice(){
        PhotoApi.getInstance().requestPhotoPage(this, String.valueOf(classId),1,0,5,this);
    }
    /**
     * Shared loader used by bindCpTypes to fetch category backgrounds into the network image
     * views.
     */
    private ImageLoader imageLoader = RequestManager.getImageLoader();
    /**
     * Marquee callback code that hides the notice; see scrollCallback.
     */
    private int noticeScrollCode = 1;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.jx_huodong_setting){
            //权限判断
            boolean flag = RoleAccessChecker.checkTeacherAccess(this,userLevel);
            if(flag){
                startActivity(new Intent(this,TermWeekSettingActivity.class));
            }
        }
        else if(id == R.id.jx_growing_moment_pick_photo){
            //跳转到相册界面
            boolean flag = RoleAccessChecker.checkTeacherAccessStrict(this,userLevel);
            if(flag){
                Bundle bundle = new Bundle();
                bundle.putString("formIdentify",
                        "JXHuDongMsgActivity");
                bundle.putLong("classId", classId);
                bundle.putBoolean("flag", false);
                // The picker may return up to 9 images. The flag is set after launching, so
                // onResume reloads the photo strip once on return.
                bundle.putInt("pictureMaxCount", 9);
                ActivityLauncher.startActivity(this, ActivityNames.pickPictureActivity, bundle);
                pendingPhotoResult = true;
            }
        }
        else if(id == R.id.jx_growing_moment_take_photo) {
            boolean flag = RoleAccessChecker.checkTeacherAccessStrict(this, userLevel);
            if (!flag) return;
            /**
             * 上传时,判断选择的图片的个数进行判断,不能大于9张.
             */
            if (images.size() > 9) {
                ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片,长按可以删除添加的图片");
            } else {
                popupWindow = new SelectPicPopupWindow(this, popupClickListener);
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        else if(id == R.id.jx_growing_moment_layout ){
            boolean flag = RoleAccessChecker.checkTeacherAccessStrict(this,userLevel);
            if(flag){
                popupWindow = new SelectPicPopupWindow(this, popupClickListener);
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        else if(id == R.id.jx_parent_attendance){
            //未开通考勤权限
            if(role.getHasAttendance() != 1){
                ActivityLauncher.startActivityByAction(this,ActivityNames.jxAttendancePremissionActivity);
            }else{
                ActivityLauncher.startActivityByAction(this, ActivityNames.jxParentAttendanceActivity);
            }
        }
        else if(id==R.id.cp_image2){
            // Format placeholders take, in order, user id, user type, area abbreviation and school
            // id from the role. Without a role, a fixed URL with userId=0 is used instead.
            String url = "http://"+BaseApplication.getConfig().getAddress()+"/mobile3/activity/eduResource/wap1.html?userId=%d&userType=%d&area=%s&schoolId=%d";
           String urlTemp = "";
           if(role!=null){
                urlTemp =String.format(url, role.getUserId(),role.getUserType(),role.getAreaAbb(),role.getSchoolId());
           }else{
                urlTemp = "http://"+BaseApplication.getConfig().getAddress()+"/mobile3/activity/eduResource/wap1.html?userId=0";
           }
            openUrl(urlTemp);
        }else if(id == R.id.cp_image1){
            //未开通考勤权限
            if(role.getHasAttendance() != 1){
                ActivityLauncher.startActivityByAction(this,ActivityNames.jxAttendancePremissionActivity);
            }else{
                if(role.getUserType() == 1){
                    ActivityLauncher.startActivityByAction(this, ActivityNames.jxTeacherAttendanceActivity);
                }else{
                    ActivityLauncher.startActivityByAction(this, ActivityNames.jxParentAttendanceActivity);
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    /**
     * Handles every network reply sent with this activity as callback. Refresh is ended first, so
     * the pull indicator stops even for ignored replies. Tag 1, a null body and cmd -1 are
     * dropped, and a JSONException from any branch is printed and swallowed.
     */
    @Override
    public void onGetResult(String url, String result, JSONObject jsonObject, int tag) {
        refreshScrollView.onRefreshComplete();
        try {
            if(tag==1){
                return;
            }
            if (jsonObject==null) {
                return;
            }
            int cmd = jsonObject.getInt("cmd");
            if (cmd==-1) {
                return;
            }
            // Only tag 0 responses are dispatched below. The branches match on cmd, except two
            // that compare result, the cmd that the request was sent with.
            if (tag == 0) {
                if(cmd==10028){
                    PublicCountDetailBean pubDetailLists = FastJsonUtil.parseObject(jsonObject.toString(), PublicCountDetailBean.class);
                    if (pubDetailLists!=null&&pubDetailLists.getItems()!=null) {
                        // Appends to countDetails; see that field for why the list grows across
                        // replies.
                        for (PublicCountDetailsList  publicC: pubDetailLists.getItems()) {
                            countDetails.add(publicC);
                        }
                        try {
                            //计入数据库
                            ContactsDao.getInstance(context).replacePublicCountDetails(countDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (cmd==10071) {
                    //获取广告
                    HomeGuangGaoItem guanGaoBeans = FastJsonUtil.parseObject(jsonObject.toString(), HomeGuangGaoItem.class);
                    if (guanGaoBeans != null && guanGaoBeans.getItems() != null) {
                        // adBeans is replaced only when the reply parses with a non-null item
                        // list, so a bad reply keeps the previous banners.
                        adBeans.clear();
                        ArrayList<GuangGaoBean> items = guanGaoBeans.getItems();
                        List<GuangGaoBean> guangGaoBeansStr = new ArrayList<GuangGaoBean>();
                        for (GuangGaoBean  ggBean: items) {
                            adBeans.add(ggBean);
                            guangGaoBeansStr.add(ggBean);
                        }
                        // Only these three package names turn the ads into slideshow image URIs,
                        // one per bean in reply order, and make the slideshow visible.
                        if(pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei")
                                || pkName.equals("cn.qtong.xxt.shandong")){
                            List<String> imageObjectss = new ArrayList<String>();
                            for (int i = 0; i < adBeans.size(); i++) {
                                imageObjectss.add(adBeans.get(i).getAdImage());
                            }
                            slideshowView.setImageUris(imageObjectss);
                            slideshowView.setOnPageClickListener(new HuDongMsgBannerListener(this));
                            slideshowView.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(cmd == 100715){
                    //学期设置
                    if(jsonObject!= null){
                        // Missing or null keys keep the previous value, so a reply with only "end"
                        // combines with the old start date.
                        if(!jsonObject.isNull("start")){
                            termStart = jsonObject.getLong("start");
                        }
                        if(!jsonObject.isNull("end")){
                            termEnd = jsonObject.getLong("end");
                        }
                        long week = 0;
                        // The new dates are saved to the role cache only when the range is valid,
                        // which keeps an invalid reply from overwriting good cached values.
                        if(termEnd > 0 && termStart > 0 && termEnd > termStart){
                            week = TermWeekUtil.getWeeksBetween(termStart,termEnd);
                            termSeekBar.setMax((int) week);
                            termWeekText.setText("共"+week+"周");
                            TermWeekUtil.setStartTerm(this,role,termStart);
                            TermWeekUtil.setEndTerm(this,role,termEnd);
                        }
                        // Inside the term, progress is the weeks elapsed so far. After the term,
                        // it is pinned to the full length: a 20-week term sets progress 20. If the
                        // range was invalid, week is still 0, so progress becomes 0. Before the
                        // term starts, progress is left unchanged.
                        if(DateUtil.getCurrentTime() > termStart
                                && DateUtil.getCurrentTime() < termEnd){
                             long current = TermWeekUtil.getWeeksBetween(termStart,DateUtil.getCurrentTime());
                             termSeekBar.setProgress((int)current);
                        }else if(DateUtil.getCurrentTime()>termEnd
                                && termEnd > 0){
                            termSeekBar.setProgress((int)week);
                        }
                    }
                }

                else if("100910".equals(result)){
                    //发现
                    FoundCpTypeList typeList = FastJsonUtil.parseObject(jsonObject.toString(),FoundCpTypeList.class);
                    if(typeList != null && typeList.getItems()!= null){
                        cpTypes.clear();
                        cpTypes.addAll(typeList.getItems());
                    }
                }
                else if("10053".equals(result)){
                    //相册
                    PhotosList count = FastJsonUtil.parseObject(jsonObject.toString(), PhotosList.class);
                    if(count!=null&&count.getItems()!=null){
                        if(count.getItems().size() > 0){
                            photosList.clear();
                            Collection<PhotosItem> photosBeans = count.getItems();
                            List<PhotosItem> photosListStr = new ArrayList<PhotosItem>();
                            for (PhotosItem photosItem : photosBeans) {
                                photosItem.setPageindex(1);
                                photosListStr.add(photosItem);
                            }
                            Collections.sort(photosListStr, new DateDescComparator());
                            boolean flag = false;
                            if(photosListStr != null && photosListStr.size() > 0){
                                int addedCount = 0;
                                for (PhotosItem photosItem : photosListStr) {
                                    List<Photos> photos = photosItem.getPhotos();
                                    if(null!=photosItem&&photos!=null&&photos.size()>0){
                                        for (Photos p : photos) {
                                            if (p!=null) {
                                                photosList.add(p);
                                                if(addedCount >= 3){
                                                    flag = true;
                                                    break;
                                                }
                                                addedCount++;
                                            }
                                        }
                                    }
                                    if(flag){
                                        break;
                                    }
                                }
                            }
                            if (photosList != null&&photosList.size()>0) {
                                String[] images = new String[photosList.size()];
                                for (int i = 0; i < photosList.size(); i++) {
                                    images[i]  = photosList.get(i).getThumb();
                                }
                                momentGridView.setAdapter(new GridPhotoAdapter(images,context));//加载图片
                            }
                        }
                    }
                }
                else if(cmd==100717){
                    //学校公告
                    if(!jsonObject.isNull("content")
                            &&!"".equals(jsonObject.getString("content"))
                            && jsonObject.getString("content") != null){
                        noticeLayout.setVisibility(View.VISIBLE);
                        noticeText.setText(jsonObject.getString("content"));
                        noticeText.startFor0();
                        noticeText.startScroll();
                        noticeText.setCallback(this);
                        //选中状态可以进行滚动
                        noticeLayout.setSelected(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在内置浏览器中打开页面
     * @param url
     */
    protected void openBrowser(String url,String share,String summary,String title) {
        Intent intent = new Intent(this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("imageUrl", share);
        bundle.putString("title",title);
        bundle.putInt("type",2);
        bundle.putBoolean("isOnly", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens BrowserActivity from the application context with the URL as an extra and fromType 1
     * in the bundle.
     */
    final void openUrl(String url){
        Intent intent = new Intent(getApplicationContext(),BrowserActivity.class);
        intent.putExtra("url",url);
        Bundle bundle = new Bundle();
        bundle.putInt("fromType",1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the schedule detail screen with the role's user type.
     */
    final void openPeriodList(){
        int userType = role.getUserType();
        Bundle bundle = new Bundle();
        bundle.putInt("userType",userType);
        ActivityLauncher.startActivity(this,ActivityNames.jxScheduleDetailActivity,bundle);
    }
    private void bindCpTypes(){
        // At most two categories are shown: the first in cpImage1 and the second in cpImage2. Any
        // further ones are ignored. With no image slots for this package, the block is hidden.
        if(cpTypes.size() <= 0 || cpImage1 == null || cpImage2 == null){
            cpListLayout.setVisibility(View.GONE);
        }
        else{
            int typesSize = cpTypes.size();
            for(int i=0;i<typesSize;i++){
                if(i >= 2){
                    break;
                }
                NetworkImageView image = null;
                if(i==0){
                   image = cpImage1;
                }
                else{
                    image = cpImage2;
                }
                FoundCpTypeBean typeBean = cpTypes.get(i);
                // A background replaces the view's default image only when it is non-empty and
                // passes UIUtil.isValidUrl; otherwise the default resource set in initViews stays.
                if(!StringUtil.isEmpty(typeBean.getBackground())){
                    if(UIUtil.isValidUrl(typeBean.getBackground())){
                        image.setImageUrl(typeBean.getBackground(),imageLoader);
                    }
                }
                // The bean rides on the view's tag so CategoryClickListener can tell which
                // category was tapped.
                image.setTag(typeBean);
                image.setOnClickListener(new CategoryClickListener(this));
            }
            cpListLayout.setVisibility(View.VISIBLE);
        }
    }
    //排序类
    private class DateDescComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByDate((PhotosItem)lhs,(PhotosItem)rhs);
        }
        public int compareByDate(PhotosItem p1, PhotosItem p2){
            if(p1.getDt() < p2.getDt()){
                return 1;
            }
            return p1.getDt() > p2.getDt() ? -1 : 0;
        }
    }


    /*********************************
     * 分页事件处理
     **********************************/
    class ToolPageHandler extends Handler{
        private JXHuDongMsgActivity jxHuDongMsgActivity;
        /**
         * The type argument is not stored. The context must be this activity, since it is cast and
         * used to build the grid pages.
         */
        public ToolPageHandler(Context context,int type){
            jxHuDongMsgActivity = (JXHuDongMsgActivity)context;
        }
        public ToolPageHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ("1".equals(msg.getData().getString("rmsg"))) {
                // COLUMNS_PER_PAGE is a float, so the division keeps its fraction and ceil rounds
                // up. For example, 8 items give 2.0, so 2 pages, and 6 items give 1.5, so also 2
                // pages.
                int pageCount = (int) Math.ceil(toolItems.size()/COLUMNS_PER_PAGE);
                for(int i=0; i< pageCount; i++){
                    GridView toolsGridView = new GridView(jxHuDongMsgActivity);
                    // The page index i is passed to HudongMsgAdapter2 together with the whole
                    // list, so each page's adapter gets its own index.
                    HudongMsgAdapter2 adapter = new HudongMsgAdapter2(jxHuDongMsgActivity,
                            i,toolItems);
                    toolsGridView.setAdapter(adapter);
                    toolsGridView.setNumColumns((int) COLUMNS_PER_PAGE);
                    toolsGridView.setOnItemClickListener(gridItemClickListener);
                    scrollLayout.addView(toolsGridView);
                }
                pageControl = (PageControlView) findViewById(R.id.pageControl);
                pageControl.bindScrollViewGroup(scrollLayout);
                // Bound after the pages were added, so the loader records the current page count.
                scrollPageLoader.bindScrollLayout(scrollLayout);
                uiHandler.sendEmptyMessage(2);
                // The page indicator is shown only when there is more than one page.
                if(pageCount==1){
                    pageControl.setVisibility(View.GONE);
                }else{
                    pageControl.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Declared as a float so the page count division in ToolPageHandler does not truncate.
     */
    private static final float COLUMNS_PER_PAGE = 4f;
    private static final int MAX_SCROLL_STEP = 2;
    /**
     * Tracks how many pages scrollLayout held when bound and registers AdScreenChangeListener for
     * screen changes.
     */
    class ScrollPageLoader{
        private int pageCount;
        //获得scrollLayout直接子视图的个数
        public void bindScrollLayout(XxtScrollLayout scrollLayout){
            pageCount = scrollLayout.getChildCount();
            scrollLayout.setOnScreenChangeListenerDataLoad(new AdScreenChangeListener(this));
        }
        /**
         * Starts a PageLoadTask only when the given screen is the last page. With 2 pages, screen
         * index 1 triggers it and index 0 does not.
         */
        private void loadNextPage(int currentScreen){
            boolean flag = (pageCount==currentScreen+1);
            if(flag){
                PageLoadTask loadTask = new PageLoadTask();
                new Thread(loadTask).start();
            }
        }
    }

    /**
     * Runs on a plain worker thread and only sends a message with "rmsg" set to "1" to handler.
     * The grid pages are therefore built on the handler's main-thread looper, never on this
     * thread.
     */
    class PageLoadTask implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("rmsg", "1");
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    /**
     * Called by the notice marquee registered in the cmd 100717 branch. Only a code equal to
     * noticeScrollCode stops the scrolling and hides the notice bar; other codes are ignored.
     */
    @Override
    public void scrollCallback(int code) {
        if((code == noticeScrollCode)){
            //滚动停止
            noticeText.stopScroll();
            //隐藏
            noticeLayout.setVisibility(View.GONE);
        }
    }


}
