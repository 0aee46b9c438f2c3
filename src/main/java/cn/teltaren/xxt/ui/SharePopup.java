/*
 * Shares a title, text, image link and web link through the WeChat SDK, the QQ SDK or the system
 * text chooser, from an activity shown as a popup. onCreate reads the intent extras, builds a
 * non-cancelable progress dialog and registers the WeChat API under the app id picked for the
 * current package. Then it either sends straight to a WeChat chat or timeline (fromType 3 with
 * scene "2" or "3") or shows four share buttons. shareToWeixin picks the message kind from which
 * of imageUrl and url are set: image cases run on new threads in separate task classes, the others
 * send on the calling thread and finish. QQ error and cancel callbacks post a runnable that shows
 * a toast and finishes the popup.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.ActivityNavigator;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class SharePopup extends XXTBaseActivity implements View.OnClickListener{
	public static final String EXTRA_FROM_TYPE = "fromType";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_IMAGE_URL = "imageUrl";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_SCENE = "scene";
	public static final String EXTRA_ID = "Id";
    public static final String SCENE_0 ="0";
    public static final String SCENE_1 ="1";
    public static final String SCENE_2 ="2";
    public static final String SCENE_3 ="3";
    public static final String SCENE_4 ="4";
    public static final String SCENE_5 ="5";
	private static final int THUMB_SIZE = 150;
	/**
	 * Limit in whole kilobytes for compressBitmapToJpeg; because the check divides by 1024 with
	 * integer division, any output up to 32767 bytes (31*1024+1023) passes.
	 */
	public static final int THUMB_MAX_KB = 31;
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	IWXAPI wxApi;
	private Tencent tencent;
	private Handler handler;
	
	private String title = "";//分享的标题
	private String content = "";//分享的内容
	private String imageUrl ="";//分享的图片地址
	private String url ="";//分享的网页地址
	private String appId="";
	private String scene = "";//分享场景：fromType为3时，2直接分享给微信好友，3直接分享到微信朋友圈
	/**
	 * Set by showMessageDelayed and read later by SharePopupDismissRunnable on the main thread.
	 */
	private String pendingText;
	
	public static final int FROM_TYPE_WECHAT = 3;
	private int fromType;//分享的来源类型
	
	private ImageView weixinButton;
	private ImageView friendsButton;
	private ImageView qqButton;
	private ImageView otherButton;
	
 
    private Bundle extras;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: createDialog uses the title loaded here, and initSdk must create wxApi
		// before any shareToWeixin call below.
		loadExtras();
		createDialog();
		initSdk();
		// A direct share never calls initViews, so no layout or buttons are set up on that path.
		if(fromType == FROM_TYPE_WECHAT){
			if(scene.equals(SCENE_2)){
				shareToWeixin(SendMessageToWX.Req.WXSceneSession);
			}else if(scene.equals(SCENE_3)){
				shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
			}else{
				initViews();
			}
		}else{
			initViews();
		}
	}
	private void loadExtras(){
		// Requires the launching intent to carry extras; each field keeps its default when its key
		// is absent.
		extras = getIntent().getExtras();
		if(extras.containsKey(EXTRA_FROM_TYPE)) {
			fromType = extras.getInt(EXTRA_FROM_TYPE);
		}
		if(extras.containsKey(EXTRA_TITLE)) {
			title = extras.getString(EXTRA_TITLE);
		}
		if(extras.containsKey(EXTRA_CONTENT)) {
			content = extras.getString(EXTRA_CONTENT);
		}
		if(extras.containsKey(EXTRA_IMAGE_URL)) {
			imageUrl = extras.getString(EXTRA_IMAGE_URL);
		}
		if(!imageUrl.equals("")){
			if(!imageUrl.startsWith("http://")&&!imageUrl.startsWith("https://")){
				imageUrl = "http://"+UserSession.getInstance().getConfig().getAddress()+imageUrl;
			}
		}
		if(extras.containsKey(EXTRA_URL)) {
			url = extras.getString(EXTRA_URL);
		}
		if(extras.containsKey(EXTRA_SCENE)) {
			scene = extras.getString(EXTRA_SCENE);
		}
	}
	AlertDialog progressDialog;
	private void createDialog(){
		progressDialog = new AlertDialog.Builder(mContext).create();
		progressDialog.setTitle(title);
		progressDialog.setMessage("正在加载数据。。。");
		progressDialog.setCancelable(false);
	}
	Dialog dialog;
	private void initSdk(){
		// pkName comes from the base activity; getWxAppId returns null when the package is not in
		// its list.
		appId=getWxAppId(pkName);
		wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		wxApi.registerApp(appId);
		tencent=Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		handler = new Handler();
	}
	private void initViews(){
		setContentView(R.layout.alert_dialog_share);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.height=WindowManager.LayoutParams.MATCH_PARENT;
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		weixinButton = (ImageView) findViewById(R.id.share_weixin);
		friendsButton = (ImageView) findViewById(R.id.share_friends);
		qqButton = (ImageView) findViewById(R.id.share_qq);
		otherButton = (ImageView) findViewById(R.id.share_other);
		
		weixinButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
	}
	/**
	 * Maps a package name to its WeChat app id with exact string matches, returning null when none
	 * match.
	 */
	public static String getWxAppId(String appPkName){
		String appId=null;
		if("cn.teltaren.xxt.guangdong".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_1";
		}else if("cn.teltaren.xxt".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_2";
		}else if("cn.teltaren.xxt.zhejiang".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_3";
		}else if("teltaren.xxt.gz".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_4";
		}else if("com.kuaike.app".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_5";
		}else if("cn.teltaren.xxt.hebei".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_6";
		}else if("cn.teltaren.xxt.android.teacher".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_7";
		}else if("cn.qtong.xxt.shandong".equals(appPkName)){
			appId="YOUR_WECHAT_APP_ID_8";
		}
		return appId;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	/**
	 * Precedence example: imageUrl set and url empty goes to shareImageOnly; both empty sends
	 * plain text. When WeChat is not installed, a toast is shown and the popup closes without
	 * sending.
	 */
	private void shareToWeixin(int scene){
		if (wxApi.isWXAppInstalled()) {
			progressDialog.show();
			if(!TextUtils.isEmpty(imageUrl)&&!TextUtils.isEmpty(url)){
				shareImageAndUrl(title,content,imageUrl,url,scene);
			}else if(!TextUtils.isEmpty(imageUrl)){
				shareImageOnly(title,content,imageUrl,scene);
			}else if(!TextUtils.isEmpty(url)){
				shareWebpage(title,content,url,scene);
			}else{
				shareTextToWeixin(title,content,scene);
			}
		}else{
			ToastUtil.showToast(mContext, "请先安装微信客户端");
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		
		if(v.getId()==(R.id.share_weixin)){
			shareToWeixin(SendMessageToWX.Req.WXSceneSession);
		}else if(v.getId()==(R.id.share_friends)){
			shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
		}else if(v.getId()==(R.id.share_qq)){
			shareToQQ();
		}else if(v.getId()==(R.id.share_other)){
			//其他
			finish();
			// finish only marks the activity to close, so the chooser still starts; the text joins
			// content, imageUrl and url with two spaces each, leaving trailing spaces when url is
			// empty.
			ActivityNavigator.shareText(this, title, content+"  "+imageUrl+"  "+url);
			progressDialog.dismiss();
		}
		
		
	}
	/**
	 * The QQ summary carries the url rather than content, the image is a fixed logo, and appName
	 * is set only for the three listed packages.
	 */
	private void shareToQQ(){
		Bundle params = new Bundle();
		
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("imageUrl", "http://203.0.113.10/upfile/logo/logo1024.png");
		params.putString("summary", url);
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			params.putString("appName", "广东和教育");
		}else if(pkName.equals("cn.teltaren.xxt")){
			params.putString("appName", "福建和校园");
		}else if(pkName.equals(("cn.teltaren.xxt.zhejiang"))||pkName.equals("cn.teltaren.xxt.android.teacher")){
			params.putString("appName", "浙江和教育");
		}
		params.putString("site", QQ_APP_ID);
		

		tencent.shareToQQ(this, params, new QQShareListener());
		// The dialog is dismissed right after the SDK call; the popup itself stays open until a
		// listener callback posts the closing runnable.
		progressDialog.dismiss();
	}
	private class QQShareListener implements IUiListener {

		@Override
		public void onComplete(JSONObject jsonObject) {
			handleResult(jsonObject);
		}

		protected void handleResult(JSONObject jsonObject) {
			
		}

		@Override
		public void onError(UiError uiError) {
			showMessageDelayed("onError:", "code:" + uiError.errorCode + ", msg:"
					+ uiError.errorMessage + ", detail:" + uiError.errorDetail);
		}

		@Override
		public void onCancel() {
			showMessageDelayed("onCancel", "");
		}
	}
	/**
	 * The title argument is not used; only the message is kept, and the runnable runs on the main
	 * thread through the handler made in initSdk.
	 */
	private void showMessageDelayed(String title, String message){
		pendingText = message;
		handler.post(new SharePopupDismissRunnable(this));
	}
	private void shareTextToWeixin(String title, String text, int scene){
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		// A failed argument check only shows a toast; the request is still built and sent.
		showShareError(textObj.checkArgs(), WXTextObject.class.getName());
		
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request with the type plus the current millisecond time, for example "text" +
		// 123456 gives "text123456".
		req.transaction = generateTransaction("text");
		req.message = msg;
		req.scene = scene;

		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
		progressDialog.dismiss();
		finish();
	}
	/**
	 * Both image paths hand this popup to a task run on a new thread, so work done there happens
	 * off the main thread.
	 */
	private void shareImageAndUrl(String title,String content,String image,String webUrl,int scene){
		new Thread(new WxShareWebpageTask(this,webUrl,scene,content,title,image)).start();
	}
	private void shareImageOnly(String title,String content,String image,int scene){
		new Thread(new WxShareByPackageTask(this,scene,content,title,image)).start();
	}
	private void shareWebpage(String title, String text, String webUrl, int scene){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		showShareError(webpage.checkArgs(), WXWebpageObject.class.getName());

		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Chat shares put the title in the description, while timeline shares put it in the title
		// field.
		if(scene == SendMessageToWX.Req.WXSceneSession){
			msg.description = title;
		}else{
			msg.title = title;
		}

		// The thumbnail is the launcher icon bundled for the current package; the zhejiang and
		// teacher packages share the same icon.
		Bitmap thumb = null;
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gd_new_ic_launcher);
		}else if(pkName.equals("cn.teltaren.xxt")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fj_app_icon);
		}else if(pkName.equals(("cn.teltaren.xxt.zhejiang"))||pkName.equals("cn.teltaren.xxt.android.teacher")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zj_ic_launcher);
		}else if(pkName.equals("cn.teltaren.xxt.android.teacher")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zj_ic_launcher2);
		}else if(pkName.equals("teltaren.xxt.gz")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gz_ic_launcher);
		}else if(pkName.equals("com.kuaike.app")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gd_ic_launcher);
		}else if(pkName.equals("cn.teltaren.xxt.hebei")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gd_ic_launcher);
		}else if(pkName.equals("cn.qtong.xxt.shandong")){
			thumb=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sd_ic_launcher);
		}
		// The icon is recycled after encoding because it is not used again.
		msg.thumbData = compressBitmapToPng(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransaction("webpage");
		req.message = msg;
		req.scene = scene;

		wxApi.sendReq(req);
		progressDialog.dismiss();
		finish();
	}
	/**
	 * A null type yields only the millisecond time as a string.
	 */
	final String generateTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/**
	 * Starts at JPEG quality 100 and lowers it by one per pass until the size in whole kilobytes
	 * is at most THUMB_MAX_KB; for example, 40000 bytes gives 39 KB, so the next pass tries 99. If
	 * the image is still too large at quality 0, the next pass uses -1, which Bitmap.compress
	 * rejects with an exception.
	 */
	public static byte[] compressBitmapToJpeg(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int options = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, output);//质量压缩方法

		while (output.toByteArray().length / 1024 > THUMB_MAX_KB) { //循环判断如果压缩后的文件大小还是大于31kb，则继续压缩
			options -= 1;
			output.reset();//清空output
			bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
		}
		// Recycling happens only after the last compress, and the caller must not use the bitmap
		// afterward.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * PNG is lossless, so Bitmap.compress ignores the quality value and one pass is made with no
	 * size limit.
	 */
	public static byte[] compressBitmapToPng(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int options = 100;
		bmp.compress(Bitmap.CompressFormat.PNG, options, output);
	
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Shows a toast naming errorStr only when success is false.
	 */
	void showShareError(boolean success, String errorStr){
		if(!success) ToastUtil.showToast(mContext, "分享的内容有误:"+errorStr);
	}
	/**
	 * Static nested class that holds the popup through an explicit field rather than an implicit
	 * outer reference.
	 */
	private static class SharePopupDismissRunnable implements Runnable {
		final SharePopup popup;

		SharePopupDismissRunnable(final SharePopup popup) {
			this.popup = popup;
		}

		@Override
		public void run() {
			// A toast shows the pending message when there is one, and another appears when QQ is
			// not installed. The popup is finished in all cases.
			if(!TextUtils.isEmpty(popup.pendingText)) ToastUtil.showToast(popup, popup.pendingText);
			popup.showShareError(popup.tencent.isQQInstalled(popup), "未安装qq");
			popup.finish();
		}
	}
}
