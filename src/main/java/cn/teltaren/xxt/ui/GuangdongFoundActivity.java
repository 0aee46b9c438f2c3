/*
 * Builds a discovery home screen. On create and on each pull-down refresh it requests data from
 * the app API and fills a banner slideshow, a template-driven grid of banner images, an app list
 * and a list of score records. Requests go out through loadCourses or loadSection with this
 * activity as the callback. onGetResult parses each reply by its cmd string, stores the result in
 * fields such as cpList, bannerList and scoreList, and for the 10088 and 10089 replies starts the
 * next request. View updates go through uiHandler, whose message codes choose which field to
 * render, so a field must be assigned before its notify method sends the code. Clicks on grid
 * banners, list rows and the slideshow open BrowserActivity with the item's URL and name, some
 * only after a role or status check, and banners flagged with isResource 2 go through requestAuth
 * first.
 */
package cn.teltaren.xxt.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.found.BannerAdapter;
import cn.teltaren.xxt.adapter.found.StudyGuiJiAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBanner;
import cn.teltaren.xxt.bean.FoundCpBannerBean;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.bean.FoundCpScore;
import cn.teltaren.xxt.bean.FoundCpScoreBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.FoundDb;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.SlideShowView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.chinaMobile.MobileAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 广东业务-发现首页
 */
public class GuangdongFoundActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {
	// 教案设置
	private NetworkImageView jieduanImage1, jieduanImage2, jieduanImage3,
			jieduanImage4, jieduanImage5, jieduanImage6, jieduanImage7,
			jieduanImage8, jieduanImage9, jieduanImage10, jieduanImage11;
	private TextView jieduanName1, jieduanDesc1, jieduanName2, jieduanDesc2,
			jieduanName3, jieduanDesc3, jieduanName4, jieduanDesc4,
			jieduanName5, jieduanDesc5;
	private TextView jieduanName6, jieduanDesc6, jieduanName7, jieduanDesc7,
			jieduanName8, jieduanDesc8, jieduanName9, jieduanDesc9,
			jieduanName10, jieduanDesc10, jieduanName11, jieduanDesc11;

	FoundAdsBean selectedAds;
	/**
	 * Read once in onCreate; user type 1 switches every load to the course list instead of the
	 * section chain.
	 */
	Role currentRole;

	private BaseApplication app;
	private ImageView refreshView;
	private LinearLayout mashangXuexiLayout, xuexiGuijiLayout,
			xuexiGuijiListLayout, studyEmptyLayout;
	private PullToRefreshScrollView refreshScrollView;
	private LinearLayout contentView;
	private ScrollView scrollView;
	private LayoutInflater layoutInflater;
	View popupView;
	int selectedIndex;
	ListView jingpingListView;
	NoScrollListView studyGuijiListView;
	SlideShowView slideShowView;
	private int tempFlag;
	private int tempCount;
	private LinearLayout studyStageHolder;
	BannerAdapter bannerAdapter;
	StudyGuiJiAdapter studyGuijiAdapter;
	FoundCpBean currentCp;
	/**
	 * Null until initViews runs, so anything that posts to it, including the first refresh in
	 * onCreate, must come after initViews.
	 */
	Handler uiHandler;
	int authType;
	String authTitle;
	String authMessage;
	private LinearLayout jieduanMainLayout;
	private LinearLayout jieduanLayout;

	TextView moreRecordText;
	/**
	 * Apps shown in the list. Each 10081 reply that keeps at least one item replaces it whole, and
	 * it then holds only items with status 2 or 4. Handler code 1 and the list click read it.
	 */
	ArrayList<FoundCpBean> cpList = new ArrayList<FoundCpBean>();
	ArrayList<FoundAdsBean> adsList = new ArrayList<FoundAdsBean>();
	/**
	 * Feeds both the slideshow and the template grid. Only a non-empty 10088 reply replaces it,
	 * and the slideshow click and the showStyle methods index it by position.
	 */
	private ArrayList<FoundCpBannerBean> bannerList = new ArrayList<FoundCpBannerBean>();
	private int pageOffset = 0;
	private boolean bannersLoaded = false;
	/**
	 * Leading number of the banner template string. It stays -1 until the first 10088 reply, and
	 * -1 matches no case in inflateJieduanLayout or showJieduan.
	 */
	int templateType = -1;
	private FoundCpBanner banner = null;
	private String template = "";
	/**
	 * Shared Volley image loader passed to every setImageUrl call in the showStyle methods.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	/**
	 * Score records rendered by handler code 5. A non-empty 10089 reply replaces the list and
	 * sorts it by descending numeric id.
	 */
	List<FoundCpScoreBean> scoreList=new ArrayList<FoundCpScoreBean>();
	List<FoundCpScoreBean> scoreCache=new ArrayList<FoundCpScoreBean>();
	
