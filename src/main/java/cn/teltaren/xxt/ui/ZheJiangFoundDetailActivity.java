/*
 * Shows one content-provider app's details and lets the user try, open or order it, with the
 * outcome depending on the app's package name and the current role. The screen fills in from three
 * steps in order: onCreate binds the views, onResume starts the requests, and onGetResult parses
 * each reply and posts a message to the handler, whose messages lead to showDetails. The cpDetails
 * field is written by the response callback and read by showDetails and addScreenshots. The system
 * key-click sound is muted in onResume and restored in onPause from the saved soundEffectsSetting.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpBusinessCan;
import cn.teltaren.xxt.bean.FoundCpBusinessCanBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.chinaMobile.MobileAgent;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cp应用详情界面
 */
public class ZheJiangFoundDetailActivity extends XXTBaseActivity  implements View.OnClickListener,IApiCallBack{

	/**当前查看的CP的id*/
	private String cpId;
	/**
	 * Summary bean passed in under the "object" extra; it is handed on to the experience button's
	 * click listener together with the fetched details.
	 */
	private FoundCpBean cpBean;
	/**子业务订购列表*/
	private FoundCpBusinessCan businessCan;
	/**cp图标*/
	private NetworkImageView cpImage;
	/**cp名称*/
	private TextView nameView;
	/**适合年龄*/
	private TextView ageView;
	/**人数*/
	private TextView usersView;
	/**用户数为0时隐藏的人数标签*/
	private TextView usersCountView;
	/**价格*/
	private TextView freeView;
	/**介绍内容*/
	private TextView descView;
	/**开发商*/
	private TextView providerView;
	/**服务电话*/
	private TextView serviceTelView;
	/**说明*/
	private TextView directionView;
	/**体验按钮*/
	private Button experienceButton;
	/*订购*/
	Button orderButton;
	/*咨询*/
	private Button consultButton;
	/**查看详情 */
	private FoundCpDetailsBean cpDetails = null;
	/**子业务订购列表 */
	ArrayList<FoundCpBusinessCanBean> businessCanItems = new ArrayList<FoundCpBusinessCanBean>();
	/**返回按钮*/
	private ImageView backButton;
	/**屏幕截图布局*/
	private LinearLayout screenshotLayout;
	/**
	 * Reused for every screenshot view: it holds the LayoutParams of the view being set up in the
	 * current loop pass.
	 */
	private LinearLayout.LayoutParams screenshotParams;
	
	private Context context;
	/**获取用户等级权限*/
	private int userLevel = BaseApplication.getCurrentRole().getLevel();
	/**进入界面前的系统按键音设置*/
	private int soundEffectsSetting = 1;
	/**
	 * Copied from cpDetails in showDetails; 1 or 3 makes the experience button an enabled "打开"
	 * button in the packages that check it.
	 */
	private int isPay;
	private int isExperience;
	
	/**网络图片加载*/
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	/**处理数据界面*/
	private Handler handler = new ZheJiangFoundDetailHandler(this);
	
