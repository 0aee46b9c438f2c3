/*
 * Shows the details of one CP app and lets the user download it. onCreate reads the "id" extra,
 * hides the content until data arrives and requests the details from AppApi. onGetResult parses a
 * cmd 10083 reply with Gson into FoundCpDetailsBean and passes it as message 1 to
 * FoundDetailHandler; showCpDetails fills the text views, icon and screenshots. The download
 * button starts APKDownloadService with the URL and name from cpDetails, and the back key cancels
 * pending requests.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.service.APKDownloadService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private Context context;
	private TextView titleText;
	private ImageView backButton;
	private ImageView emptyImage;
	private ScrollView contentScroll;

	/**
	 * The download button does nothing while this is null; this class never assigns it itself.
	 */
	FoundCpDetailsBean cpDetails;
	private Bundle extras;
	private String cpId;

	private ImageView cpIcon;

	private TextView nameText;

	private TextView versionText;

	private TextView descText;

	private TextView downloadButton;

	private LinearLayout picLayout;

	private LinearLayout.LayoutParams picParams;
	/**
	 * Shared ImageLoader instance used for the icon and every screenshot.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Handler handler = new FoundDetailHandler(this);

	View loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cpdetail_activity);
		context = this;
		readExtras();
		initViews();
		loadDetails();
	}

	private void readExtras() {
		extras = getIntent().getExtras();
		// Requires an Intent with extras; getExtras returning null would make this line throw.
		cpId = extras.getString("id");
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.cpdetails_title);
		backButton = (ImageView) findViewById(R.id.cpdetails_btn_back);
		emptyImage = (ImageView) findViewById(R.id.cpdetails_data_load_empty);
		loadingLayout = findViewById(R.id.cpdetails_refresh_loading_layout);
		contentScroll = (ScrollView) findViewById(R.id.cpdetails_scrollview);
		// Content stays hidden until showCpDetails hides loadingLayout and shows it.
		contentScroll.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		cpIcon = (ImageView) findViewById(R.id.cpdetails_cp_icon);
		nameText = (TextView) findViewById(R.id.cpdetails_cp_name);
		versionText = (TextView) findViewById(R.id.cpdetails_cp_version);
		descText = (TextView) findViewById(R.id.cpdetails_cp_content);
		downloadButton = (TextView) findViewById(R.id.cpdetails_cp_download);
		picLayout = (LinearLayout) findViewById(R.id.cpdetails_cp_pic_layout);

		downloadButton.setOnClickListener(this);
	}

	protected void showCpDetails(FoundCpDetailsBean cpDetails) {
		loadingLayout.setVisibility(View.GONE);
		contentScroll.setVisibility(View.VISIBLE);
		titleText.setText(cpDetails.getName());
		nameText.setText(cpDetails.getName());
		versionText.setText(cpDetails.getVersion());
		descText.setText(cpDetails.getDesc());
		imageLoader.displayImage(cpDetails.getThumb(), cpIcon);
		// Each call appends screenshot views without clearing picLayout, so calling it twice shows
		// the screenshots twice.
		String[] pics = cpDetails.getScreenshots();
		if (pics != null) {
			for (int i = 0; i < pics.length; i++) {
				ImageView item = new ImageView(this);
				// The view is added first so that getLayoutParams returns the
				// LinearLayout.LayoutParams created by addView, which the cast below relies on.
				picLayout.addView(item);
				imageLoader.displayImage(pics[i], item);
				picParams = (LinearLayout.LayoutParams) item.getLayoutParams();
				picParams.bottomMargin = 20;
				picParams.topMargin = 20;
				picParams.leftMargin = 20;
				picParams.rightMargin = 20;
				// Both sizes derive from screen height, truncated by integer division: a 1920 px
				// tall screen gives 1920 * 384 / 1000 = 737 px wide and 1920 * 640 / 1000 = 1228
				// px high.
				picParams.width = getResources().getDisplayMetrics().heightPixels * 384 / 1000;
				picParams.height = getResources().getDisplayMetrics().heightPixels * 640 / 1000;
				item.setLayoutParams(picParams);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cpdetails_btn_back) {
			onBackPressed();
		} else if (id == R.id.cpdetails_cp_download) {
			// Tapping before details are set does nothing.
			if (cpDetails != null) {
				Intent intent = new Intent(this, APKDownloadService.class);
				intent.putExtra("downloadUrl", cpDetails.getUrl());
				intent.putExtra("apkName", cpDetails.getName());
				startService(intent);
			}
		}
	}

	private void loadDetails() {
		AppApi.getInstance().fetchInfoById(this, cpId, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// A failed request (errorCode 1) or cmd -1 is ignored without a toast, and the loading
			// layout stays visible.
			if (errorCode != 1 && json.getInt("cmd") != -1) {
				if (errorCode == 0) {
					switch (json.getInt("cmd")) {
					case 10083:
						TypeToken<FoundCpDetailsBean> type = new TypeToken<FoundCpDetailsBean>() {
						};
						Gson gson = new Gson();
						FoundCpDetailsBean bean = null;
						try {
							bean = gson.fromJson(json.toString(), type.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A parse failure leaves bean null, so the screen stays in its loading
						// state.
						if (bean == null) {
							break;
						}
						Message msg = new Message();
						msg.obj = bean;
						msg.what = 1;
						// Called directly, so the handler runs immediately on the thread that
						// delivered the reply.
						handler.handleMessage(msg);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Pending requests for this activity are cancelled before the default back handling
			// runs.
			AppApi.getInstance().cancelRequests(context);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