	private FoundCpScore score = null;
	/**
	 * Last clicked grid banner, set before the auth or browser step.
	 */
	FoundCpBannerBean selectedBanner = null;
	int selectedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the platform rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.found_guangdong_activity);
		currentRole = BaseApplication.getCurrentRole();
		app = (BaseApplication) getApplicationContext();
		// initViews creates uiHandler, so it has to run before the post on the next line.
		initViews();
		// Posting instead of calling runs the first load from the main thread's queue after
		// onCreate returns.
		uiHandler.post(refreshRunnable);

		// Only for the package name shown and a user of type 1: shows the animated hint and the
		// back button.
		if ("cn.teltaren.xxt.guangdong".equals(app.getPackageName())&&currentRole.getUserType()==1) {
			showPopupHint();
			this.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the MobileAgent analytics library; onPause reports the matching
		// pause.
		MobileAgent.onResume(this);
		// This writes a device-wide system setting, so the change reaches beyond this activity and
		// stays after it is left.
		Settings.System.putInt(mContext.getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED, 0); // 关闭按键音效

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		refreshScrollView = ((PullToRefreshScrollView) findViewById(R.id.found_refresh_id));
		// BOTH enables pull gestures at either end, but only pull-down starts a refresh.
		// onGetResult ends the refresh animation with onRefreshComplete.
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 刷新页面
						uiHandler.post(refreshRunnable);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The scrolling content comes from a second layout, inflated without a parent and later
		// added as the ScrollView's only child. The section lookups below search this inflated
		// tree, not the activity's layout.
		contentView = (LinearLayout) layoutInflater.inflate(
				R.layout.found_guangdong_activity2, null);
		studyEmptyLayout = (LinearLayout) contentView
				.findViewById(R.id.llStudyEmpty);
		mashangXuexiLayout = (LinearLayout) contentView
				.findViewById(R.id.found_mashang_xuexi_id);
		xuexiGuijiLayout = (LinearLayout) contentView
				.findViewById(R.id.found_xuexiguiji_id);
		xuexiGuijiListLayout = (LinearLayout) contentView
				.findViewById(R.id.found_xuexiguiji_list_id);
		// Created during onCreate, so its messages are handled on the main thread. Case 2 does
		// nothing; the app list (1), banner (3) and score (5) updates touch views.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Each code renders a field rather than msg.obj, so the sender must assign the
				// field first.
				switch (msg.what) {
				case 1:
					// cpList is replaced by a new list object on each 10081 update, so a new
					// adapter is built over the current one.
					bannerAdapter = new BannerAdapter(GuangdongFoundActivity.this, R.layout.guangdong_found_cplist_item, cpList);
					jingpingListView.setAdapter(bannerAdapter);
					break;

				case 2:

					break;

				case 3:
					// 更新banner界面
					slideShowView.prepare(bannerList);
					slideShowView.build();
					// inflateJieduanLayout must run before showJieduan, because the showStyle
					// methods look up ids inside the layout it adds.
					inflateJieduanLayout();
					showJieduan(templateType);
					break;
					
				case 5:
					// 更新成绩界面
					if (studyGuijiListView.getHeaderViewsCount() == 0) {
						// The header count check adds the header only once, and it is added before
						// setAdapter; on platform versions before 4.4, adding a header after
						// setAdapter throws.
						LinearLayout headerLayout = (LinearLayout) LayoutInflater
								.from(GuangdongFoundActivity.this).inflate(R.layout.study_guiji_listview_header, null, false);
						headerLayout.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								AbsListView.LayoutParams.WRAP_CONTENT));
						studyGuijiListView.addHeaderView(headerLayout);
					}
					// Built fresh over scoreList, which the 10089 reply replaces with a new sorted
					// list.
					studyGuijiAdapter = new StudyGuiJiAdapter(GuangdongFoundActivity.this, R.layout.study_guiji_item, scoreList);
					studyGuijiListView.setAdapter(studyGuijiAdapter);
					break;
				default:
					break;
				}
			}
		};

		refreshView = (ImageView) findViewById(R.id.cp_title_refresh_view);
		refreshView.setOnClickListener(this);
		// Hidden at start, so the refresh branch in onClick runs only after this view is made
		// visible.
		refreshView.setVisibility(View.GONE);
		studyGuijiListView = (NoScrollListView) contentView
				.findViewById(R.id.guangdong_study_guiji_listview_id);
		studyGuijiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Once the header is added, the list's adapter wraps the score adapter and
				// positions count the header row. That row carries no data, so getItem returns
				// null for it and the check below ignores header clicks.
				FoundCpScoreBean cpScoreBean = (FoundCpScoreBean) studyGuijiListView
						.getAdapter().getItem(position);
				if (cpScoreBean == null)
					return;
				// Opens the record's URL only when the role passes the extended access check.
				if (RoleAccessChecker.checkRoleAccessExtended(
						GuangdongFoundActivity.this, currentRole)) {
					openBrowserWithTitle(cpScoreBean.getUrl(), 1,
							cpScoreBean.getName());
				}
			}
		});
		jingpingListView = (ListView) contentView
				.findViewById(R.id.guangdong_jingping_listview_id);
		jingpingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes cpList directly because this list has no header. Only status 2
				// items with a URL open, while status 4 items are listed but do nothing on click.
				if (cpList.get(position).getStatus() == 2
						&& cpList.get(position).getUrl() != null) {
					openBrowserWithTitle(cpList.get(position).getUrl(), 1,
							cpList.get(position).getName());
				}
			}
		});
		moreRecordText = (TextView) contentView
				.findViewById(R.id.guangdong_study_more_jilu_id);
		moreRecordText.setOnClickListener(this);
		jieduanMainLayout = (LinearLayout) contentView
				.findViewById(R.id.guangdong_study_jieduan_main_id);

		// getRefreshableView returns the inner ScrollView. A ScrollView takes a single direct
		// child, which here is contentView.
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.addView(contentView);
		slideShowView = (SlideShowView) contentView
				.findViewById(R.id.slideshowView);
		slideShowView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("FoundGuagndong", "adsList" + adsList);
				// The clicked position indexes bannerList, so the click does nothing while bannerList is
				// empty.
				if (bannerList != null && bannerList.size() > 0) {
					if (bannerList.get(position).getUrl() != null) {
						openBrowserWithTitle(bannerList.get(position).getUrl(), 1,
								bannerList.get(position).getName());
					}
				}
			}
		});

	}

	/**
	 * 我的发现模块统计
	 */
	@Override
	protected void sendMessage(String name, String eventType, int appId, String data2, String channel) {
		// With no role the report's first flag is true, otherwise false. Both calls send event
		// code 103 and "1", and their result callbacks ignore the reply.
		if (this.currentRole == null) {
			StatApi.getInstance().reportEvent(mContext, true, 103, eventType, "1", name, appId, data2, channel, new IApiCallBack() {
				
				@Override
				public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
				}
			});
		}else {
			StatApi.getInstance().reportEvent(mContext, false, 103, eventType, "1", name, appId, data2, channel, new IApiCallBack() {
				
				@Override
				public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
				}
			});
		}
	}

	/*
	 * 按模板显示教案图片
	 */
	private void showJieduan(int length) {
		// length is the template number from the 10088 reply. Style N reads bannerList indices 0
		// to N-1, so bannerList needs at least N entries. Template 0 and the initial -1 bind no
		// images.
		switch (length) {
		case 1:
			showStyle1();
			break;

		case 2:
			showStyle2();
			break;

		case 3:
			showStyle3();
			break;

		case 4:
			showStyle4();
			break;

		case 5:
			showStyle5();
			break;

		case 6:
			showStyle6();
			break;

		case 7:
			showStyle7();
			break;

		case 8:
			showStyle8();
			break;

		default:
			break;
		}

	}

	/**
	 * One slot, filled from entry 0 with the large image variant.
	 */
	private void showStyle1() {
		// Like every showStyle method, this looks up its ids in the layout that
		// inflateJieduanLayout just added.
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan1_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		// A banner without an images object gives the slot a null URL.
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getLarge() : null, imageLoader);
		// The tag keeps the banner so bannerClickListener can read it back from the clicked view.
		jieduanImage1.setTag(bannerList.get(0));
	}

	/**
	 * Two slots: entry 0 uses the small variant and entry 1 the medium one.
	 */
	private void showStyle2() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan2_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));

		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan2_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));
	}

	/**
	 * Three slots using small, medium and large variants for entries 0 to 2.
	 */
	private void showStyle3() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan3_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));

		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan3_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));

		jieduanImage3 = (NetworkImageView) findViewById(R.id.study_jieduan3_view3_image_id);
		jieduanImage3.setOnClickListener(bannerClickListener);
		jieduanImage3.setImageUrl(bannerList.get(2).getImages() != null ? bannerList
				.get(2).getImages().getLarge() : null, imageLoader);
		jieduanImage3.setTag(bannerList.get(2));
	}

	/**
	 * Four slots, entries 0 to 3, using small, medium, medium, small.
	 */
	private void showStyle4() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan4_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));

		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan4_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));

		jieduanImage3 = (NetworkImageView) findViewById(R.id.study_jieduan4_view3_image_id);
		jieduanImage3.setOnClickListener(bannerClickListener);
		jieduanImage3.setImageUrl(bannerList.get(2).getImages() != null ? bannerList
				.get(2).getImages().getMedium() : null, imageLoader);
		jieduanImage3.setTag(bannerList.get(2));

		jieduanImage4 = (NetworkImageView) findViewById(R.id.study_jieduan4_view4_image_id);
		jieduanImage4.setOnClickListener(bannerClickListener);
		jieduanImage4.setImageUrl(bannerList.get(3).getImages() != null ? bannerList
				.get(3).getImages().getSmall() : null, imageLoader);
		jieduanImage4.setTag(bannerList.get(3));
	}

	/**
	 * Five slots: entry 0 small, entry 1 medium, entries 2 to 4 the less variant.
	 */
	private void showStyle5() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan5_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));
		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan5_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));
		jieduanImage3 = (NetworkImageView) findViewById(R.id.study_jieduan5_view3_image_id);
		jieduanImage3.setOnClickListener(bannerClickListener);
		jieduanImage3.setImageUrl(bannerList.get(2).getImages() != null ? bannerList
				.get(2).getImages().getLess() : null, imageLoader);
		jieduanImage3.setTag(bannerList.get(2));
		jieduanImage4 = (NetworkImageView) findViewById(R.id.study_jieduan5_view4_image_id);
		jieduanImage4.setOnClickListener(bannerClickListener);
		jieduanImage4.setImageUrl(bannerList.get(3).getImages() != null ? bannerList
				.get(3).getImages().getLess() : null, imageLoader);
		jieduanImage4.setTag(bannerList.get(3));
		jieduanImage5 = (NetworkImageView) findViewById(R.id.study_jieduan5_view5_image_id);
		jieduanImage5.setOnClickListener(bannerClickListener);
		jieduanImage5.setImageUrl(bannerList.get(4).getImages() != null ? bannerList
				.get(4).getImages().getLess() : null, imageLoader);
		jieduanImage5.setTag(bannerList.get(4));
	}

	/**
	 * Six slots: small, medium, large, then the less variant for entries 3 to 5.
	 */
	private void showStyle6() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan6_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));
		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan6_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));
		jieduanImage3 = (NetworkImageView) findViewById(R.id.study_jieduan6_view3_image_id);
		jieduanImage3.setOnClickListener(bannerClickListener);
		jieduanImage3.setImageUrl(bannerList.get(2).getImages() != null ? bannerList
				.get(2).getImages().getLarge() : null, imageLoader);
		jieduanImage3.setTag(bannerList.get(2));
		jieduanImage4 = (NetworkImageView) findViewById(R.id.study_jieduan6_view4_image_id);
		jieduanImage4.setOnClickListener(bannerClickListener);
		jieduanImage4.setImageUrl(bannerList.get(3).getImages() != null ? bannerList
				.get(3).getImages().getLess() : null, imageLoader);
		jieduanImage4.setTag(bannerList.get(3));
		jieduanImage5 = (NetworkImageView) findViewById(R.id.study_jieduan6_view5_image_id);
		jieduanImage5.setOnClickListener(bannerClickListener);
		jieduanImage5.setImageUrl(bannerList.get(4).getImages() != null ? bannerList
				.get(4).getImages().getLess() : null, imageLoader);
		jieduanImage5.setTag(bannerList.get(4));
		jieduanImage6 = (NetworkImageView) findViewById(R.id.study_jieduan6_view6_image_id);
		jieduanImage6.setOnClickListener(bannerClickListener);
		jieduanImage6.setImageUrl(bannerList.get(5).getImages() != null ? bannerList
				.get(5).getImages().getLess() : null, imageLoader);
		jieduanImage6.setTag(bannerList.get(5));
	}

	/**
	 * Seven slots: small, medium, medium, small, then less for entries 4 to 6.
	 */
	private void showStyle7() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan7_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));
		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan7_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));
		jieduanImage3 = (NetworkImageView) findViewById(R.id.study_jieduan7_view3_image_id);
		jieduanImage3.setOnClickListener(bannerClickListener);
		jieduanImage3.setImageUrl(bannerList.get(2).getImages() != null ? bannerList
				.get(2).getImages().getMedium() : null, imageLoader);
		jieduanImage3.setTag(bannerList.get(2));
		jieduanImage4 = (NetworkImageView) findViewById(R.id.study_jieduan7_view4_image_id);
		jieduanImage4.setOnClickListener(bannerClickListener);
		jieduanImage4.setImageUrl(bannerList.get(3).getImages() != null ? bannerList
				.get(3).getImages().getSmall() : null, imageLoader);
		jieduanImage4.setTag(bannerList.get(3));
		jieduanImage5 = (NetworkImageView) findViewById(R.id.study_jieduan7_view5_image_id);
		jieduanImage5.setOnClickListener(bannerClickListener);
		jieduanImage5.setImageUrl(bannerList.get(4).getImages() != null ? bannerList
				.get(4).getImages().getLess() : null, imageLoader);
		jieduanImage5.setTag(bannerList.get(4));
		jieduanImage6 = (NetworkImageView) findViewById(R.id.study_jieduan7_view6_image_id);
		jieduanImage6.setOnClickListener(bannerClickListener);
		jieduanImage6.setImageUrl(bannerList.get(5).getImages() != null ? bannerList
				.get(5).getImages().getLess() : null, imageLoader);
		jieduanImage6.setTag(bannerList.get(5));
		jieduanImage7 = (NetworkImageView) findViewById(R.id.study_jieduan7_view7_image_id);
		jieduanImage7.setOnClickListener(bannerClickListener);
		jieduanImage7.setImageUrl(bannerList.get(6).getImages() != null ? bannerList
				.get(6).getImages().getLess() : null, imageLoader);
		jieduanImage7.setTag(bannerList.get(6));
	}

	/**
	 * Eight slots: small, medium, large, medium, small, then less for entries 5 to 7.
	 */
	private void showStyle8() {
		jieduanImage1 = (NetworkImageView) findViewById(R.id.study_jieduan8_view1_image_id);
		jieduanImage1.setOnClickListener(bannerClickListener);
		jieduanImage1.setImageUrl(bannerList.get(0).getImages() != null ? bannerList
				.get(0).getImages().getSmall() : null, imageLoader);
		jieduanImage1.setTag(bannerList.get(0));
		jieduanImage2 = (NetworkImageView) findViewById(R.id.study_jieduan8_view2_image_id);
		jieduanImage2.setOnClickListener(bannerClickListener);
		jieduanImage2.setImageUrl(bannerList.get(1).getImages() != null ? bannerList
				.get(1).getImages().getMedium() : null, imageLoader);
		jieduanImage2.setTag(bannerList.get(1));
		jieduanImage3 = (NetworkImageView) findViewById(R.id.study_jieduan8_view3_image_id);
		jieduanImage3.setOnClickListener(bannerClickListener);
		jieduanImage3.setImageUrl(bannerList.get(2).getImages() != null ? bannerList
				.get(2).getImages().getLarge() : null, imageLoader);
		jieduanImage3.setTag(bannerList.get(2));
		jieduanImage4 = (NetworkImageView) findViewById(R.id.study_jieduan8_view4_image_id);
		jieduanImage4.setOnClickListener(bannerClickListener);
		jieduanImage4.setImageUrl(bannerList.get(3).getImages() != null ? bannerList
				.get(3).getImages().getMedium() : null, imageLoader);
		jieduanImage4.setTag(bannerList.get(3));
		jieduanImage5 = (NetworkImageView) findViewById(R.id.study_jieduan8_view5_image_id);
		jieduanImage5.setOnClickListener(bannerClickListener);
		jieduanImage5.setImageUrl(bannerList.get(4).getImages() != null ? bannerList
				.get(4).getImages().getSmall() : null, imageLoader);
		jieduanImage5.setTag(bannerList.get(4));
		jieduanImage6 = (NetworkImageView) findViewById(R.id.study_jieduan8_view6_image_id);
		jieduanImage6.setOnClickListener(bannerClickListener);
		jieduanImage6.setImageUrl(bannerList.get(5).getImages() != null ? bannerList
				.get(5).getImages().getLess() : null, imageLoader);
		jieduanImage6.setTag(bannerList.get(5));
		jieduanImage7 = (NetworkImageView) findViewById(R.id.study_jieduan8_view7_image_id);
		jieduanImage7.setOnClickListener(bannerClickListener);
		jieduanImage7.setImageUrl(bannerList.get(6).getImages() != null ? bannerList
				.get(6).getImages().getLess() : null, imageLoader);
		jieduanImage7.setTag(bannerList.get(6));
		jieduanImage8 = (NetworkImageView) findViewById(R.id.study_jieduan8_view8_image_id);
		jieduanImage8.setOnClickListener(bannerClickListener);
		jieduanImage8.setImageUrl(bannerList.get(7).getImages() != null ? bannerList
				.get(7).getImages().getLess() : null, imageLoader);
		jieduanImage8.setTag(bannerList.get(7));
	}

	/**
	 * 按模板类型加载教案布局
	 */
	final void inflateJieduanLayout() {
		// Drops the grid left by the last banner update, so repeated updates do not stack layouts.
		if (jieduanLayout != null) {
			jieduanMainLayout.removeView(jieduanLayout);
		}
		// Template 0 chooses by banner count: 4, 6 or 8 get matching layouts and any other count
		// gets the plain template 0 layout. For example, 6 banners load the same layout as
		// template 6, though showJieduan binds no images for template 0. Values outside 0 to 8
		// leave the field as it was, so the layout just removed is added back.
		switch (templateType) {
		case 0:
			if (bannerList.size() == 4) {
				jieduanLayout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.study_jieduan_layout0_4, null);
				break;
			} else if (bannerList.size() == 6) {
				jieduanLayout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.study_jieduan_layout6, null);
				break;
			} else if (bannerList.size() == 8) {
				jieduanLayout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.study_jieduan_layout8, null);
				break;
			}
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout0, null);
			break;

		case 1:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout1, null);
			break;
		case 2:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout2, null);
			break;
		case 3:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout3, null);
			break;
		case 4:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout4, null);
			break;
		case 5:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout5, null);
			break;
		case 6:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout6, null);
			break;
		case 7:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout7, null);
			break;
		case 8:
			jieduanLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.study_jieduan_layout8, null);
			break;
		default:
			break;
		}

		// The previous layout was removed above, so this replaces what is there rather than
		// adding another child.
		jieduanMainLayout.addView(jieduanLayout);
	}

	/**
	 * Sets the three study sections' visibility by role and starts the matching load. User type 1
	 * hides them and loads courses; other types show them and start the section chain at step 0.
	 */
	final void updateStudyView() {
		if (currentRole.getUserType() == 1) {
			mashangXuexiLayout.setVisibility(View.GONE);
			xuexiGuijiLayout.setVisibility(View.GONE);
			xuexiGuijiListLayout.setVisibility(View.GONE);
			loadCourses();
		} else {
			mashangXuexiLayout.setVisibility(View.VISIBLE);
			xuexiGuijiLayout.setVisibility(View.VISIBLE);
			xuexiGuijiListLayout.setVisibility(View.VISIBLE);
			loadSection(0);
		}
	}

	/**
	 * Shared by onCreate, pull-down and the refresh button. User type 1 goes straight to the
	 * course list; other types start with section step 0.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (currentRole.getUserType() == 1) {
				loadCourses();
				return;
			}
			// 广告位页面刷新
			loadSection(0);

		}
	};

	/**
	 * Sends code 1 only; the handler renders the cpList field, which must already hold the new
	 * list.
	 */
	private void notifyCpChanged(List<FoundCpBean> cpList) {
		uiHandler.sendEmptyMessage(1);
	}

	private void notifyAdsChanged(List<FoundAdsBean> adsList) {
		uiHandler.sendEmptyMessage(2);
	}

	/**
	 * The handler renders bannerList and templateType, so both are set before this is sent.
	 */
	private void notifyBannerChanged() {
		uiHandler.sendEmptyMessage(3);
	}
	
	/**
	 * The handler renders the scoreList field, which the caller has already sorted.
	 */
	private void notifyScoreChanged(){
		uiHandler.sendEmptyMessage(5);
	}

	private void loadCourses() {
		// Shows the loading dialog only when none is open, so chained requests reuse a single
		// dialog.
		if (!DialogUtil.isProgressDialogShowing()) {
			DialogUtil.showProgressDialog(this, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e\uff01");
		}
		// Replies arrive in onGetResult because this activity is passed as the callback.
		AppApi.getInstance().getCourseList(this, "", 0, 0, 0, this);
	}

	private void loadSection(int type) {
		if (!DialogUtil.isProgressDialogShowing()) {
			DialogUtil.showProgressDialog(this, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e\uff01");
		}
		// type selects the request: 0 gets the latest updates, 1 calls pullUpdates starting from
		// 0, and 2 gets the course list, the same call as loadCourses. Other values send nothing
		// but leave the dialog open.
		switch (type) {
		case 0:
			AppApi.getInstance().getLatestUpdates(this, this);
			break;
		case 1:
			AppApi.getInstance().pullUpdates(this, 0L, 1, 200, this);
			break;
		case 2:
			AppApi.getInstance().getCourseList(this, "", 0, 0, 0, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

		// Ends the pull-to-refresh animation for every reply, errors included, before any parsing.
		refreshScrollView.onRefreshComplete();
		// errorCode 1 closes the dialog and stops; only errorCode 0 reaches the cmd handling
		// below.
		if (errorCode == 1) {
			if (DialogUtil.isProgressDialogShowing()) {
				DialogUtil.closeProgressDialog();
			}
			return;
		}
		if (json != null) {
			try {
				// A reply whose cmd field is -1 is dropped, but the finally block still closes the
				// dialog. A reply without an int cmd field throws JSONException, which is caught
				// below.
				if (json.getInt("cmd") == -1) {
					return;
				}
				switch (errorCode) {
				case 0:
					// The cmd string passed in, not the url, decides which parser runs.
					if ("10081".equals(cmd)) {
						if (DialogUtil.isProgressDialogShowing()) {
							DialogUtil.closeProgressDialog();
						}
						FoundCpAndAdsList stateFromService = FastJsonUtil
								.parseObject(json.toString(),
										FoundCpAndAdsList.class);
						if (stateFromService == null
								|| stateFromService.getItems() == null) {
							return;
						}
						final ArrayList<FoundCpBean> cpCache = new ArrayList<FoundCpBean>();
						final ArrayList<FoundAdsBean> adsCache = new ArrayList<FoundAdsBean>();
						// Only items with status 2 or 4 are kept; every advertisement is kept.
						for (FoundCpBean cpBean : stateFromService.getItems()) {
							if (cpBean.getStatus() == 2
									|| cpBean.getStatus() == 4) {
								cpCache.add(cpBean);
							}
						}
						for (FoundAdsBean adsBean : stateFromService
								.getAdvertisements()) {
							adsCache.add(adsBean);
						}
						try {

							// Both lists are written to FoundDb before the screen changes. An
							// SQLException skips the view update below.
							FoundDb.getInstance(mContext).saveCps(cpCache);
							FoundDb.getInstance(mContext).saveAds(adsCache);
							// An empty filtered list keeps the old cpList and shows the empty
							// placeholder instead of the list.
							if (cpCache.size()>0) {
								cpList = cpCache;
								notifyCpChanged(cpList);
								studyEmptyLayout.setVisibility(View.GONE);
								jingpingListView.setVisibility(View.VISIBLE);
							} else {
								studyEmptyLayout.setVisibility(View.VISIBLE);
								jingpingListView.setVisibility(View.GONE);
							}
							// An empty ads list keeps the previous adsList.
							if (adsCache.size() > 0) {
								adsList = adsCache;
								notifyAdsChanged(adsList);
							}

						} catch (SQLException e) {
							e.printStackTrace();
						}
					} else if ("10083".equals(cmd)) {
						Type type = new TypeToken<FoundCpDetailsBean>() {
						}.getType();
						Gson gson = new Gson();
						FoundCpDetailsBean foundCpDetailsBean = null;
						try {
							foundCpDetailsBean = gson.fromJson(
									json.toString(), type);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if ("10084".equals(cmd)) {
						Type type = new TypeToken<FoundCpAppLoginResponse>() {
						}.getType();
						Gson gson = new Gson();
						FoundCpAppLoginResponse foundCpAppLoginResponse = null;
						try {
							foundCpAppLoginResponse = gson.fromJson(
									json.toString(), type);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 登录授权获取成功。
						Message message = new Message();
						message.what = 4;
						message.obj = foundCpAppLoginResponse;
						// Calling handleMessage directly runs it at once on the current thread
						// instead of queueing it, and the parsed response travels in msg.obj,
						// unlike the other codes.
						uiHandler.handleMessage(message);
					} else if ("10088".equals(cmd)) {
						// 获取轮播图列表
						 ArrayList<FoundCpBannerBean> banners = new ArrayList<FoundCpBannerBean>();

						// When the parsed reply has no item list, template and templateType keep
						// their previous values.
						banner = FastJsonUtil.parseObject(json.toString(),
								FoundCpBanner.class);
						if (banner != null && banner.getItems() != null) {
							template = banner.getTemplate();

							// The text before the first underscore becomes templateType, and a
							// template with no underscore is parsed whole. For example, "4_1"
							// gives 4, which selects layout 4 and showStyle4.
							templateType = Integer.parseInt(template
									.split("_")[0]);
							for (FoundCpBannerBean cpBean : banner.getItems()) {
								banners.add(cpBean);
							}
						}
						// An empty reply leaves bannerList and the screen as they were, yet the
						// chain still moves on.
						if (banners != null && banners.size() > 0) {
							bannerList = banners;
							notifyBannerChanged();
						}

						// Starts section step 1 next. The return still runs the finally block,
						// which closes the dialog that loadSection found already open.
						loadSection(1);
						return;
					} else if ("10089".equals(cmd)) {
						
						//成绩报告
						List<FoundCpScoreBean> scores = new ArrayList<FoundCpScoreBean>();

						
						// Scores are copied from the parsed reply; a missing item list leaves
						// scores empty.
						score = FastJsonUtil.parseObject(json.toString(),
								FoundCpScore.class);
						if (score!= null && score.getItems() != null) {
							for (FoundCpScoreBean cpScoreBean : score.getItems()) {
								scores.add(cpScoreBean);
							}
						}
						// Only a non-empty list replaces scoreList, and it is sorted before the
						// handler renders it.
						if ( scores!= null &&  scores.size() > 0) {
							scoreList =  scores;
							Collections.sort(scoreList, new FoundCpScoreComparator());
							notifyScoreChanged();
						}
						// Moves the chain to step 2, the course list request.
						loadSection(2);
						return;
					} else if ("50005".equals(cmd)) {

					}

					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path through the try, including the early returns, so each reply
				// with a body closes the dialog.
				if (DialogUtil.isProgressDialogShowing()) {
					DialogUtil.closeProgressDialog();
				}
			}
		}
	}
	
	/**
	 * Orders scores by numeric id, highest first. For ids "5" and "9", compare returns 1, so "9"
	 * sorts ahead.
	 */
	private class FoundCpScoreComparator implements Comparator<FoundCpScoreBean>{
		@Override
		public int compare(FoundCpScoreBean cp1,FoundCpScoreBean cp2){
			return (Long.parseLong(cp1.getId()) < Long.parseLong(cp2.getId()))? 1:-1;
		}
	}

	/**
	 * Same descending numeric-id order, for app entries.
	 */
	private class FoundCpComparator implements Comparator<FoundCpBean> {
		@Override
		public int compare(FoundCpBean cp1, FoundCpBean cp2) {
			return (Long.parseLong(cp1.getId()) < Long
					.parseLong(cp2.getId())) ? 1 : -1;
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Opens the record history screen with id "123" in the bundle when the role check passes.
		if (viewId == R.id.guangdong_study_more_jilu_id) {
			if (RoleAccessChecker.checkRoleAccessExtended(this, currentRole)) {
				Bundle bundle = new Bundle();
				bundle.putString("id", "123");
				ActivityNavigator.startActivity(this, GuangdongFoundGuiJiActivity.class,
						bundle);
			}
		} else if (viewId == R.id.cp_title_refresh_view) {
			// The dialog can be cancelled, and the delayed task below closes it after 10 seconds
			// if no reply has closed it first.
			DialogUtil.showProgressDialog(this, "\u52a0\u8f7d\u6570\u636e\u4e2d\uff01");
			DialogUtil.setDialogCancelable(true);
			// 刷新页面
			uiHandler.post(refreshRunnable);
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (DialogUtil.isProgressDialogShowing()) {
						DialogUtil.closeProgressDialog();
					}
				}
			}, 10000L);
		}
	}

	/**
	 * Opens BrowserActivity in a new task with url, type 1 and the given id as extras.
	 */
	protected void openBrowserWithId(String url, String id) {
		Intent intent = new Intent(GuangdongFoundActivity.this,
				BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * 授权方法接口
	 * 
	 * @param cpBean
	 * @param title
	 * @param message
	 * @param authType
	 */
	private void requestAuth(FoundCpBean cpBean, String title, String message,
			int authType) {
		// Stores the dialog text and auth type in fields, then shows the dialog and calls
		// deleteResourceById with the app id as a string. The reply comes back through
		// onGetResult.
		this.authTitle = title;
		this.authMessage = message;
		this.authType = authType;

		DialogUtil.showProgressDialog(this, "\u6b63\u5728\u767b\u5f55\u6388\u6743...");
		AppApi.getInstance().deleteResourceById(this,
				String.valueOf (cpBean.getAppId()) , this);
	}

	private void requestAuth(FoundCpBannerBean cpBean, String title,
			String message, int authType) {
		// Same steps as the FoundCpBean overload, taking the app id from a banner.
		this.authTitle = title;
		this.authMessage = message;
		this.authType = authType;

		DialogUtil.showProgressDialog(this, "\u6b63\u5728\u767b\u5f55\u6388\u6743...");
		AppApi.getInstance().deleteResourceById(this,
				String.valueOf (cpBean.getAppId()) , this);

	}

	/**
	 * Extras are url, type 1, the title and ishideshard true. FLAG_ACTIVITY_NEW_TASK starts the
	 * browser in a new task.
	 */
	final void openBrowserWithTitle(String url, int type, String title) {
		Intent intent = new Intent(GuangdongFoundActivity.this,
				BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.putExtra("title", title);
		intent.putExtra("ishideshard", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private View.OnClickListener bannerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag set in the showStyle methods carries the banner; views without one are
			// ignored.
			if (bannerList != null && bannerList.size() > 0) {
				FoundCpBannerBean bean = (FoundCpBannerBean) view.getTag();
				if (bean == null) {
					return;
				}
				selectedBanner = bean;
				// isResource 2 sends the banner through requestAuth with the confirmation text;
				// any other value opens its URL directly.
				if (bean.getIsResource() == 2) {
					// 需要授权的
					requestAuth(bean, bean.getName(),
							"确定使用网页拷贝的“账号”和“密码”登录？",
							bean.getIsResource());
				} else {
					openBrowserWithTitle(bean.getUrl(), 1, bean.getName());
				}
			}
		}

	};

	/**
	 * 广东版本提示弹出
	 */
	private void showPopupHint() {
		popupView = findViewById(R.id.popu_view);
		Handler handler =  new Handler();
		// Starts 200 ms after the call. scaleX runs 1 to 0 to 1, then scaleY does the same, each
		// taking 400 ms because setDuration on the set applies to every child, so about 800 ms in
		// total. The view is made visible right after start.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(popupView,
						"scaleX", 1.0f, 0.0f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(popupView,
						"scaleY", 1.0f, 0.0f, 1.0f);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playSequentially(scaleX, scaleY);
				animatorSet.setDuration(400);
				animatorSet.start();
				popupView.setVisibility(View.VISIBLE);
			}
		}, 200L);
		
	}

}
