/*
 * Shows one public-account message page in a WebView and lets the user favourite it from a popup
 * menu. onCreate reads url, title and id from the intent extras, builds the views and then loads
 * url. The back key walks the WebView history before it leaves the screen. The title-bar image
 * opens a popup whose two entries use separate listener classes. A favourite goes through
 * requestFavorite to favoriteTopic, which shows a progress dialog and calls InteractApi with this
 * activity as the callback; onGetResult then posts message -1 or 1 to handler.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicAccountMessDetailsActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{

	private Context context;
	private Bundle extras;
	private ImageView backImage;
	private TextView titleView;
	private ImageView menuButton;
	
	WebView webView;
	ProgressBar progressBar;
	ImageView emptyImage;
	
	String url = "";
	String title = "";
	String accountId = "";
	
	PopupWindow popupWindow;
	
	/**
	 * Receives the -1 and 1 messages that onGetResult posts; it is built once per activity with a
	 * reference back to it.
	 */
	final Handler handler = new MessDetailsFavoriteHandler(this);
	
	/**
	 * Static entry point that lets code outside this class start a favourite request; it only
	 * forwards titleId to the private favoriteTopic.
	 */
	static void requestFavorite(PublicAccountMessDetailsActivity activity, int titleId) {
		activity.favoriteTopic(titleId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_account_messdetails);
		// Only an id extra of exactly 0 cancels a notification (notification 0); a missing extra
		// gives -1 and cancels nothing.
		int notifId = getIntent().getIntExtra("id", -1);
		if(notifId==0){
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(getIntent().getIntExtra("id", 0));
		}
		context = this;
		// readExtras must run before initViews, which shows title, and before loadUrl, which loads
		// url; both fields start as empty strings when extras are absent.
		readExtras();
		initViews();
		loadUrl();
	}
	
	private void readExtras() {
		extras = getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey("url")){
				url = extras.getString("url");
			}
			
			if(extras.containsKey("title")){
				title = extras.getString("title");
			}
			if(extras.containsKey("id")){
				accountId = extras.getString("id");
			}
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(){
		backImage = (ImageView)findViewById(R.id.back_image);
		backImage.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		// Titles longer than 15 characters are cut to 13 plus "...", so a 20-character title is
		// shown as 16 characters; titles of 15 or fewer are shown whole.
		if(title.length()>15){
			titleView.setText(title.substring(0, 13)+"...");
		}else{
			titleView.setText(title);	
		}
		menuButton = (ImageView)findViewById(R.id.title_image);
		menuButton.setOnClickListener(this);
		
		progressBar = (ProgressBar)findViewById(R.id.public_account_messdetails_progressBar);
		emptyImage = (ImageView)findViewById(R.id.public_account_messdetails_img_load_empty);
		webView = (WebView)findViewById(R.id.public_account_messdetails_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSavePassword(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.requestFocus();
		// Pages run with JavaScript on and may open windows; page navigation goes through
		// DetailsWebViewClient.
		webView.setWebViewClient(new DetailsWebViewClient(this));
		
	}

	private void loadUrl(){
		if(url!=null&&webView!=null){
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is freed and destroyed before super.onDestroy, and the field is cleared only
		// afterwards.
		webView.freeMemory();
		webView.destroy();
		super.onDestroy();
		webView = null;
	}
	
	@Override
	public void onBackPressed(){
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.back_image){
			finish();
		}else if(id==R.id.title_image){
			showPopupMenu(v);
		}
	}
	/**
	 * 显示popupwindow
	 * @param view
	 */
	private void showPopupMenu(View view) {
		// The popup is built on the first tap and then reused, so its labels and listeners are set
		// once for the life of the activity.
		if(popupWindow==null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuView = inflater.inflate(R.layout.browser_popup, null);
			
			TextView collectButton = (TextView)menuView.findViewById(R.id.fujian_shouye_shoucang_id);
			collectButton.setText("收藏话题");
			collectButton.setOnClickListener(new MessDetailsLoadClickListener(this));
			
			TextView shareButton = (TextView)menuView.findViewById(R.id.fujian_shouye_share_id);
			shareButton.setText("分享话题");
			shareButton.setOnClickListener(new MessDetailsShareClickListener(this));
			
			popupWindow = new PopupWindow(menuView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// The background drawable lets outside touches close the popup, together with the
			// outside-touchable flag.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// The offset is half the anchor width minus half the popup's measured width, then 10
		// pixels further left.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int xpos = view.getWidth() / 2 - popupWindow.getContentView().getMeasuredWidth() / 2;
		// Example: a 100-pixel anchor and a 160-pixel popup give 50 - 80 = -30, so the popup drops
		// below the anchor at x offset -40.
		popupWindow.showAsDropDown(view, xpos - 10, 0);
		
	}
	
	/**
	 * 收藏话题
	 */
	private void favoriteTopic(int title_id){
		DialogUtil.showProgressDialog(this, "正在收藏中...");
		// The reply comes back to onGetResult because this activity is passed as the callback; the
		// progress dialog stays up until that reply closes it.
		InteractApi.getInstance().setFavorite(this,1,title_id , 4, 1, this);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// An errorCode of 1 is treated as a failed request and reported to the handler as message
		// -1.
		if(errorCode==1){
			// On this path only the handler is told; the progress dialog and the popup are left as
			// they are.
			handler.sendEmptyMessage(-1);
		}else{
			DialogUtil.closeProgressDialog();
			// Relies on popupWindow already having been built by showPopupMenu.
			popupWindow.dismiss();
			try{
				// A cmd of -1 always reports failure. Otherwise only errorCode 0 with cmd 10072
				// posts message 1, and any other cmd under errorCode 0 posts nothing.
				if(json.getInt("cmd")==-1){
					handler.sendEmptyMessage(-1);
				}else{
					if(errorCode==0){
						switch(json.getInt("cmd")){
						case 10072:
							handler.sendEmptyMessage(1);
							break;
						default:
							break;
						}
					}else{
						handler.sendEmptyMessage(-1);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		}
	}

}
