/*
 * Builds a study screen: a pull-to-refresh scroll view holding one inflated content layout, with
 * an ad banner, a row of up to four recommendation images, three filter buttons (grade, subject,
 * content) that open grid popups, a course list, and a separate search result list. onCreate reads
 * the role and package name, then calls initViews, then loadData. loadData first fills the shared
 * lists from the FoundDb cache and then sends network requests. Every response comes back to
 * onGetResult, which picks how to parse it by cmd code. onGetResult refills the shared lists in
 * place and posts message 1 or 2 to refreshHandler instead of touching the list and banner
 * adapters itself. A filter choice is kept as a MoreItem tag on the button's text view, and
 * loadFilteredData reads it from there.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.FoundAdsAdapter;
import cn.teltaren.xxt.adapter.FoundCpAdapter3;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.adapter.StudyMoreAdapter;
import cn.teltaren.xxt.adapter.StudyMoreAdapter.MoreItem;
import cn.teltaren.xxt.adapter.found.BannerAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpTypeBean;
import cn.teltaren.xxt.bean.FoundCpTypeList;
import cn.teltaren.xxt.bean.KechengItem;
import cn.teltaren.xxt.bean.KechengList;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.FoundDb;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gc.flashview.FlashView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 描述:学习界面Activity类
 *
 */
public class StudyActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, FoundAdsAdapter.PositionListener
{
	/**
	 * A response "state" of 4 ends onGetResult quietly, before the error toast that any other
	 * state except 1 gets, and before updateEmptyView.
	 */
	private static final int STATE_EMPTY = 4;
	private static final int DEFAULT_DELAY = 1000;
	Context context;
	/**
	 * The three filter buttons, their labels, popups and item lists line up by position as grade,
	 * subject and content; a label's tag holds the MoreItem chosen in its popup.
	 */
	private View sectionButton, subjectButton, contentButton;
	private TextView sectionButtonText, subjectButtonText, contentButtonText;
	private PopupWindow gradePopup,subjectPopup,contentPopup;
	private List<MoreItem> gradeItems,subjectItems,contentItems;
	private LayoutInflater inflater;
	FlashView adsFlashView;
	ScrollView scrollView;
	ProgressBar progressBar;
	ListView searchListView;
	TextView searchHintText;
	PullToRefreshScrollView refreshScrollView;
	BannerAdapter foundCpAdapter;
	FoundCpAdapter3 searchAdapter;
	/**
	 * foundCps, foundAds and searchResults are handed to adapters and click listeners when the
	 * views are built. The code shown only clears and refills them and never reassigns them.
	 */
	ArrayList<FoundCpBean> foundCps = new ArrayList<FoundCpBean>();
	ArrayList<FoundAdsBean> foundAds = new ArrayList<FoundAdsBean>();
	ArrayList<FoundCpBean> searchResults = new ArrayList<FoundCpBean>();
	ArrayList<String> pageTitles;
	Handler handler = new Handler();
	SearchEditText searchEditText;
	ListView foundCpListView;
	/**
	 * Gets message 1 after foundCps changes and message 2 after foundAds changes.
	 */
	private Handler refreshHandler;
	private LinearLayout indicatorLayout;
	/**
	 * Index of the banner dot shown as current; onPositionChanged moves it.
	 */
	private int currentPage = 0;
	private LinearLayout contentLayout;
	private LinearLayout emptyView,recommendLayout,conditionLayout;
	private TextView recentTitleText;
	View categoryTopView;
	/**
	 * Both lists feed recommendLayout. Each show method removes all views first, so the row shows
	 * whichever list was drawn last.
	 */
	private ArrayList<FoundCpTypeBean> recommendTypes = new ArrayList<FoundCpTypeBean>();
	private ArrayList<FoundCpBean> recommendCps = new ArrayList<FoundCpBean>();
	private UserSession appInfo;
	private int lastIndex = -1;

	private SharedPreferences loginPrefs;
	private Role account;
	/**
	 * userType picks the content filter label (1 gives the category label) and goes to
	 * getTypeList. A userLevel of 0 skips the cached CPs, the recent-CP cache and the category
	 * request.
	 */
	private int userType, userLevel;

