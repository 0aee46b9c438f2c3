/*
 * Shows a pull-to-refresh screen of CP apps and ad banners and launches an app when one is
 * authorized. onCreate builds the views and calls refreshData, which clears both lists and
 * requests the list from AppApi with this activity as callback. onGetResult handles the reply by
 * cmd: 10081 keeps CP items with status 2 or 4, collects the ads, saves both to FoundDb and
 * signals FoundMessageHandler; 10084 launches the app using the packageName, appAccount and
 * loginType fields that authorizeCp stores before its request. updateEmptyView runs after each
 * reply, and onPositionChanged keeps the ad dot indicators in step with the gallery.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.FoundAdsAdapter;
import cn.teltaren.xxt.adapter.FoundCpAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.db.FoundDb;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.view.FoundGuideGalleryView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack,FoundAdsAdapter.PositionListener {

	Context context;
	
	
	ListView listView;
	FoundGuideGalleryView adsGallery;
	FoundAdsAdapter adsAdapter;
	FoundCpAdapter cpAdapter;
	ArrayList<FoundCpBean> cpList = new ArrayList<FoundCpBean>();
	ArrayList<FoundAdsBean> adsList = new ArrayList<FoundAdsBean>();
	/**
	 * Index of the highlighted dot in adsLinear; onPositionChanged moves the highlight from this
	 * index to the new one.
	 */
	private int currIndex = 0;
	private Handler handler;
	/**
	 * These three fields are assigned only in authorizeCp and read in the 10084 branch of
	 * onGetResult, so that branch relies on authorizeCp having run first.
	 */
	private int loginType;
	private String packageName;
	private String appAccount;

	private SharedPreferences sharedPreferences;
	private String userId;
	
	private PullToRefreshScrollView scrollView;
	private LinearLayout emptyLayout;
	private LinearLayout adsLinear;
	private TextView title;
	private ScrollView scrollContent;
	private LayoutInflater inflater;
	private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.found_activity);
		context = this;
		sharedPreferences = getSharedPreferences("login.xml", MODE_PRIVATE);
		// Login state comes from this tag; hasUserId treats a null or empty tag as not logged in.
		userId = BaseApplication.getCurrentTag();
		initViews();
		// Runs after initViews because the reply handler touches scrollView, listView and the
		// other views set up there.
		refreshData();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		//修改标题
		if(pkName.equals("teltaren.xxt.gz")){
			// For the teltaren.xxt.gz package the heading text is replaced; other packages keep
			// the layout's text.
			TextView textTitle = (TextView)findViewById(R.id.found_learn_id);
			textTitle.setText("精品应用");
		}
		scrollView = (PullToRefreshScrollView) findViewById(R.id.fujian_zhejiang_found_refresh_id);
		// BOTH lets a pull from either the top or the bottom trigger FoundRefreshListener.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new FoundRefreshListener(this));

		handler = new FoundMessageHandler(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it becomes the single child of the refreshable inner
		// ScrollView further down, since a ScrollView holds one direct child.
		layout = (LinearLayout) inflater
				.inflate(R.layout.found_activity2, null);
		
		title = (TextView) layout.findViewById(R.id.found_cp_title_text_id);

		adsGallery = (FoundGuideGalleryView) layout
				.findViewById(R.id.found_ads_list_id);
		adsGallery.setImageActivity(this);
		adsGallery.setOnItemClickListener(new FoundAdsItemClickListener(this));
		adsLinear = (LinearLayout) layout
				.findViewById(R.id.found_ads_list_point_linear);
		emptyLayout = (LinearLayout) layout
				.findViewById(R.id.linear_no_found_list);
		listView = (ListView) layout.findViewById(R.id.found_cp_list_id);
		listView.setOnItemClickListener(new FoundCpItemClickListener(this));
		scrollContent = scrollView.getRefreshableView();
		scrollContent.addView(layout);
	}

	/**
	 * 是否登录
	 * @return true 已登录  false 未登录
	 */
	final boolean hasUserId() {
		return !TextUtils.isEmpty(userId);
	}

	/**
	 * 刷新数据
	 */
	final void refreshData() {
		// Always goes to the network; the cached path in loadFromDb is not used by this method.
		requestFoundList();
	}

	
	/**
	 * 从本地数据库加载文件，若为空则从网络获取数据
	 */
	private void loadFromDb() {
		// CPs and ads are checked separately, so when both tables are empty requestFoundList is
		// called twice, once per table.
		try {
			List<FoundCpBean> cps = FoundDb.getInstance(context).getAllCps();
			if (cps == null || cps.size() == 0) {
				requestFoundList();
			} else {
				showCpList(cps);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			List<FoundAdsBean> adsBeans = FoundDb.getInstance(context)
					.getAllAds();
			if (adsBeans == null || adsBeans.size() == 0) {
				requestFoundList();
			} else {
				showAdsList(adsBeans);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void showCpList(List<FoundCpBean> cps) {
		// The cast requires an ArrayList and throws ClassCastException otherwise; the field then
		// refers to the passed list itself.
		this.cpList = (ArrayList<FoundCpBean>) cps;
		// Message 1 tells FoundMessageHandler the CP list is ready; message 2 below does the same
		// for ads.
		handler.sendEmptyMessage(1);
	}

	private void showAdsList(List<FoundAdsBean> adsBeans) {
		this.adsList = (ArrayList<FoundAdsBean>) adsBeans;
		handler.sendEmptyMessage(2);
	}

	private void requestFoundList() {
		// onGetResult appends to these lists with add, so they are cleared first; without this
		// each refresh would duplicate entries.
		cpList.clear();
		adsList.clear();
		String account = "";
		int schoolId = 0;
		int gradeId = 0;
		int classId =0;
		AppApi.getInstance().getCourseList(this, account, schoolId, gradeId, classId, this);
	}

	/**
	 * 添加滚动事件指示器
	 * 
	 * @param count
	 */
	private void addPageIndicators(int count) {
		// Old dots are removed so a second refresh does not stack indicators from the previous ad
		// count.
		adsLinear.removeAllViews();
		ImageView imageView = null;
		for (int i = 0; i < count; i++) {
			imageView = new ImageView(this);
			imageView.setPadding(10, 0, 10, 0);
			// The first dot starts highlighted, matching the gallery's first page.
			if (i == 0) {
				imageView
						.setImageResource(R.drawable.found_feature_point_cur);
			} else {
				imageView.setImageResource(R.drawable.found_feature_point);
			}
			adsLinear.addView(imageView);
		}
	}
	
	/**
	 * 滚动事件切换时改变当前选中点
	 * @param position
	 */
	@Override
	public void onPositionChanged(int position) {
		int index = position;
		ImageView oldImageView = (ImageView) adsLinear.getChildAt(currIndex);
		ImageView newImageView = (ImageView) adsLinear.getChildAt(index);
		// A position with no dot, such as 5 when only 3 dots exist, makes getChildAt return null;
		// nothing changes and currIndex keeps its value.
		if (oldImageView != null && newImageView != null) {
			oldImageView
					.setImageResource(R.drawable.found_feature_point);
			newImageView
					.setImageResource(R.drawable.found_feature_point_cur);
			currIndex = index;
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// The refresh spinner and progress dialog are closed for every reply, whether it succeeded
		// or failed.
		scrollView.onRefreshComplete();
		DialogUtil.closeProgressDialog();
		// errorCode 1 shows the failure toast; only errorCode 0 with a cmd other than -1 is
		// parsed, and other codes fall through to updateEmptyView without a toast.
		if (errorCode != 1) {
			try {
				// getInt throws JSONException when "cmd" is missing, which ends up in the catch
				// below and shows the parsing toast.
				if (json.getInt("cmd") != -1 && errorCode == 0) {
					switch (json.getInt("cmd")) {
					case 10081:
						FoundCpAndAdsList item = FastJsonUtil.parseObject(json.toString(),FoundCpAndAdsList.class);
						if(item != null){
							if (item.getItems() != null) {
								for (FoundCpBean bean : item.getItems()) {
									// Only statuses 2 and 4 are shown, e.g. items with statuses 1,
									// 2, 4, 3 keep the second and third.
									if (bean.getStatus() == 2 || bean.getStatus() == 4) {
										cpList.add(bean);
									}
								}
								// Ads are read only when items is non-null; a reply with null
								// items shows the empty view and drops its ads.
								Collection<FoundAdsBean> ads = item.getAdvertisements();
								if(ads != null){
									for (FoundAdsBean bean : ads) {
										adsList.add(bean);
									}
								}
								try {
									// Both lists are saved even when empty; if saving throws
									// SQLException the lists are not shown on this reply.
									FoundDb.getInstance(context).saveCps(cpList);
									FoundDb.getInstance(context).saveAds(adsList);
									if (cpList.size() > 0) {
										showCpList(cpList);
									}
									if (adsList.size() > 0) {
										// Dots are built before the ads are shown so their count
										// equals the number of ads.
										addPageIndicators(adsList.size());
										showAdsList(adsList);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
							} else {
								updateEmptyView();
								// Returns right after updateEmptyView so the call at the end of
								// the method does not run a second time.
								return;
							}
						}else{
							updateEmptyView();
							return;
						}
						break;
					case 10083:
						TypeToken<FoundCpDetailsBean> type = new TypeToken<FoundCpDetailsBean>() {
						};
						Gson gson = new Gson();
						FoundCpDetailsBean secondLevel = null;
						try {
							secondLevel = gson.fromJson(json.toString(),
									type.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 10084:
						// Only this package with loginType 4 goes through a token: the reply is
						// parsed and its token passed to launchAppActivity; every other case hands
						// the raw JSON to launchApp.
						if (packageName.equals("com.istudy.school.add")
								&& loginType == 4) {
							TypeToken<FoundCpAppLoginResponse> tokenRes = new TypeToken<FoundCpAppLoginResponse>() {
							};
							Gson gsonRes = new Gson();
							FoundCpAppLoginResponse res = gsonRes.fromJson(
									json.toString(), tokenRes.getType());
							if (res != null) {
								ActivityNavigator.launchAppActivity(context, packageName,
										appAccount, 1, res.gettoken());
							} else {
								ToastUtil.showToast(this,R.string.toast_parsing_data_exception);
							}
						} else {
							ActivityNavigator.launchApp(context, loginType,
									packageName, appAccount, json);
						}
					
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(this,
						R.string.toast_parsing_data_exception);
			}
		} else {
			ToastUtil.showToast(this, R.string.toast_msg_get_fail);
		}
		// Reached after failures and parse errors too, so the empty state reflects whatever cpList
		// holds at that point.
		updateEmptyView();
	}

	private void updateEmptyView(){
		if (pkName.equals("teltaren.xxt.gz")) {
			// True when cpList is null or empty.
			if((cpList != null && cpList.size() <= 0) || cpList == null){
				if(listView != null){
					// The ListView shows emptyLayout in place of rows while its adapter is empty.
					listView.setEmptyView(emptyLayout);
				}
				if (title != null) {
					title.setVisibility(View.GONE);
				}
			}else{
				// Shows the title again once a later reply brings CP items.
				title.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * App打开浏览
	 * 
	 * @param url
	 * @param appId
	 */
	protected void openBrowser(String url,String appId) {
		// The browser gets the URL, type 1 and the app id as extras; NEW_TASK lets it start as a
		// new task.
		Intent intents = new Intent(this, BrowserActivity.class);
		intents.putExtra("url", url);
		intents.putExtra("type", 1);
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intents.putExtra("id", appId);
		startActivity(intents);
	}

	/**
	 * CP应用授权登录 获取授权
	 * 
	 * @param bean
	 * @param packageName
	 * @param appAccount
	 */
	final void authorizeCp(FoundCpBean bean, String packageName,String appAccount, int loginType) {
		// Stored before the request because the reply arrives in onGetResult, which needs them to
		// launch the right app.
		this.packageName = packageName;
		this.appAccount = appAccount;
		this.loginType = loginType;
		DialogUtil.showProgressDialog(this,"正在登录授权...");
		// The user may dismiss the authorization dialog; onGetResult closes it in any case.
		DialogUtil.setDialogCancelable(true);
		// The numeric CP id is sent as a string.
		AppApi.getInstance().deleteResourceById(this, bean.getId()+"", this);
	}

}
