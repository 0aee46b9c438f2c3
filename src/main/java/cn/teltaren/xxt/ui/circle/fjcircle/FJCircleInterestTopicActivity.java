/*
 * Shows one interest circle: a header with its image, name, description and member count above an
 * InterestCircleFragment that lists its topics, plus buttons to follow or unfollow and to post.
 * onCreate reads the circle from the intent first, since adding the fragment and filling the
 * header both use it. It finds views before filling and wiring them, and builds the tab data
 * before the popup, whose adapter reads it. Follow and unfollow go to CircleApi with
 * FollowResultCallback or UnfollowResultCallback. Except for back, a visitor's click opens login
 * instead.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.circle.InterestCircleFragment;
import cn.teltaren.xxt.ui.circle.square.HotFragment;
import cn.teltaren.xxt.ui.circle.square.NewFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FJCircleInterestTopicActivity extends XXTBaseFragmentActivity implements  View.OnClickListener  {

    /**
     * Shared image loader used to fetch the circle thumbnail into circleImage.
     */
    private ImageLoader imageLoader = RequestManager.getImageLoader();
    FragmentManager fragmentManager = null;
    FragmentTransaction fragmentTransaction = null;
    /**
     * Four entries, each keyed "share_key", shown as rows of the popup menu.
     */
    List<Map<String, String>> tabData;
    SquareBean circleBean;
    Button followButton;
    private TextView titleText;
    private TextView descText;
    TextView memberCountText;
    private TextView nameText;
    private ImageView backButton;
    private CircleImageView circleImage;
    private ImageView sendButton;
    /**
     * Read from the "following" extra; 1 forces the followed state, and any other value defers to
     * the bean's own flag.
     */
    private int following = 0;

    public static int followChanged = -1;

    PopupWindow moreMenuPopup;
    private ListView popupList;
    /**
     * The popup's height is the list's measured height times this ratio: a 100-pixel list gives a
     * 250-pixel popup.
     */
    private float popupHeightRatio = 2.5f;

    protected void onCreate(Bundle savedInstanceState) {
        // The topic fragments hold their circle in fields only, so none is restored from the
        // saved state: addCircleFragment adds the one list afresh.
        super.onCreate(null);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fj_interest_topic_activity);

        this.readIntent();
        this.addCircleFragment();

        this.findViews();
        this.buildTabData();
        this.setupPopup();
        this.refreshFollowButton();
        this.bindClicks();

    }

    private void addCircleFragment() {
        // 转场到兴趣圈话题列表
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is built with circleBean, so readIntent must run first.
        Fragment fragment = new InterestCircleFragment(this.circleBean);
        this.fragmentTransaction.add(R.id.fj_interest_circle_framelayout, fragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // accepting that it may be lost on restore.
        this.fragmentTransaction.commitAllowingStateLoss();
    }

    private void readIntent() {
        // 接收按钮点击传值的信息
        Intent intent = this.getIntent();
        // refreshFollowButton dereferences this bean, so the "bean" extra must be present.
        this.circleBean = (SquareBean) intent.getSerializableExtra("bean");
        // A missing extra reads as 0.
        this.following = intent.getIntExtra("following", 0);
    }

    private void bindClicks() {

        this.followButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
    }

    private void refreshFollowButton() {
        // The thumbnail loads only when it is non-empty and a valid URL; otherwise the image view
        // keeps its layout default.
        if (!StringUtil.isEmpty(this.circleBean.getThumb()) && UIUtil.isValidUrl(this.circleBean.getThumb())) {
            this.circleImage.setImageUrl(this.circleBean.getThumb(), this.imageLoader);
        }
        this.nameText.setText(this.circleBean.getName());
        this.titleText.setText(this.circleBean.getName());
        this.descText.setText(this.circleBean.getDesc());
        // The count gets a 人 suffix, so 12 users show as 12人.
        this.memberCountText.setText(this.circleBean.getUsers() + "人");

        if(this.following == 1)	{
            // Writing the flag into the bean makes the follow button and the post check in onClick
            // treat the circle as followed.
            circleBean.setFollowing(1);
            // The "cn.teltaren.xxt" package uses join/quit wording; other packages use
            // follow/unfollow wording.
            if("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName()))
                this.followButton.setText("退出");
            else
                this.followButton.setText("取消关注");
        } else	{
            // Without the extra, the bean's own flag chooses between the leave/unfollow and
            // join/follow labels.
            if(this.circleBean.getFollowing()== 1)	{
                if("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName()))
                    this.followButton.setText("退出");
                else
                    this.followButton.setText("取消关注");
            }
            else
            if("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName()))
                this.followButton.setText("加入");
            else
                this.followButton.setText("关注");
        }

    }

    private void findViews() {
        this.circleImage =(CircleImageView) findViewById(R.id.more_circle_list_image);
        this.titleText = (TextView) this.findViewById(R.id.fj_more_circle_listview_item_title);
        this.descText = (TextView) this.findViewById(R.id.fj_more_circle_listview_item_introduce);
        this.memberCountText = (TextView) this.findViewById(R.id.fj_more_circle_listview_item_num);
        this.followButton = (Button) this.findViewById(R.id.fj_more_circle_listview_item_btn);
        this.backButton = (ImageView) this.findViewById(R.id.fj_btn_back);
        this.sendButton = (ImageView) this.findViewById(R.id.fj_tv_send_dynamic);
        this.nameText = (TextView) this.findViewById(R.id.fj_tv_title_circle);

    }

    private void buildTabData(){

        tabData  = new ArrayList<Map<String, String>>();
        Map<String,String> map = new HashMap<String,String>();
        map.put("share_key", "发表话题");
        tabData.add(map);
        Map<String,String> map1 = new HashMap<String,String>();
        map1.put("share_key", "我的回复");
        tabData.add(map1);
        Map<String,String> map2 = new HashMap<String,String>();
        map2.put("share_key", "我的话题");
        tabData.add(map2);
        Map<String,String> map3 = new HashMap<String,String>();
        map3.put("share_key", "我的收藏");
        tabData.add(map3);


    }

    @SuppressLint("NewApi")
    private void setupPopup(){
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupWindowsView = layoutInflater.inflate(R.layout.task_detail_popupwindow, null);
        this.popupList = (ListView) popupWindowsView.findViewById(R.id.lv_popup_list);
        this.moreMenuPopup = new PopupWindow(popupWindowsView);
        this.moreMenuPopup.setFocusable(true);
        SimpleAdapter adapter = new SimpleAdapter(this, this.tabData,
                R.layout.list_item_popupwindow, new String[]{"share_key"}, new int[]{R.id.tv_list_item});
        this.popupList.setAdapter(adapter);
        this.popupList.setOnItemClickListener(new TopicMenuClickListener(this));
        // Measuring with 0 specs (UNSPECIFIED) gives the list's natural size before the popup is
        // shown, which sets the width and height below.
        this.popupList.measure(0,0);
        this.moreMenuPopup.setWidth(this.popupList.getMeasuredWidth());
        this.moreMenuPopup.setHeight((int)(this.popupList.getMeasuredHeight() * this.popupHeightRatio));
        this.moreMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow));
        this.moreMenuPopup.setOutsideTouchable(true);
    }

    public void onClick(View v) {

        int id = v.getId();
        // Back needs no login; every other click first checks for a visitor.
        if(id == R.id.fj_btn_back){
            finish();
        }else{
            Role role = BaseApplication.getCurrentRole();
            // A missing role or userId 112 counts as a visitor and goes to the login screen.
            if (role == null || role.getUserId() == 112) {
                ActivityLauncher.startActivityByAction(
                        this,
                        ActivityNames.loginActivity);
            } else {
                if (id == R.id.fj_more_circle_listview_item_btn) {
                    // follow or unfollow
                    if (this.circleBean.getFollowing() == 1) {
                        DialogUtil.showProgressDialog(this, "正在取消关注，请稍候...");
                        CircleApi.getInstance().loadFavoriteByCircle(this,
                                this.circleBean.getId(),
                                0,
                                new UnfollowResultCallback(this));
                    } else {
                        DialogUtil.showProgressDialog(this, "正在关注，请稍候...");
                        CircleApi.getInstance().loadFavoriteByCircle(this,
                                this.circleBean.getId(),
                                1,
                                new FollowResultCallback(this));
                    }
                } else if (id == R.id.fj_tv_send_dynamic) {
                    // 关注过该圈子,才能发表
                    if (this.circleBean.getFollowing() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("circleId",this.circleBean.getId());
                        ActivityLauncher.startActivity(this, ActivityNames.createTopicActivity, bundle);

                    }else {
                        ToastUtil.showToast(this, "请关注该圈子");
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Pressing the system back returns RESULT_OK with an empty intent, while the on-screen
        // back button finishes without setting a result.
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the static adapters of NewFragment and HotFragment are nulled,
        // so they no longer hold references past this screen.
        super.onDestroy();
        //回收资源
        NewFragment.newAdapter=null;
        HotFragment.hotAdapter=null;
    }



}