	/**
	 * Stays empty when there is no app config. Then no package check matches, so loadData reads
	 * only the cache and requests only the course list.
	 */
	public String pkName = "";
	
	/**
	 * While false, the loops in initViews that add sample subject and content items do not run.
	 */
	private boolean useTestData = false;
	private ImageView recentButton;
	private ImageView myAppButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws. The role
		// and package fields are read before initViews because updateFilterText uses userType and
		// the visibility checks use pkName.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_activity_zhejiang);
		this.context = this;
		this.userType = BaseApplication.getCurrentRole().getUserType();
		this.userLevel = BaseApplication.getCurrentRole().getLevel();
		loginPrefs = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		account = BaseApplication.getCurrentRole();
		appInfo = BaseApplication.getAppConfig();
		if (appInfo != null) {
			pkName = appInfo.getConfig().getPkName();
		}
		initViews();
		loadData();
	}

	private void initViews() {
		recentButton = (ImageView) findViewById(R.id.study_recently_bt);
		recentButton.setOnClickListener(this);
		myAppButton = (ImageView) findViewById(R.id.study_my_app_bt);
		myAppButton.setOnClickListener(this);
		// For the three package names checked here, both top shortcut buttons are hidden.
		if ("com.kuaike.app".equals(pkName) 
				|| "cn.qtong.xxt.shandong".equals(pkName)
				|| "cn.teltaren.xxt.hebei".equals(pkName)) {
			recentButton.setVisibility(View.GONE);
			myAppButton.setVisibility(View.GONE);
		} 
		searchEditText = (SearchEditText) findViewById(R.id.study_search_edit_text);
		searchHintText = (TextView) findViewById(R.id.study_search_hint_text_view);
		searchEditText.addTextChangedListener(searchTextWatcher);
		progressBar = (ProgressBar) findViewById(R.id.search_progressbar);
		searchListView = (ListView) findViewById(R.id.zj_study_search_list_view);
		searchAdapter = new FoundCpAdapter3(context,searchResults,FoundCpAdapter3.MODE_HIDE_ENTER);
		searchListView.setAdapter(searchAdapter);
		// The click listener gets the same searchResults list the adapter shows, so a row position
		// matches the current results.
		searchListView.setOnItemClickListener(new StudyCpListViewOnItemClickListener(context, searchResults, false));

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.zj_study_refresh_scroll_view);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only a pull from the top starts a refresh. onGetResult ends it by calling
		// onRefreshComplete on every response.
		refreshScrollView.setOnRefreshListener(new StudyRefreshListener(this));
		refreshHandler = new StudyAdsHandler(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added to the scroll view at the end of this method, since
		// the ScrollView holds this layout as its content.
		contentLayout = (LinearLayout) inflater.inflate(R.layout.study_activity_zhejiang_content, null);
		adsFlashView = (FlashView) contentLayout.findViewById(R.id.found_ads_list_id);
		recentTitleText = (TextView) contentLayout.findViewById(R.id.recent_cp_title_text_View);
		recommendLayout = (LinearLayout) contentLayout.findViewById(R.id.study_recommend_linear_layout);
		conditionLayout = (LinearLayout) contentLayout.findViewById(R.id.study_condition_layout);
		// For these packages the title gets the "used" text but stays hidden until
		// showRecommendCps has items. The filter condition bar is hidden as well.
		if("com.kuaike.app".equals(pkName) 
				|| "cn.qtong.xxt.shandong".equals(pkName)
				|| "cn.teltaren.xxt.hebei".equals(pkName)) {
			recentTitleText.setText(R.string.study_recent_cp_title_used);
			recentTitleText.setVisibility(View.GONE);
			conditionLayout.setVisibility(View.GONE);
		} else {
			recentTitleText.setVisibility(View.GONE);
		}
		sectionButton = contentLayout.findViewById(R.id.zj_study_section_bt);
		subjectButton = contentLayout.findViewById(R.id.zj_study_subject_bt);
		contentButton = contentLayout.findViewById(R.id.zj_study_content_bt);
		sectionButtonText = (TextView) contentLayout.findViewById(R.id.zj_study_section_bt_text);
		subjectButtonText = (TextView) contentLayout.findViewById(R.id.zj_study_subject_bt_text);
		contentButtonText = (TextView) contentLayout.findViewById(R.id.zj_study_content_bt_text);
		sectionButton.setOnClickListener(this);
		subjectButton.setOnClickListener(this);
		contentButton.setOnClickListener(this);
		// Every label starts as its name plus " (全)" until a popup choice changes it.
		updateFilterText(sectionButtonText);
		updateFilterText(subjectButtonText);
		updateFilterText(contentButtonText);
		
		gradeItems = new ArrayList<StudyMoreAdapter.MoreItem>();
		// The first grade is preselected, and each item's value is its array index: grades[2]
		// becomes MoreItem(false, grades[2], 2). loadFilteredData sends that value as gradeId.
		String[] grades = getResources().getStringArray(R.array.xxt_grade_array);
		for (int i = 0; i < grades.length; i++) {
			if (i == 0) {
				gradeItems.add(new MoreItem(true, grades[i], i));
			} else {
				gradeItems.add(new MoreItem(false, grades[i], i));
			}
		}
		subjectItems = new ArrayList<StudyMoreAdapter.MoreItem>();
		// Subject and content start with one selected "全部" entry of value 0. Responses 50002 and
		// 10095 replace this with "全部" plus the server items.
		subjectItems.add(new MoreItem(true, "全部",0));
		contentItems = new ArrayList<StudyMoreAdapter.MoreItem>();
		contentItems.add(new MoreItem(true, "全部",0));
		
		// TEST
		if (useTestData) {
			for (int i = 0; i < 10; i++) {
				subjectItems.add(new MoreItem(false, "语文" + i, i));
			}
			for (int i = 0; i < 10; i++) {
				contentItems.add(new MoreItem(false, "试卷" + i, i));
			}
		}
		
		// Each popup is built from the same list object that onGetResult later clears and refills.
		gradePopup = createFilterPopup(gradeItems, sectionButtonText);
		subjectPopup = createFilterPopup(subjectItems, subjectButtonText);
		contentPopup = createFilterPopup(contentItems, contentButtonText);
		
		categoryTopView = contentLayout.findViewById(R.id.category_type_top_view);
		emptyView = (LinearLayout) contentLayout.findViewById(R.id.linear_no_found_list);
		foundCpListView = (ListView) contentLayout.findViewById(R.id.found_cp_list_id);
		foundCpAdapter = new BannerAdapter(context, R.layout.guangdong_found_cplist_item, foundCps);
		foundCpListView.setAdapter(foundCpAdapter);
		foundCpListView.setOnItemClickListener(new StudyCpListViewOnItemClickListener(context, foundCps,false));
		// getRefreshableView returns the inner ScrollView that holds the content.
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.addView(contentLayout);
	}

	/**
	 * Creates a full-width popup showing items in a grid. The arrow is placed by comparing list
	 * identity: the grade list aligns it to the parent's left with a dimen_50 margin, the content
	 * list aligns it right with that margin, and the subject list keeps the layout's own arrow
	 * params. Item clicks go to StudyPopupItemClickListener, and dismissal goes to the listener
	 * from createDismissListener.
	 */
	private PopupWindow createFilterPopup(List<MoreItem> items, TextView textView) {
		View view = inflater.inflate(R.layout.study_more_layout, null);
		ImageView classArrow = (ImageView) view.findViewById(R.id.more_class_arrow);
		if (items == gradeItems) {
			applyLayoutRule(classArrow, getResources().getDimensionPixelOffset(R.dimen.dimen_50), 0, 0, 0, -1);
		} else if (items != subjectItems) {
			applyLayoutRule(classArrow, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_50), 0, -1);
		}
		// Focusable from the start. A background drawable is set below so that outside touches and
		// the back key can dismiss the window on platform versions that need one.
		PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// Overrides the height to wrap content, so the popup only covers as much as the grid
		// needs.
		window.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setFocusable(true);
		window.setOnDismissListener(createDismissListener(textView, items));
		GridView grids = (GridView) view.findViewById(R.id.more_content_grid_view);
		StudyMoreAdapter adapter = new StudyMoreAdapter(context, items);
		grids.setAdapter(adapter);
		grids.setOnItemClickListener(new StudyPopupItemClickListener(this, textView, adapter, window));
		return window;
	}
	
	private PopupWindow.OnDismissListener createDismissListener(final TextView textView, List<MoreItem> items) {
		return new StudyPopupDismissListener(this, items, textView);
	}
	
	/**
	 * Picks the label by the text view's id, and the content label by userType. The span offsets
	 * assume a two-character label: the text is then 6 characters, 0–3 covers the label and space,
	 * and 3–6 covers "(全)". Text shorter than 6 characters would put the end offset past the
	 * length.
	 */
	void updateFilterText(TextView textView) { 
		SpannableStringBuilder sb ;
		if (textView.getId() == R.id.zj_study_section_bt_text) {
			sb = new SpannableStringBuilder(getResources().getString(R.string.study_filter_grade) + " (全)");
		} else if (textView.getId() == R.id.zj_study_subject_bt_text) {
			sb = new SpannableStringBuilder(getResources().getString(R.string.study_filter_subject) + " (全)");
		} else {
			if (userType == 1) {
				sb = new SpannableStringBuilder(getResources().getString(R.string.study_filter_category) + " (全)");
			
			} else {
				sb = new SpannableStringBuilder(getResources().getString(R.string.study_filter_content) + " (全)");
			}
		}
		sb.setSpan(new TextAppearanceSpan(context, R.style.study_filter_text_style), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TextAppearanceSpan(context, R.style.study_filter_text_style1), 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb); 
	}

	/**
	 * Applies only the first rule that matches, in this order: alignParentRight when it is 0 or
	 * more (used as a RelativeLayout verb), then the first positive margin among left, top, right
	 * and bottom. For example, (dimen, 0, 0, 0, -1) gives ALIGN_PARENT_LEFT with leftMargin =
	 * dimen. All zeros with -1 adds no rule.
	 */
	private void applyLayoutRule(View view,int leftRuleParam,int topRuleParam,int rightRuleParam,int bottomRuleParam,int alignParentRight) { 
		RelativeLayout.LayoutParams  layoutParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		if (alignParentRight >= 0) {
			layoutParams.addRule(alignParentRight);
		} else if(leftRuleParam > 0){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.leftMargin = leftRuleParam;
		} else if (topRuleParam > 0) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.topMargin = topRuleParam;
		} else if (rightRuleParam > 0) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = rightRuleParam;
		} else if (bottomRuleParam > 0){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = bottomRuleParam;
		}
		
		// The new params replace the ones from the XML, so any rule set there is dropped.
		view.setLayoutParams(layoutParams); 
		view.requestLayout(); 
	} 

	/**
	 * Shows a cancelable progress dialog, which onGetResult closes. It fills lists from the cache
	 * first so the screen has content before the network replies, then sends the requests that fit
	 * the package and level, and ends with loadFilteredData.
	 */
	private void loadData() {
		DialogUtil.showProgressDialog(this, "正在加载...");
		DialogUtil.setDialogCancelable(true);
		
		// load from db
		if (("com.kuaike.app".equals(pkName) 
				|| "cn.qtong.xxt.shandong".equals(pkName)
				|| "cn.teltaren.xxt.hebei".equals(pkName))
				&& userLevel != 0) {
			try {
				// true reads the recent set, which onGetResult saves with true after response
				// 10096. It is sorted newest first like the network copy before it becomes the
				// recommendation row.
				List<FoundCpBean> cps = FoundDb.getInstance(context).getCpsByRecent(true);
				if (cps != null && cps.size() != 0) {
					Collections.sort(cps, new DateDescComparator());
					recommendCps.addAll(cps);
					showRecommendCps();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		if (userLevel != 0) {
			try {
				// false reads the general CP set that response 10081 saves; it fills the course
				// list through message 1.
				List<FoundCpBean> cps = FoundDb.getInstance(context).getCpsByRecent(false);
				if (cps != null && cps.size() != 0) {
					foundCps.addAll(cps);
					notifySearchChanged();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		try {
			// Ads are read from the cache whatever the user level.
			List<FoundAdsBean> ads = FoundDb.getInstance(context).getAllAds();
			if (ads != null && ads.size() != 0) {
				foundAds.addAll(ads);
				notifyAdsChanged();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// load from network
		if ("cn.teltaren.xxt.zhejiang".equals(pkName)
				|| "cn.teltaren.xxt.android.teacher".equals(pkName)) {
			// For these two packages the summary (response 10081) is always requested. At level 2
			// the school settings and the type list are requested too.
			AppApi.getInstance().getSummary(this, this);
			if (userLevel == 2) {
				SchoolApi.getInstance().querySchoolSettings(this, this);
				AppApi.getInstance().getTypeList(this, userType, this);
			}
		} else if ("com.kuaike.app".equals(pkName) 
				|| "cn.qtong.xxt.shandong".equals(pkName)
				|| "cn.teltaren.xxt.hebei".equals(pkName)) {
			// In this group, level 2 always requests settings and types. Level 3 does too, except
			// for the first package name in the check.
			if (userLevel == 2 || (userLevel == 3 && !"com.kuaike.app".equals(pkName))) {
				SchoolApi.getInstance().querySchoolSettings(this, this);
				AppApi.getInstance().getTypeList(this, userType, this);
			}
		}  else if (("cn.qtong.xxt.shandong".equals(pkName) 
				|| "cn.teltaren.xxt.hebei".equals(pkName))) {
			if (userLevel == 3) {
				SchoolApi.getInstance().querySchoolSettings(this, this);
				AppApi.getInstance().getTypeList(this, userType, this);
			}
		}
		
		// The course list is requested on every load, after the other requests.
		loadFilteredData(); 
	}

	/**
	 * Builds the course request from the three label tags; a label with no tag counts as 0. For
	 * example, a grade tag with value 3 and no other tags sends gradeId 3, subjectId 0 and
	 * contentId 0. For the three-package group with a non-zero level it also asks for the category
	 * list with type 1.
	 */
	final void loadFilteredData() {
		MoreItem gradeItem = (MoreItem) sectionButtonText.getTag();
		int gradeId = gradeItem != null ? gradeItem.value : 0; 
		MoreItem subjectItem = (MoreItem) subjectButtonText.getTag();
		int subjectId = subjectItem != null ? subjectItem.value : 0; 
		MoreItem contentItem = (MoreItem) contentButtonText.getTag();
		int contentId = contentItem != null ? contentItem.value : 0; 
		AppApi.getInstance().getCourseList(this, "", gradeId, subjectId, contentId, this);
		
		if ("com.kuaike.app".equals(pkName) 
				|| "cn.qtong.xxt.shandong".equals(pkName)
				|| "cn.teltaren.xxt.hebei".equals(pkName)) {
			if (userLevel != 0) {
				AppApi.getInstance().getCategoryByType(this, 1, this);
				
			} 
		}
	}

	private void notifySearchChanged() {
		refreshHandler.sendEmptyMessage(1);
	}

	private void notifyAdsChanged() {
		refreshHandler.sendEmptyMessage(2);
	}

	/**
	 * Moves the highlight from dot currentPage to dot position. For example, currentPage 0 and
	 * position 2 turn dot 0 back to normal, mark dot 2 as current, and set currentPage to 2. If
	 * either child is missing, nothing changes.
	 */
	@Override
	public void onPositionChanged(int position) {
		View preView = indicatorLayout.getChildAt(currentPage);
		View newView = indicatorLayout.getChildAt(position);
		if (preView != null && newView != null) {
			ImageView preImage = (ImageView) preView;
			ImageView newImage = (ImageView) newView;
			preImage.setImageResource(R.drawable.found_feature_point);
			newImage.setImageResource(R.drawable.found_feature_point_cur);
			currentPage = position;
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Runs for every response, failures included, so the refresh indicator, search spinner and
		// dialog never stay up.
		refreshScrollView.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		DialogUtil.closeProgressDialog();
		if (errorCode == 0) {
			try {
				int result = json.getInt("state");
				if (result == STATE_EMPTY) {
					return;
				}
				if (result != 1) {
					ToastUtil.showToast(context,cmd + " Error Code:" + result + " " + json.getString("msg"));
					return;
				}
				
				// cmd is matched against fixed codes to decide how json is parsed. An unknown code
				// falls through and changes nothing.
				if ("10081".equals(cmd)) {
					// Replaces both lists. Only CPs with status 2 or 4 are kept, so statuses [1,
					// 2, 4] keep two. A missing list leaves the old data and only refreshes the
					// empty view.
					FoundCpAndAdsList list = FastJsonUtil.parseObject(json.toString(),FoundCpAndAdsList.class);
					if (list == null || list.getItems() == null) {
						updateEmptyView();
						return;
					}
					foundCps.clear();
					foundAds.clear();
					for (FoundCpBean cp : list.getItems()) {
						if (cp.getStatus() == 2 || cp.getStatus() == 4) {
							foundCps.add(cp);
						}
					}
					Collection<FoundAdsBean> foundAdsBeans = list.getAdvertisements();
					// Caching and the banner refresh happen only when the response carries an
					// advertisements list.
					if (foundAdsBeans != null) {
						for (FoundAdsBean ads : foundAdsBeans) {
							foundAds.add(ads);
						}
						
						try {
							FoundDb.getInstance(context).saveCpsWithRecent(foundCps, false);
							FoundDb.getInstance(context).saveAds(foundAds);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						notifySearchChanged();
						notifyAdsChanged();
					} else {
						notifySearchChanged();
					}
				} else if ("10095".equals(cmd)) {
					// Rebuilds the content filter as "全部" (0) followed by each category with its
					// id as the value sent by loadFilteredData.
					FoundCpTypeList list = FastJsonUtil.parseObject(json.toString(),FoundCpTypeList.class);
					if (list == null || list.getItems() == null) return;
					contentItems.clear();
					contentItems.add(new MoreItem(true, "全部", 0));
					for (FoundCpTypeBean cpType : list.getItems()) {
						contentItems.add(new MoreItem(false, cpType.getCategory(), cpType.getId()));
					}
				} else if ("10096".equals(cmd)) {
					// Newest first by dt. It replaces the recommendation row, then caches it as
					// the recent set that loadData reads on the next start.
					FoundCpAndAdsList list = FastJsonUtil.parseObject(json.toString(),FoundCpAndAdsList.class);
					List<FoundCpBean> cps = list != null ? list.getItems() : null;
					if (cps == null || cps.size() == 0) return;
					Collections.sort(cps, new DateDescComparator());
					recommendCps.clear();
					recommendCps.addAll(cps);
					showRecommendCps();
					
					try {
						FoundDb.getInstance(context).saveCpsWithRecent(recommendCps, true);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
				} else if ("10097".equals(cmd)) {
					// Replaces the search results and notifies searchAdapter directly instead of
					// going through refreshHandler.
					FoundCpAndAdsList list = FastJsonUtil.parseObject(json.toString(),FoundCpAndAdsList.class);
					if (list == null || list.getItems() == null) return;
					searchResults.clear();
					searchResults.addAll(list.getItems());
					searchAdapter.notifyDataSetChanged();
				} else if ("100910".equals(cmd)) {
					// Replaces the recommended types; showRecommendTypes then redraws the row and
					// takes it over from any CPs shown there.
					FoundCpTypeList list = FastJsonUtil.parseObject(json.toString(),FoundCpTypeList.class);
					if (list == null || list.getItems() == null) return;
					recommendTypes.clear();
					recommendTypes.addAll(list.getItems());
					showRecommendTypes();
				} else if ("50002".equals(cmd)) {
					// Rebuilds the subject filter as "全部" (0) followed by each course name with
					// its id.
					KechengList list = FastJsonUtil.parseObject(json.toString(),KechengList.class);
					if (list == null || list.getItems() == null) return;
					subjectItems.clear();
					subjectItems.add(new MoreItem(true, "全部", 0));
					for (KechengItem kechengItem : list.getItems()) {
						subjectItems.add(new MoreItem(false, kechengItem.getName(), kechengItem.getId()));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		} else {
			// A non-zero errorCode means the call itself failed, so no json is read.
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
		
		// Reached after a success that runs to the end and after a failed call, but not after the
		// early returns above.
		updateEmptyView();
	}

	private void updateEmptyView() {
		// The empty view is attached only for package "teltaren.xxt.gz", and only when no CPs are
		// loaded.
		if (pkName.equals("teltaren.xxt.gz") &&
				((foundCps != null && foundCps.size() <= 0) || foundCps == null)) {
			if (foundCpListView != null) {
				foundCpListView.setEmptyView(emptyView);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.zj_study_section_bt) {
			TextView textView = (TextView) sectionButton.findViewById(R.id.zj_study_section_bt_text);
			showFilterPopup(view, gradePopup, textView);
		} else if(view.getId() == R.id.zj_study_subject_bt) {
			TextView textView = (TextView) subjectButton.findViewById(R.id.zj_study_subject_bt_text);
			showFilterPopup(view, subjectPopup, textView);
		} else if(view.getId() == R.id.zj_study_content_bt) {
			TextView textView = (TextView) contentButton.findViewById(R.id.zj_study_content_bt_text);
			showFilterPopup(view, contentPopup, textView);
		} else if(view.getId() == R.id.study_recently_bt){
			if(role.getLevel()!=0){
				Intent intent = new Intent(this, ZheJiangStudyRecentAndMyAppActivity.class);
				intent.putExtra("cmdType", 1);
				startActivity(intent);
			}else{
				ActivityLauncher.startActivityByAction(this,
						ActivityNames.loginActivity);
			}
		}else if(view.getId() == R.id.study_my_app_bt){
			if(role.getLevel()!=0){
				Intent intent = new Intent(this, ZheJiangStudyRecentAndMyAppActivity.class);
				intent.putExtra("cmdType", 2);
				startActivity(intent);
			}else{
				ActivityLauncher.startActivityByAction(this,
						ActivityNames.loginActivity);
			}
		}
	}

	private void showFilterPopup(View view, PopupWindow popupWindow, TextView textView) {
		// Makes categoryTopView visible and drops the popup below the button, offset by
		// pw_yoffset. The label arrow switches to the up icon.
		categoryTopView.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(view, 0, getResources().getDimensionPixelSize(R.dimen.pw_yoffset));
		popupWindow.getContentView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.shortcut_enter));
		Drawable drawable = getResources().getDrawable(R.drawable.jx_up);
		// setCompoundDrawables uses the drawable's current bounds, so they are set first; without
		// them the icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Shows at most four types, each sharing the row width equally. An empty list hides the row
	 * and the title. The title stays hidden when types are shown, unlike with recommended CPs.
	 */
	private void showRecommendTypes() {
		if (recommendTypes.size() <= 0) {
			recentTitleText.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.GONE);
		} else {
			recommendLayout.removeAllViews();
			int count = recommendTypes.size();
			for (int i = 0; i < count; i++) {
				if (i >= 4) break; // 只展示四个位置
				NetworkImageView imageView = createTypeImage(count, i, false);
				FoundCpTypeBean bean = recommendTypes.get(i);
				// An image URL is loaded only when it is non-empty and passes isValidUrl;
				// otherwise the view has no image.
				if (!StringUtil.isEmpty(bean.getBackground()) && UIUtil.isValidUrl(bean.getBackground())) {
					imageView.setImageUrl(bean.getBackground(), imageLoader);
				}
				// The bean rides on the tag, so the click listener can tell which type was tapped.
				imageView.setTag(bean);
				imageView.setOnClickListener(new StudyCategoryClickListener(this));
				recommendLayout.addView(imageView);
			}
			recentTitleText.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same four-slot row as showRecommendTypes but with fixed-size CP thumbnails, and the title is
	 * shown when there are items.
	 */
	private void showRecommendCps() {
		
		if (recommendCps.size() <= 0) {
			recentTitleText.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.GONE);
		} else {
			recommendLayout.removeAllViews();
			int count = recommendCps.size();
			
			for (int i = 0; i < count; i++) {
				if (i >= 4) break; // 只展示四个位置
				NetworkImageView imageView = createTypeImage(count, i, true);
				FoundCpBean bean = recommendCps.get(i);
				if (!StringUtil.isEmpty(bean.getThumb()) && UIUtil.isValidUrl(bean.getThumb())) {
					imageView.setImageUrl(bean.getThumb(), imageLoader);
				}
				imageView.setTag(bean);
				// This listener gets no list; the bean is attached as the tag on the line above.
				imageView.setOnClickListener(new StudyCpListViewOnItemClickListener(context));
				recommendLayout.addView(imageView);
			}
			recentTitleText.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * CP images get a fixed square size. Type images get width 0 with weight 1, so they split the
	 * row. The first slot gets a dimen_10 left margin, and the last slot (count - 1, or index 3
	 * when more than four exist) gets a dimen_10 right margin. For example, with count 6, index 3
	 * gets the right margin. With count 1 the first-slot branch wins, so there is no right margin.
	 */
	private NetworkImageView createTypeImage(int count, int i, boolean isCp) {
		NetworkImageView imageView = new NetworkImageView(context);
		LinearLayout.LayoutParams params = null;
		if (isCp) {
			params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.study_recommend_type_imageview_size),
					getResources().getDimensionPixelOffset(R.dimen.study_recommend_type_imageview_size));
			
		} else {
			params = new LinearLayout.LayoutParams(0,getResources().getDimensionPixelOffset(R.dimen.study_recommend_type_imageview_size),1);
		}
		if (i == 0) {
			params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_10),
					getResources().getDimensionPixelOffset(R.dimen.dimen_08), 
					0,
					getResources().getDimensionPixelOffset(R.dimen.dimen_08));
		} else if (i == count - 1 || i == 3) { // 最后一个位置右侧留出边距
			params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_08), 
					getResources().getDimensionPixelOffset(R.dimen.dimen_08),
					getResources().getDimensionPixelOffset(R.dimen.dimen_10),
					getResources().getDimensionPixelOffset(R.dimen.dimen_08));
		} else {
			params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_08),
					getResources().getDimensionPixelOffset(R.dimen.dimen_08), 
					0, 
					getResources().getDimensionPixelOffset(R.dimen.dimen_08));
		}
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
	
	/**
	 * Created when the activity object is constructed, before onCreate, while the view fields are
	 * still null.
	 */
	Runnable reloadTask = new StudySearchRunnable(this);
	
	/**
	 * Assigned at construction, so it already exists when initViews attaches it to the search box,
	 * even though it is declared lower in the file.
	 */
	private TextWatcher searchTextWatcher = new SearchTextWatcher2(this);
	
	/**
	 * Read at construction, so RequestManager must be ready before the activity is created; both
	 * show methods use it.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	
	/**
	 * 按dt从新到旧排序
	 */
	private class DateDescComparator implements Comparator {	
		@Override
		public int compare(Object o1, Object o2) {
			return compareByDt( (FoundCpBean) o1, (FoundCpBean) o2 );
		}		
		/**
		 * A larger dt sorts first: "200" against "100" gives -1, so "200" comes ahead. A dt that
		 * is not a number shows a toast and sorts last. Equal values return 0.
		 */
		public int compareByDt( FoundCpBean n1, FoundCpBean n2 ){			
			long dt1 = parseDt(n1);
			long dt2 = parseDt(n2);
			return dt1 > dt2 ? -1 : (dt1 < dt2 ? 1 : 0);
		}

		/**
		 * Any failure, including a missing dt, gives Long.MIN_VALUE so the item sorts last. The
		 * toast shows on each failing comparison, so one bad item can toast several times in one
		 * sort.
		 */
		private long parseDt(FoundCpBean n) {
			try {
				return Long.parseLong(n.getDt());
			} catch (Exception e) {
				ToastUtil.showToast(context,"CP dt数据异常！");
				return Long.MIN_VALUE;
			}
		}
	}
}