	/**
	 * Shows the loading dialog before the first request starts; onGetResult closes it when the
	 * first reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guangdong_cpdetail_activity);
		DialogUtil.showProgressDialog(this, "正在加载数据！");
		initViews();
	}

	/**展示Cp应用详情*/
	final void showDetails(){	
		// Does nothing until a details reply has been parsed into cpDetails.
		if (cpDetails != null) {
			/*取得CP图标*/
			if (!StringUtil.isEmpty(cpDetails.getThumb()) && UIUtil.isValidUrl(cpDetails.getThumb())) {
				cpImage.setImageUrl(cpDetails
						.getThumb(), imageLoader);
			}
			
			//取得CP名称
			nameView.setText(cpDetails.getName());
			ageView.setText(String.format(getResources().getString(R.string.cplistitem_age_string),
					cpDetails.getAges() == null ? "" : cpDetails.getAges()));
			
			//取得用户数量
			usersView.setText(cpDetails.getUsers() == 0 ? "" : String.valueOf(cpDetails.getUsers()));
			if (cpDetails.getUsers() == 0) {
				usersCountView.setVisibility(View.GONE);
			}else {
				usersCountView.setVisibility(View.VISIBLE);
			}
			
			//取得CP价格
			freeView.setText(String.format(getResources().getString(R.string.found_cplist_item_price_string),
					cpDetails.getPrice() == null ? "0" :cpDetails.getPrice()));
			
			//介绍内容
			descView.setText(cpDetails.getDesc());;
			
			//开发商
			providerView.setText(cpDetails.getProvider());
			
			//服务电话
			serviceTelView.setText(cpDetails.getServiceTel());
			
			//说明信息
			directionView.setText(cpDetails.getDirection());
			
			/*加载更多的图片截图*/
			if (cpDetails.getScreenshots() != null) {
				addScreenshots();
			}
			
			// These two flags drive the experience button below: isPay only matters for the
			// packages checked first, and isExperience == 0 disables the button with the red
			// background.
			isPay = cpDetails.getIsPay();
			isExperience = cpDetails.getIsExperience();
			
			experienceButton.setVisibility(View.VISIBLE);
			/*为体验按钮设置监听*/
			experienceButton.setOnClickListener(new StudyCpListViewOnItemClickListener(context, cpBean,cpDetails));
			
			// pkName is inherited. The two packages matched here show "打开". The next two hide the
			// button entirely, and every other package shows "体验".
			if("cn.teltaren.xxt.zhejiang".equals(pkName) || "cn.teltaren.xxt.android.teacher".equals(pkName)){
				if(isPay == 1 || isPay == 3){
					/*设置打开按钮*/
					experienceButton.setText("打开");
					experienceButton.setBackgroundResource(R.drawable.xiangqing_btn);
					experienceButton.setEnabled(true);
				}else{
					/*根据是否可体验设置按钮*/
					experienceButton.setText("打开");
					if (isExperience == 0) {
						experienceButton.setBackgroundResource(R.drawable.found_red_button2);
						experienceButton.setEnabled(false);
					}
					else{
						experienceButton.setBackgroundResource(R.drawable.xiangqing_btn);
						experienceButton.setEnabled(true);
					}
				}
			}else if("cn.qtong.xxt.shandong".equals(pkName)||"cn.teltaren.xxt.hebei".equals(pkName)){
				experienceButton.setVisibility(View.GONE);
			}else{
				
				/*设置按钮的文本*/
				experienceButton.setText("体验");
				if (isExperience == 0) {
					experienceButton.setBackgroundResource(R.drawable.found_red_button2);
					experienceButton.setEnabled(false);
				}
				else{
					experienceButton.setBackgroundResource(R.drawable.xiangqing_btn);
					experienceButton.setEnabled(true);
				}
			}
		}
	}
	
