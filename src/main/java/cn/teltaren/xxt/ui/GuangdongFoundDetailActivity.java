/*
 * Shows the details of one app and lets the user try or open it. onCreate reads the app id and the
 * list bean from the intent, disables the order button and sends two requests at once. onGetResult
 * sorts replies by command, stores the parsed result and posts a numbered message to
 * DetailMessageHandler, which is built with this activity. showDetails fills the views from
 * cpDetails. The experience button sends one of two login requests, and their replies come back
 * through the same callback.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpBusinessCan;
import cn.teltaren.xxt.bean.FoundCpBusinessCanBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广东版CP应用详情：10083 取详情，10090 取可订购的子业务；体验先用 10084 换 token，打开用 10082 取地址
 */
public class GuangdongFoundDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	Context context;
	/**
	 * Taken from the "id" extra. It keys the detail and business requests and is passed on to the
	 * ordering screen.
	 */
	String cpId;
	FoundCpBean cpBean;
	FoundCpDetailsBean cpDetails;
	/**
	 * Both default to empty strings, so they stay non-null when the intent carries no bean.
	 */
	String cpPackageName = "";
	String cpStartClass = "";
	List<FoundCpBusinessCanBean> dataList = new ArrayList<FoundCpBusinessCanBean>();
	Button actionButton;
	private Button experienceButton;
	private NetworkImageView cpImage;
	private TextView nameView;
	private TextView ageView;
	private TextView usersView;
	private TextView priceView;
	private TextView descView;
	private TextView providerView;
	private TextView serviceTelView;
	private TextView directionView;
	private LinearLayout screenshotLayout;
	private Handler handler = new DetailMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guangdong_cpdetail_activity);
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cpId = extras.getString("id");
			cpBean = (FoundCpBean) extras.getSerializable("object");
		}
		if (cpBean != null) {
			cpPackageName = cpBean.getPackagename();
			cpStartClass = cpBean.getStart();
		}
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
		cpImage = (NetworkImageView) findViewById(R.id.guangdong_cpdetail_image_id);
		nameView = (TextView) findViewById(R.id.guangdong_cpdetail_name_id);
		ageView = (TextView) findViewById(R.id.guangdong_cpdetail_shihe_id);
		usersView = (TextView) findViewById(R.id.guangdong_cpdetail_renshu_id);
		priceView = (TextView) findViewById(R.id.guangdong_cpdetail_mianfei_id);
		screenshotLayout = (LinearLayout) findViewById(R.id.guangdong_cpdetails_cp_pic_layout);
		descView = (TextView) findViewById(R.id.guangdong_cpdetails_jieshao_content_id);
		providerView = (TextView) findViewById(R.id.guangdong_cpdetails_kaifashang_content_id);
		serviceTelView = (TextView) findViewById(R.id.guangdong_cpdetails_kaifashang_phone_id);
		directionView = (TextView) findViewById(R.id.guangdong_cpdetails_shuoming_content_id);
		experienceButton = (Button) findViewById(R.id.cpdetail_tiyan_id);
		experienceButton.setOnClickListener(this);
		actionButton = (Button) findViewById(R.id.cpdetail_dinggou_id);
		actionButton.setEnabled(false);
		actionButton.setOnClickListener(this);
		findViewById(R.id.cpdetail_zhixun_id).setOnClickListener(this);
		// Both requests below report to onGetResult and share this one dialog. The first reply
		// closes it, so the second request can still be pending after the dialog has gone.
		DialogUtil.showProgressDialog(this, "正在加载数据！");
		AppApi.getInstance().fetchInfoById(this, cpId, this);
		AppApi.getInstance().queryNoticeById(this, cpId, this);
	}

	/**
	 * Does nothing until a 10083 reply has set cpDetails. Null ages become an empty string and a
	 * null price becomes "0" before they are formatted into the resource templates.
	 */
	final void showDetails() {
		if (cpDetails == null) {
			return;
		}
		// The thumbnail loads only for a non-empty string that UIUtil accepts as a URL; otherwise
		// the view is left as it was.
		if (!StringUtil.isEmpty(cpDetails.getThumb()) && UIUtil.isValidUrl(cpDetails.getThumb())) {
			cpImage.setImageUrl(cpDetails.getThumb(), RequestManager.getImageLoader());
		}
		nameView.setText(cpDetails.getName());
		ageView.setText(String.format(getResources().getString(R.string.cplistitem_age_string),
				cpDetails.getAges() == null ? "" : cpDetails.getAges()));
		usersView.setText(String.valueOf(cpDetails.getUsers()));
		priceView.setText(String.format(getResources().getString(R.string.found_cplist_item_price_string),
				cpDetails.getPrice() == null ? "0" : cpDetails.getPrice()));
		descView.setText(cpDetails.getDesc());
		providerView.setText(cpDetails.getProvider());
		serviceTelView.setText(cpDetails.getServiceTel());
		directionView.setText(cpDetails.getDirection());
		// Each call appends new screenshot views; screenshotLayout is not cleared first.
		String[] screenshots = cpDetails.getScreenshots();
		if (screenshots != null) {
			for (int i = 0; i < screenshots.length; i++) {
				NetworkImageView imageView = new NetworkImageView(this);
				// Each screenshot is 2/5 of the screen width wide and 2/3 of the width high. On a
				// 1080 px wide screen that is 432 by 720 px.
				screenshotLayout.addView(imageView, new LinearLayout.LayoutParams(
						2 * getResources().getDisplayMetrics().widthPixels / 5,
						2 * getResources().getDisplayMetrics().widthPixels / 3));
				// A view is added even for an invalid URL, so its index still matches the array
				// position given to its click listener.
				if (UIUtil.isValidUrl(screenshots[i])) {
					imageView.setImageUrl(screenshots[i], RequestManager.getImageLoader());
				}
				imageView.setOnClickListener(new DetailOnClickListener(this, i, screenshots));
			}
		}
		// A paid app (isPay 1) gets the open label and is always enabled. Otherwise the button is
		// enabled only when isExperience is non-zero.
		experienceButton.setText(cpDetails.getIsPay() == 1 ? "打开" : "体验");
		experienceButton.setEnabled(cpDetails.getIsPay() == 1 || cpDetails.getIsExperience() != 0);
	}

	/** 查看截图大图 */
	final void showItem(int index, String[] items) {
		ActivityLauncher.startNewTaskActivity(this, ActivityNames.imagePagerActivity,
				"image_index", index, "image_urls", items);
	}

	/**
	 * Launches BrowserActivity with the given URL, type and title, with the ishideshard flag set
	 * to true.
	 */
	final void openBrowser(String url, int type, String title) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("ishideshard", true);
		startActivity(intent);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Any non-zero errorCode or a missing body shows the generic fetch-failed toast.
		if (errorCode != 0 || json == null) {
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
			return;
		}
		try {
			// A state other than 1 shows the server's msg and drops the reply.
			if (json.getInt("state") != 1) {
				ToastUtil.showToast(context, json.getString("msg"));
				return;
			}
			Gson gson = new Gson();
			if ("10083".equals(cmd)) {
				// Parsed with Gson using the Type from DetailCpDetailsType; message 1 follows once
				// cpDetails is set.
				cpDetails = gson.fromJson(json.toString(), new DetailCpDetailsType(this).getType());
				handler.sendEmptyMessage(1);
			} else if ("10090".equals(cmd)) {
				FoundCpBusinessCan can = FastJsonUtil.parseObject(json.toString(), FoundCpBusinessCan.class);
				dataList.clear();
				if (can != null && can.getItems() != null) {
					for (FoundCpBusinessCanBean item : can.getItems()) {
						// The list is cleared first, so a repeated reply replaces it rather than
						// appending. Only items with status 0 and belongTo of 0 or less are kept;
						// an item with belongTo 3, for example, is dropped.
						if (item.getStatus() == 0 && item.getBelongTo() <= 0) {
							dataList.add(item);
						}
					}
				}
				handler.sendEmptyMessage(5);
			} else if ("10084".equals(cmd)) {
				// 10084 and 10082 replies are posted as messages 4 and 7 with the parsed object
				// attached.
				Message msg = handler.obtainMessage(4, gson.fromJson(json.toString(), new DetailLoginResponseType(this).getType()));
				handler.sendMessage(msg);
			} else if ("10082".equals(cmd)) {
				Message msg = handler.obtainMessage(7, gson.fromJson(json.toString(), new DetailEnterResponseType(this).getType()));
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any parse or field error, including a missing state or msg key, ends here with a
			// parsing toast.
			e.printStackTrace();
			ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.cpdetail_tiyan_id) {
			// Needs both the intent bean and the loaded details, so a tap before the 10083 reply
			// does nothing.
			if (cpBean == null || cpDetails == null) {
				return;
			}
			DialogUtil.showProgressDialog(this, "正在登录授权...");
			// Type 1 with isPay 1 takes the getResourceByIdAndApp request and every other case
			// takes deleteResourceById. Both use the bean's app id.
			if (cpBean.getType() == 1 && cpDetails.getIsPay() == 1) {
				AppApi.getInstance().getResourceByIdAndApp(this, cpId, cpBean.getAppId(), this);
			} else {
				AppApi.getInstance().deleteResourceById(this, cpBean.getAppId(), this);
			}
		} else if (id == R.id.cpdetail_dinggou_id) {
			// The ordering screen receives the detail id under appId, with isApp set to true.
			Bundle bundle = new Bundle();
			bundle.putString("appId", cpId);
			bundle.putBoolean("isApp", true);
			ActivityLauncher.startActivity(this, ActivityNames.businessExpandListActivity, bundle);
		} else if (id == R.id.cpdetail_zhixun_id) {
			ToastUtil.showToast(context, "敬请关注！");
		}
	}
}
