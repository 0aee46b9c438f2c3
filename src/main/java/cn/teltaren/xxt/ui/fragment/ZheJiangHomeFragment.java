/*
 * Builds a home screen with a grid of tool shortcuts, a rotating ad gallery with a dot indicator
 * and a school intro text. onCreateView reads the current Role, opens a per-user preferences file,
 * wires the views and sends InteractApi requests with this fragment as the callback. onGetResult
 * fills the gallery from command 10071 and the intro text from command 10074. The grid's icon and
 * label ids are rebuilt from preferences on every resume; the first build with nothing saved
 * writes a default set chosen by level and user type. Other methods open BrowserActivity pages
 * built from the role and a decrypted login name.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.HomeListAdapter;
import cn.teltaren.xxt.adapter.HomeGalleryAdapter;
import cn.teltaren.xxt.adapter.ZheJiangGridAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.view.HomeGuideGalleryViewGD;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//浙江主页
public class ZheJiangHomeFragment extends XXTBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,IApiCallBack
		 {

	private View rootView;
	private LayoutInflater inflater;
	private TextView schoolIntroText;//学校简介text
	private GridView toolsGrid;

	private LinearLayout pointContainer;
	HomeGalleryAdapter adAdapter;
	/**
	 * Static, so shared by all instances; set in onCreateView and read by loadToolLists and the
	 * open* methods.
	 */
	public static Role currentUser = null; // 当前用户对象
	private ZheJiangGridAdapter toolsAdapter;
	
	private HomeGuideGalleryViewGD adGallery;
	/**
	 * Ads shown in the gallery; cleared and refilled on each 10071 reply, and its size sets the
	 * number of indicator dots.
	 */
	private List<GuangGaoBean> adItems = new ArrayList<GuangGaoBean>();
	/**
	 * Index of the highlighted dot in pointContainer; only updatePointIndicator moves it.
	 */
	private int currentPoint = 0; // 当前引导页point

	/**
	 * Stays true through initViews and the first onResume; while true, loadToolLists with nothing
	 * saved writes the default tool set to preferences.
	 */
	private boolean firstLoad = true;
	
	private TextView contentText;//内容text

	private SharedPreferences.Editor prefsEditor;
	/**
	 * Per-user preferences named from the user id plus a fixed suffix, holding comma-separated
	 * resource ids under "images" and "strings".
	 */
	private static SharedPreferences checkAssistantPrefs;
	/**
	 * toolIds and stringIds pair by index: entry i is the drawable and the label of grid cell i,
	 * and both end with the add entry.
	 */
	private ArrayList<Integer> toolIds;
	private ArrayList<Integer> stringIds;

	private int loadType;

	/**
	 * Level 0 hides the intro views, skips the summary request and selects the alternate tool set.
	 */
	int userLevel = 0;

	Context context;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers the hosting activity in the activity list kept by XXTBaseActivity.
		XXTBaseActivity.sAllActivitys.add(getActivity());
		// The role must be non-null here, since getLevel is called on it right away.
		currentUser = BaseApplication.getCurrentRole();
		userLevel = currentUser.getLevel();

		LayoutInflater systemInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		checkAssistantPrefs = getActivity().getSharedPreferences(
				currentUser.getUserId()+"_"+ "checkassiant", Context.MODE_PRIVATE);
		
		// Inflated with a null parent, so layout params on the layout's root are not resolved
		// against container.
		rootView = systemInflater.inflate(R.layout.fragment_zhejiang_home_info,
				null);

		// Must be set before requestHomeData, which passes it to InteractApi.
		context = getActivity();

		initViews(rootView);

		requestHomeData();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens the per-user preferences and rebuilds the lists so tool choices saved elsewhere
		// show on return.
		checkAssistantPrefs = getActivity().getSharedPreferences(
				currentUser.getUserId()+"_"+ "checkassiant", Context.MODE_PRIVATE);		
		loadToolLists();
		// loadToolLists replaces toolIds and stringIds with new lists, so the adapter must be
		// handed them again.
		toolsAdapter.setData(toolIds, stringIds);
		toolsAdapter.notifyDataSetChanged();
		
		if(firstLoad){
			firstLoad = false;
		}
	}

	/**
	 * Moves the highlight from dot currentPoint to dot index; if either has no child, for example
	 * index 5 with four dots, nothing changes and currentPoint stays.
	 */
	public void updatePointIndicator(int index) {
		View currentView = pointContainer.getChildAt(currentPoint);
		View targetView = pointContainer.getChildAt(index);
		if (currentView == null || targetView == null) {
			return;
		}
		ImageView imageView = (ImageView) currentView;
		ImageView targetIm = (ImageView) targetView;
		imageView.setImageResource(R.drawable.feature_point);
		targetIm.setImageResource(R.drawable.feature_point_cur);
		currentPoint = index;
	}

	/**
	 * Appends eight tool drawables then the add drawable; the order must match addMainStringIds so
	 * each label lines up with its icon.
	 */
	private void addMainToolIds(Resources r, String pn) {
		// 首先是系统默认的按钮显示；如果用户自己设置了功能，则在显示时从checkassiant里将其取出显示即可
		toolIds.add(R.drawable.tools_0);
		toolIds.add(R.drawable.tools_1);
		toolIds.add(R.drawable.tools_2);
		toolIds.add(R.drawable.tools_3);
		toolIds.add(R.drawable.tools_4);
		toolIds.add(R.drawable.tools_5);
		toolIds.add(R.drawable.tools_6);
		toolIds.add(R.drawable.tools_7);
		toolIds.add(R.drawable.tools_add);//添加
	}

	private void addMainStringIds(Resources r, String pn) {
		stringIds.add(R.string.tools_0);
		stringIds.add(R.string.tools_1);
		stringIds.add(R.string.tools_2);
		stringIds.add(R.string.tools_3);
		stringIds.add(R.string.tools_4);
		stringIds.add(R.string.tools_5);
		stringIds.add(R.string.tools_6);
		stringIds.add(R.string.tools_7);
		stringIds.add(R.string.tools_add);
	}

	/**
	 * Alternate set of seven tools plus the add drawable, paired by order with addAltStringIds.
	 */
	private void addAltToolIds(Resources r, String pn) {
		toolIds.add(R.drawable.tools_3);
		toolIds.add(R.drawable.tools_4);
		toolIds.add(R.drawable.tools_5);
		toolIds.add(R.drawable.tools_6);
		toolIds.add(R.drawable.tools_7);
		toolIds.add(R.drawable.jx_score);//考试成绩
		toolIds.add(R.drawable.zj_attendance);//考勤
		toolIds.add(R.drawable.tools_add);//添加
	}

	private void addAltStringIds(Resources r, String pn) {
		stringIds.add(R.string.tools_3);
		stringIds.add(R.string.tools_4);
		stringIds.add(R.string.tools_5);
		stringIds.add(R.string.tools_6);
		stringIds.add(R.string.tools_7);
		stringIds.add(R.string.tools_21);
		stringIds.add(R.string.tools_22);
		stringIds.add(R.string.tools_add);
	}

	/**
	 * Rebuilds both lists from the saved comma-separated ids, or on the first load with nothing
	 * saved, from role-based defaults that are then saved.
	 */
	private void loadToolLists() {
		toolIds = new ArrayList<Integer>(24);
		stringIds = new ArrayList<Integer>(24);

		String images = checkAssistantPrefs.getString("images", "");
		String strings = checkAssistantPrefs.getString("strings", "");
		prefsEditor = checkAssistantPrefs.edit();

		StringBuffer imBuilder = new StringBuffer();
		StringBuffer stBuilder = new StringBuffer();

		String menuType = "";
		String menuStrs = "";
		if (currentUser != null) {
			if (userLevel != 0) {
				if (currentUser.getUserType() == 1) {
					menuType= getResources().getResourcePackageName(R.array.tools_menu);
					menuStrs= getResources().getResourcePackageName(R.array.tools_strings);
				} else {
					menuType= getResources().getResourcePackageName(R.array.tools_menu2);
					menuStrs= getResources().getResourcePackageName(R.array.tools_strings2);
				}
			}else{
				menuType= getResources().getResourcePackageName(R.array.tools_menu2);
				menuStrs= getResources().getResourcePackageName(R.array.tools_strings2);
			}
		} else {
			menuType= getResources().getResourcePackageName(R.array.tools_menu2);
			menuStrs= getResources().getResourcePackageName(R.array.tools_strings2);
		}

		// An empty images value means nothing has been saved for this user yet.
		if (images.equals("")) {// 如果还没有进行保存
			// 第一步加载预定的一些选项
			if (firstLoad) {
				// Level not 0 with user type 1 gives the nine main ids; every other case,
				// including no role, gives the eight alternate ids.
				if (currentUser != null) {
					if (userLevel != 0) {
						if (currentUser.getUserType() == 1) {
							addMainToolIds(getResources(), menuType);
							addMainStringIds(getResources(), menuStrs);
						}else{
							addAltToolIds(getResources(), menuType);
							addAltStringIds(getResources(), menuStrs);
						}
					}else{
						addAltToolIds(getResources(), menuType);
						addAltStringIds(getResources(), menuStrs);
					}
				}else{
					addAltToolIds(getResources(), menuType);
					addAltStringIds(getResources(), menuStrs);
				}

				// Stops at size()-1 so the trailing add entry is never saved; the nine main ids
				// save as eight comma-separated values.
				for (int i = 0; i < toolIds.size()-1; i++) {
					if (i == 0) {
						imBuilder.append(toolIds.get(i));
					} else {
						imBuilder.append("," + String.valueOf(toolIds.get(i)));
					}
				}
				// Same rule for labels, so the saved strings list stays as long as the saved
				// images list.
				for (int i = 0; i < stringIds.size()-1; i++) {
					if (i == 0) {
						stBuilder.append(stringIds.get(i));
					} else {
						stBuilder.append("," + String.valueOf(stringIds.get(i)));
					}
				}
				prefsEditor.putString("images", imBuilder.toString());
				prefsEditor
						.putString("strings", stBuilder.toString());
				// commit writes synchronously, so the saved lists are in place before the first
				// onResume reads them.
				prefsEditor.commit();
			} else {
				// After the first load, an empty saved list shows only the add cell.
				toolIds.add(R.drawable.tools_add);
				stringIds.add(R.string.tools_add);
			}

		} else {
			// Every comma-separated part must parse as an int or parseInt throws
			// NumberFormatException.
			String[] imArr = images.split(",");
			String[] stArr = strings.split(",");
			for (int i = 0; i < imArr.length; i++) {
				toolIds.add(Integer.parseInt(imArr[i]));
			}
			// The add entry is appended after the saved ids because it is never stored.
			toolIds.add(R.drawable.tools_add);
			for (int i = 0; i < stArr.length; i++) {
				stringIds.add(Integer.parseInt(stArr[i]));
			}
			stringIds.add(R.string.tools_add);
		}
	}

	/**
	 * Binds views and listeners; loadToolLists runs before the grid adapter is made so it starts
	 * with filled lists.
	 */
	private void initViews(View view) {
		schoolIntroText = (TextView) view.findViewById(R.id.home_zhejiang_xuexiaojieshao_text_id);
		schoolIntroText.setOnClickListener(this);

		loadToolLists();

		toolsGrid = (GridView) view.findViewById(R.id.home_my_tools_gridview_id);
		toolsAdapter = new ZheJiangGridAdapter(getActivity(), toolIds,
				stringIds);
		toolsGrid.setAdapter(toolsAdapter);

		// Grid taps go to ZheJiangHomeItemClickListener rather than this class's onItemClick.
		toolsGrid.setOnItemClickListener(new ZheJiangHomeItemClickListener(this));

		pointContainer = (LinearLayout) view.findViewById(R.id.home_fujian_gallery_point_linear);
		adGallery = (HomeGuideGalleryViewGD) view.findViewById(R.id.home_fujian_image_wall_gallery);

		adGallery.setImageActivity(this);

		contentText = (TextView) view.findViewById(R.id.home_zhejiang_content_id);
		contentText.setOnClickListener(this);
		// The content text starts hidden when the layout gives it no text; a 10074 reply with
		// content shows it.
		if(contentText.getText() == null || contentText.getText().length() == 0){//若为空，内容框
			contentText.setVisibility(View.GONE);
		}
		// Level 0 hides both the intro title and its content regardless of the text.
		if(userLevel == 0){
			schoolIntroText.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);

		}

	}

	/**
	 * Adds count dots with 10 pixels of horizontal padding, the first drawn as current; callers
	 * clear pointContainer first so dots match the ad count.
	 */
	private void addPointViews(int count) {
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setPadding(10, 0, 10, 0);
			if (i == 0) {
				imageView.setImageResource(R.drawable.feature_point_cur);
			} else {
				imageView.setImageResource(R.drawable.feature_point);
			}
			pointContainer.addView(imageView);
		}
	}

	
	//加载数据
	private void requestHomeData(){
		// Level 0 users skip the summary request; the other request runs for everyone, and both
		// replies arrive in onGetResult because this fragment is the callback.
		if(userLevel != 0){
			InteractApi.getInstance().loadSummary(context, this);// 获取学校内容
		}
		InteractApi.getInstance().loadNoticeList(context, 2, 0L, 1,
				 this);// 获取广告图
	}
	
	

	/**
	 * Each clicked view's tag must be a HomeListAdapter.HomeViewHolder, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HomeListAdapter.HomeViewHolder object = (HomeListAdapter.HomeViewHolder) view.getTag();
		String url = object.getUrl();
		String _id = String.valueOf(object.getId());

		openBrowser(url,_id);//跳转
	}

	/**
	 * Replies with errorCode 1 are dropped entirely; for others the dialog step runs, then the
	 * body is handled only when errorCode is 0 and "cmd" is not -1, and a missing "cmd" ends in
	 * the JSONException catch.
	 */
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {//数据回调

		// Results with errorCode 1 are ignored.
		if(errorCode == 1){
			
		}else{
			// loadType 0 closes the progress dialog before the reply is read.
			if(loadType == 0){
				DialogUtil.closeProgressDialog();
			}
			try {
				if (json.getInt("cmd") != -1 && errorCode ==0) {
					switch (json.getInt("cmd")) {
					case 10071:
						HomeGuangGaoItem home = FastJsonUtil.parseObject(
								json.toString(), HomeGuangGaoItem.class);
						// Only a parsed reply with items replaces what is shown; otherwise the old
						// ads and dots stay.
						if (home != null && home.getItems() != null) {
							// Ads and dots are cleared together so the dot count matches the new
							// list.
							adItems.clear();
							pointContainer.removeAllViews();

							Collection<GuangGaoBean> items1 = home.getItems();
							List<GuangGaoBean> list = new ArrayList<GuangGaoBean>();
							for (GuangGaoBean bean : items1) {
								adItems.add(bean);
								list.add(bean);
							}

							addPointViews(adItems.size());
							// A new adapter is made for each reply and set as both the gallery's
							// list adapter and its image adapter before the timer is restarted.
							adAdapter = new HomeGalleryAdapter(getActivity(), this);
							adGallery.setAdapter(adAdapter);
							adGallery.setImageAdapter(adAdapter);
							adGallery.stopTimer();
							adGallery.startTimer();
							adGallery.setOnItemClickListener(new ZheJiangHomeBannerClickListener(this));
							// Items are set after the adapter is attached, so notifyDataSetChanged
							// is needed to redraw.
							adAdapter.setItems(adItems);
							adAdapter.notifyDataSetChanged();
						}
						
						break;

					case 10074:
						// getString throws JSONException if "content" is missing, which skips the
						// visibility step below.
						String content = json.getString("content");
						contentText.setText(content);//内容介绍
						
						// Empty content hides the box; any text shows it.
						if(content == null || content.equals("")){
							contentText.setVisibility(View.GONE);
						}else{
							contentText.setVisibility(View.VISIBLE);
						}
						

						break;

					default:
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Opens BrowserActivity with the url, type 1 and the id as a string; FLAG_ACTIVITY_NEW_TASK
	 * lets startActivity launch it in a new task if needed.
	 */
	protected void openBrowser(String url,String _id) {
		Intent intent = new Intent(getActivity(), BrowserActivity.class);

		intent.putExtra("url", url);
		intent.putExtra("type",1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", _id);
		startActivity(intent);
	}

	/**
	 * %s takes the area abbreviation; the three %d slots need integral values for school id, user
	 * id and user type, or String.format throws IllegalFormatConversionException.
	 */
	public static final String classCoursePath = "/mobile/admin/webapp/classcoursev2t/index?areaAbb=%s&schoolId=%d&userId=%d&accountType=%d";
	
	/**
	 * 打开班级课程表页面
	 */
	final void openClassCourse(){
		// Needs only a role, not a login name; with no role a toast is shown instead.
		if (currentUser == null) {
    		ToastUtil.showToast(context, "获取用户信息失败，无法使用此功能");
    	} else {    		
    		String classCouresePath = String.format(classCoursePath, 
    				currentUser.getAreaAbb(), currentUser.getSchoolId(), currentUser.getUserId(), currentUser.getUserType());

    		
    		Intent schoolServeIntent = new Intent(context, BrowserActivity.class);
    		// The formatted path is relative, so baseUrl is prepended.
    		schoolServeIntent.putExtra("url", ApiUrls.baseUrl + classCouresePath);
    		Bundle bundle = new Bundle();
    		bundle.putInt("fromType", 0);
    		schoolServeIntent.putExtras(bundle);
    		startActivity(schoolServeIntent);
		}
	}
	

	/**
	 * 打开考试页面
	 */
	final void openExamList(){

		// Both a role and a non-empty decrypted login name are required; getLoginAccount gives ""
		// when none is stored or decryption fails.
		String uName = getLoginAccount();
    	if (currentUser == null || uName == null || uName.equals("")) {
    		ToastUtil.showToast(getActivity(), "获取用户信息失败，无法使用此功能");
    	} else {
    		StringBuilder sb = new StringBuilder();
    		// For area ab, user 7 and account u this gives baseUrl +
    		// "/mobile/pull/webapp/examv2t/list?&areaAbb=ab&userid=7&account=u&platform=android".
    		sb.append(ApiUrls.baseUrl).append("/mobile/pull/webapp/examv2t/list?&areaAbb=");
    		sb.append(currentUser.getAreaAbb());
    		sb.append("&userid=").append(currentUser.getUserId());
    		sb.append("&account=").append(uName);
    		sb.append("&platform=").append("android");
    		
    	    Intent schoolServeIntent = new Intent(getActivity(), BrowserActivity.class);
            schoolServeIntent.putExtra("url", sb.toString());
            Bundle bundle = new Bundle();
            bundle.putInt("fromType", 0);
            schoolServeIntent.putExtras(bundle);
            startActivity(schoolServeIntent);
    	}   
	}

	/**
	 * 打开学校简介详情页面
	 */
	private void openSchoolDetail(){

		// Requires a role and a non-empty login name, though only the school id goes into the URL.
		String uName = getLoginAccount();
		if (currentUser == null || uName == null || uName.equals("")) {
			ToastUtil.showToast(getActivity(), "获取用户信息失败，无法使用此功能");
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(ApiUrls.baseUrl).append("/mobile/ydhl/v2t/school/schoolDetail.html?");
			sb.append("schoolId=").append(currentUser.getSchoolId());

			Intent schoolServeIntent = new Intent(getActivity(), BrowserActivity.class);
			schoolServeIntent.putExtra("url", sb.toString());
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", 0);
			schoolServeIntent.putExtras(bundle);
			startActivity(schoolServeIntent);
		}
	}
	
	/**
	 * Reads the 3DES-encrypted name stored under "uname" in login.xml and returns it decrypted; a
	 * missing value or a failed decryption returns "".
	 */
	private String getLoginAccount() {
		SharedPreferences loginPrefs = getActivity().getSharedPreferences(
				"login.xml", Context.MODE_PRIVATE);
		String des3Name = loginPrefs.getString("uname", "");
		if (!des3Name.equals("")) {
			try {
				return TripleDesCipher.decrypt3Des(des3Name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Tapping the intro title toggles the content text between shown and gone; tapping the content
	 * opens the school detail page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_zhejiang_xuexiaojieshao_text_id://学校介绍
			if (contentText.getVisibility() == View.VISIBLE) {
				contentText.setVisibility(View.GONE);
			}else{
				contentText.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.home_zhejiang_content_id://content
			// 跳转到详情页面
			openSchoolDetail();
			break;
		default:
			break;
		}
	}
	
}