	/**截图*/
	private void addScreenshots(){
		// Rebuilds the whole strip each time, so a second details reply does not duplicate
		// screenshots.
		String screenshots[] = cpDetails.getScreenshots();
		screenshotLayout.removeAllViews();
		for (int i = 0; i < screenshots.length; i++) {
			NetworkImageView networkImageView = new NetworkImageView(this);
			
			// The view is added first so that LinearLayout gives it default
			// LinearLayout.LayoutParams, which the cast further down depends on.
			screenshotLayout.addView(networkImageView);
			
			/*加载并显示图片*/
			if (!StringUtil.isEmpty(screenshots[i]) && UIUtil.isValidUrl(screenshots[i])) {
				networkImageView.setImageUrl(screenshots[i], imageLoader);
			}
			//TODO 设置ScaleType成什么合适
			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			screenshotParams = (LinearLayout.LayoutParams) networkImageView.getLayoutParams();
			screenshotParams.leftMargin = 10;
			//TODO 应该根据什么值来设置这两个值
			screenshotParams.width = 2 * getResources().getDisplayMetrics().widthPixels / 5;
			screenshotParams.height = 2 * getResources().getDisplayMetrics().widthPixels / 3;
			
			networkImageView.setLayoutParams(screenshotParams);
			
			/**对图片设置监听，使用户在点击图片时可以查看大图*/
			networkImageView.setOnClickListener(new ZheJiangFoundClickListener(this,i,screenshots));
		}
	}
	/**打开图片浏览器*/
	final void openImageBrowser(int position,String []urls){
		// Passes the tapped index and the full URL array as the "image_index" and "image_urls"
		// extras.
		ActivityLauncher.startNewTaskActivity(this, ActivityNames.imagePagerActivity, 
				"image_index", position, "image_urls", urls);
	}
	
	
	/**
	 * initView视图
	 */
	private void initViews() {
		// The view fields below must be bound here, before onResume triggers loadData, because the
		// callbacks write into them.
		context = this;
		/*获取传递过来的数据*/
		Bundle extras = this.getIntent().getExtras();
		if(extras != null){
			// cpId stays null when the extras or the "id" key are missing, and that null is what
			// the requests then send.
			if (extras.getString("id") != null) {
				cpId = extras.getString("id");
			}
			if (extras.getSerializable("object") != null) {
				cpBean = (FoundCpBean)extras.getSerializable("object");
			}
		}
		
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		cpImage = (NetworkImageView) findViewById(R.id.guangdong_cpdetail_image_id);
		nameView = (TextView) findViewById(R.id.guangdong_cpdetail_name_id);
		ageView = (TextView) findViewById(R.id.guangdong_cpdetail_shihe_id);
		usersView = (TextView) findViewById(R.id.guangdong_cpdetail_renshu_id);
		usersCountView = (TextView) findViewById(R.id.guangdong_cpdetail_renshu_id2);
		freeView = (TextView) findViewById(R.id.guangdong_cpdetail_mianfei_id);
		freeView.setOnClickListener(this);
		
		//取得截图布局对象
		screenshotLayout = (LinearLayout) findViewById(R.id.guangdong_cpdetails_cp_pic_layout);
		
		descView = (TextView) findViewById(R.id.guangdong_cpdetails_jieshao_content_id);
		providerView = (TextView) findViewById(R.id.guangdong_cpdetails_kaifashang_content_id);
		serviceTelView = (TextView) findViewById(R.id.guangdong_cpdetails_kaifashang_phone_id);
		directionView = (TextView) findViewById(R.id.guangdong_cpdetails_shuoming_content_id);
		
		experienceButton = (Button)findViewById(R.id.cpdetail_tiyan_id);	
		orderButton = (Button)findViewById(R.id.cpdetail_dinggou_id);
		// The order button starts disabled with the red background and is hidden for the two
		// packages that also skip the order query.
		orderButton.setBackgroundResource(R.drawable.found_red_button2);
		orderButton.setEnabled(false);
		orderButton.setOnClickListener(this);
		//如果包名为山东和河北  订购按钮不显示
		if("cn.qtong.xxt.shandong".equals(pkName)||"cn.teltaren.xxt.hebei".equals(pkName)){
			orderButton.setVisibility(View.GONE);
		}
		
		//咨询按钮
		consultButton = (Button)findViewById(R.id.cpdetail_zhixun_id);
		consultButton.setOnClickListener(this);
	}

	//===========================loadData==============================
	@Override
	protected void onResume() {
		super.onResume();
		//统计代码
		MobileAgent.onResume(this);
		//关闭系统按键音
		soundEffectsSetting = Settings.System.getInt(this.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
		Settings.System.putInt(this.getContentResolver(),Settings.System.SOUND_EFFECTS_ENABLED, 0);
		loadData();
	}

	/**加载数据*/
	private void loadData() {
		// The detail fetch always runs. The second query runs only for packages other than the two
		// that hide the order button.
		AppApi.getInstance().fetchInfoById(this, cpId, this);
		if("cn.qtong.xxt.shandong".equals(pkName)||"cn.teltaren.xxt.hebei".equals(pkName)){
			return;
		}else{
		AppApi.getInstance().queryNoticeById(this, cpId, this);
		}
	}

	/**request callback*/
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// The dialog closes on the first reply of either request, even if the other is still
		// pending.
		DialogUtil.closeProgressDialog();
		
		// errorCode 0 means the request got a response. Any other value only shows the generic
		// fetch-failure toast.
		if (errorCode==0) {
			try {
				int state = json.getInt("state");
				switch (state) {
				case 1:
					
					// Within state 1 the reply is routed by cmd: "10083" carries the app details,
					// "10090" the sub-business list, and "50005" is only logged.
					if("10083".equals(cmd)){
						/*解析数据*/
						Type type = new FoundCpDetailsTypeToken2(this).getType();
						Gson gson = new Gson();
						try {
							// If parsing throws, cpDetails keeps its previous value and message 1
							// is still sent.
							cpDetails = gson.fromJson(json.toString(), type);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
						}
						
						handler.sendEmptyMessage(1);
					}else if("10090".equals(cmd)){
						businessCan = FastJsonUtil.parseObject(json.toString(), FoundCpBusinessCan.class);
						if(businessCan!=null&&businessCan.getItems()!=null){
							businessCanItems.clear();
							for(FoundCpBusinessCanBean item:businessCan.getItems()){
									// Only items with status 0 and belongTo of 0 or below are
									// kept; message 5 is posted only when the reply has a non-null
									// item list.
									if(item.getStatus()==0&&item.getBelongTo()<=0){
										businessCanItems.add(item);
									}
								}
							handler.sendEmptyMessage(5);
						}
						
					}else if("50005".equals(cmd)){//增加咨询
						LogUtil.showLog("Wuming", "" + json);
					}
					break;
				case 4:
					//状态4不做处理
					break;
				default:
					// Any state other than 1 or 4 shows the server's "msg" text.
					ToastUtil.showToast(context, json.getString("msg"));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		}else {
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}
	
	
	//==================onClick================
	@Override
	public void onClick(View view) {
		//返回按钮
		int id = view.getId();
		// Closing the dialog and cancelling the requests tied to this context stops late callbacks
		// after finish.
		if (id == R.id.btn_back) {
			DialogUtil.closeProgressDialog();
			AppApi.getInstance().cancelRequests(context);
			finish();
		}else if(id == R.id.cpdetail_dinggou_id){
			//判断当前用户，如果为未登录用户，则跳转到登录界面
			userLevel = BaseApplication.getCurrentRole().getLevel();
			// Level 0 is treated as not logged in; the next check turns away users of type 1 with
			// a toast before any intent is built.
			if (userLevel == 0) {
				ActivityLauncher.startActivityByAction(this, ActivityNames.loginActivity);
			}else {
				//如果当前账号是老师角色，则提示只有家长才可以订购
				if (BaseApplication.getCurrentRole().getUserType() == 1) {
					Toast.makeText(context, "只有家长角色才可以订购！", Toast.LENGTH_LONG).show();
				}else {
					//打开业务订购界面
					StringBuilder action = new StringBuilder();
					String packageName = getPackageName();
					if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
						// 广东
						action.append("gd");
						action.append(ActivityNames.businessExpandListActivity);
					}else if("cn.teltaren.xxt".equals(packageName)){
						// 福建
						action.append("fj");
						action.append(ActivityNames.businessExpandListActivity);
					}else if ("com.kuaike.app".equals(packageName)) {
						// 江西
						action.append("jx");
						action.append(ActivityNames.businessExpandListActivity);
					}else if ("cn.teltaren.xxt.zhejiang".equals(packageName)) {
						// 浙江
						action.append("zj");
						action.append(ActivityNames.businessExpandListActivity);
					}else if("cn.teltaren.xxt.android.teacher".equals(packageName)){
						// 浙江教师端
						action.append("zjm");
						action.append(ActivityNames.businessExpandListActivity);
					}else if ("cn.qtong.xxt.shandong".equals(packageName)) {
						// 山东
						action.append("sd");
						action.append(ActivityNames.businessExpandListActivity);
					}else if ("cn.teltaren.xxt.hebei".equals(packageName)) {
						// 河北
						action.append("heb");
						action.append(ActivityNames.businessExpandListActivity);
					}
					Intent intent = new Intent(action.toString());
					// The order screen receives the app id and an isApp flag of true.
					intent.putExtra("appId", cpId);
					intent.putExtra("isApp", true);
					startActivity(intent);
				}
			}
		}else if (id == R.id.cpdetail_zhixun_id) {
			//咨询
			ToastUtil.showToast(context, "敬请关注！");
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		//统计代码
		MobileAgent.onPause(this);
		//恢复系统按键音
		Settings.System.putInt(this.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, soundEffectsSetting);
	}
	
	/**
	 * KeyEvent callback
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back does the same cleanup as the back button; returning super's result keeps the
		// default back handling.
		case KeyEvent.KEYCODE_BACK:
			DialogUtil.closeProgressDialog();
			AppApi.getInstance().cancelRequests(context);
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
}
