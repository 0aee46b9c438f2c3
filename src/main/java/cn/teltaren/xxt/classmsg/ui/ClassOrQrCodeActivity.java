/*
 * Shows one class's join code or QR code, chosen by the "type" extra, and offers share, copy and
 * save actions, plus a switch that the class's own sub-role-5 user can use to turn joining by that
 * code on or off. onCreate reads the extras, initViews lays out the screen for the type and the
 * inherited package name, and loadData shows a progress dialog and sends one request with this
 * activity as callback. onGetResult then fills the code text, QR image and checkbox according to
 * the reply's cmd and attaches a switch listener, whose own request comes back to the same method.
 * The helper listener classes reach back into package-visible fields such as classCodeView,
 * popupWindow and inviteQrCodeUrl.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.SharePopup;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：班级码、二维码界面
 */
public class ClassOrQrCodeActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private ImageView backButton;
	private TextView classNameView;
	private TextView messageView;
	private TextView titleView;
	private TextView guideView;
	private CircleImageView classIcon;
	private ImageView qrCodeView;
	private LinearLayout shareLayout;
	/**
	 * Class whose code is shown, compared with role.getClassId() to decide whether the switch may
	 * be edited; it is 0 when the extra is absent.
	 */
	long classId;
	/** 1: 二维码, 2: 班级码 */
	int classType;
	private LinearLayout classCodeLayout;
	TextView classCodeView;
	/**
	 * Created by whichever popup method runs first and reused after that; the copy and save
	 * listeners dismiss it.
	 */
	PopupWindow popupWindow = null;

	private TextView classCodeChangeView;
	CheckBox classCodeCheckBox;
	private TextView codeTipsView;

	private TextView codeGuideView;
	private String classThumbUrl;
	private String className;
	/**
	 * Set only from a reply with cmd "100218" and null until then, so sharing and saving both
	 * depend on that reply having arrived.
	 */
	String inviteQrCodeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classinfo_class_or_qr_code_activity);
		// Extras are read before initViews and loadData because both branch on them; an absent
		// "type" gives 0, which hides both code views and makes loadData send no request.
		classType = getIntent().getIntExtra("type", 0);
		classId = getIntent().getLongExtra("classId", 0l);
		className = getIntent().getStringExtra("className");
		classThumbUrl = getIntent().getStringExtra("classThumb");
		initViews();
		loadData();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.tv_msg);
		guideView = (TextView) findViewById(R.id.tv_guide);
		classIcon = (CircleImageView) findViewById(R.id.class_icon);
		classNameView = (TextView) findViewById(R.id.txt_classname);
		classCodeView = (TextView) findViewById(R.id.txt_class_code);
		qrCodeView = (ImageView) findViewById(R.id.image_qr_code);
		classCodeLayout = (LinearLayout) findViewById(R.id.classinfo_class_code_layout);
		classCodeChangeView = (TextView) findViewById(R.id.class_code_change_txt);
		classCodeCheckBox = (CheckBox) findViewById(R.id.class_code_checkbox);
		codeTipsView = (TextView) findViewById(R.id.code_tips);
		codeGuideView = (TextView) findViewById(R.id.code_guide);

		shareLayout = (LinearLayout) findViewById(R.id.ll_view_share);
		shareLayout.setOnClickListener(this);
		// The share row is shown only for the QR type; the "com.kuaike.app" branch below hides it
		// again.
		if (classType == 1) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}
		// Title is the class name plus a suffix for the type, e.g. "三班" with type 2 becomes
		// "三班班级码"; with no name only the suffix is used, and type 0 keeps the name as it is,
		// possibly null.
		String titleText = className;
		if (classType == 2) {
			if (titleText == null) {
				titleText = "班级码";
			} else {
				titleText = titleText + "班级码";
			}
			classCodeChangeView.setText("是否可以通过班级码加入班级");
			classCodeView.setVisibility(View.VISIBLE);
			qrCodeView.setVisibility(View.GONE);
			codeTipsView.setText(Html
					.fromHtml("邀请家长使用<font color='#3280BE'>和教育客户端</font>输入班级码，即可加入班级"));
			codeGuideView.setText(getResources().getString(R.string.class_code_guide));
			// Long-pressing the code text opens the copy popup.
			classCodeView.setOnLongClickListener(new ShowCopyPopupListener(this));
		} else if (classType == 1) {
			if (titleText == null) {
				titleText = "二维码";
			} else {
				titleText = titleText + "二维码";
			}
			classCodeChangeView.setText("是否可以通过二维码加入班级");
			classCodeView.setVisibility(View.GONE);
			qrCodeView.setVisibility(View.VISIBLE);
			// QR wording depends on the inherited package name, and the long-press save popup is
			// wired only for "cn.teltaren.xxt.guangdong"; any other package besides
			// "com.kuaike.app" keeps the layout's own text.
			if ("cn.teltaren.xxt.guangdong".equals(pkName)){
				codeTipsView.setText(Html
						.fromHtml("邀请家长使用<font color='#3280BE'>和教育客户端</font>扫描二维码，即可加入班级"));
				codeGuideView.setText(""+getResources().getString(R.string.qr_code_guide));
				qrCodeView.setOnLongClickListener(new ShowSavePopupListener(this));
			}else if ("com.kuaike.app".equals(pkName)){

				codeTipsView.setText("请家长扫描下方二维码，即可加入大家庭");
				// Re-centres the tips text with wrap-content params, and this package also hides
				// the guide texts and the share row.
				android.widget.LinearLayout.LayoutParams cp =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				cp.gravity = Gravity.CENTER_HORIZONTAL;
				codeTipsView.setLayoutParams(cp);
				messageView.setText("仅限本班家长加入,以确保信息安全");
				codeGuideView.setVisibility(View.GONE);
				guideView.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);

			}
		} else {
			classCodeView.setVisibility(View.GONE);
			qrCodeView.setVisibility(View.GONE);
		}
		titleView.setText(titleText);

		// The switch row is visible only when the role's sub-role type is 5 and its class is this
		// one, and it stays hidden with no role; onGetResult applies the same test before
		// attaching a listener.
		if (null != role) {
			if (role.getSubRoleType() == 5 && role.getClassId() == classId) {
				classCodeLayout.setVisibility(View.VISIBLE);
			} else {
				classCodeLayout.setVisibility(View.GONE);
			}
		} else {
			classCodeLayout.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// The icon loads through the Volley image loader only for a non-empty, valid url;
		// otherwise the view keeps its layout image.
		if (!StringUtil.isEmpty(classThumbUrl) && UIUtil.isValidUrl(classThumbUrl)) {
			ImageLoader imageLoad = RequestManager.getImageLoader();
			classIcon.setImageUrl(classThumbUrl, imageLoad);
		}
		classNameView.setText(className);
		// This dialog is closed in onGetResult's finally block.
		DialogUtil.showProgressDialog(this, "正在加载...");
		// Type 2 and type 1 each send one request with this activity as callback, and the type 1
		// call chosen depends on the package.
		if (classType == 2) {
			ContactsRequestApi.getInstance().dismissClass(this, classId, this);
		} else if (classType == 1) {
			if (pkName.equals("com.kuaike.app")) {
				ContactsRequestApi.getInstance().joinClass(this, classId, this);
			} else {
				ContactsRequestApi.getInstance().leaveClass(this, classId, this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.ll_view_share) {
			// For "cn.teltaren.xxt.guangdong", a failed role check stops the share before anything
			// else runs.
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				if (!RoleAccessChecker.checkRoleAccessNarrow(ClassOrQrCodeActivity.this, role)) {
					return;
				}
			}
			if (classType == 1) {
				// Sharing needs a valid QR url from an earlier reply, so until then the tap does
				// nothing; the current title is sent as the share content and the url as the
				// image.
				if (!StringUtil.isEmpty(inviteQrCodeUrl) && UIUtil.isValidUrl(inviteQrCodeUrl)) {
					Intent intent = new Intent(this, SharePopup.class);
					Bundle bundle = new Bundle();
					bundle.putString("content", titleView.getText().toString());
					bundle.putString("imageUrl", inviteQrCodeUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Handles every reply of this screen, keyed by cmd. Any exception, including a missing JSON
	 * key, shows the network error toast. The finally block always closes the progress dialog.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// errorCode 1 or a missing body is treated as a network failure.
			if (errorCode == 1 || json == null) {
				ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			} else {
				if ("100217".equals(cmd)) {
					// Fields are applied when state is 1 or msg is null; otherwise msg is shown as
					// a toast.
					if (json.getInt("state") == 1 || json.getString("msg")==null) {
						if (json.has("canInviteUser")) {
							int canInviteUser = json.getInt("canInviteUser");
							// On the first reply no listener is attached yet, so this only sets
							// the box and sends no request.
							classCodeCheckBox.setChecked(canInviteUser == 1);
						}
						if (json.has("inviteCode")) {
							String inviteCode = json.getString("inviteCode");
							classCodeView.setText(inviteCode);
						}
						if (null != role) {
							if (role.getSubRoleType() == 5 && role.getClassId() == classId) {
								// Attached only after the box shows the server state, so that
								// later taps by the user go to setClassVisibility.
								classCodeCheckBox.setOnCheckedChangeListener(new InviteCodeSwitchListener(this));
							}
						}
					} else {
						ToastUtil.showToast(mContext, json.getString("msg"));
					}
				} else if ("100218".equals(cmd)) {
					if (json.has("canInviteUser")) {
						int canInviteUser = json.getInt("canInviteUser");
						classCodeCheckBox.setChecked(canInviteUser == 1);
					}
					// The url is stored even if it is invalid, but only a valid one is displayed,
					// through Universal Image Loader, which is initialised with the default
					// configuration just before display.
					if (json.has("inviteQRCode")) {
						inviteQrCodeUrl = json.getString("inviteQRCode");
						if (!StringUtil.isEmpty(inviteQrCodeUrl) && UIUtil.isValidUrl(inviteQrCodeUrl)) {

							com.nostra13.universalimageloader.core.ImageLoader imageLoader =
									com.nostra13.universalimageloader.core.ImageLoader.getInstance();

							imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

							DisplayImageOptions options = ImageUtil.getDisplayImageOptions();

							imageLoader.displayImage(inviteQrCodeUrl, qrCodeView, options);
						}
					}
					if (null != role) {
						if (role.getSubRoleType() == 5 && role.getClassId() == classId) {
							// The QR type uses QrCodeSwitchListener, which reads the isChecked
							// argument instead of the box.
							classCodeCheckBox.setOnCheckedChangeListener(new QrCodeSwitchListener(this));
						}
					}
				} else if ("100219".equals(cmd)) {
					// Reply to a switch change: isSucced 1 shows success and any other value shows
					// failure; without that key, msg is shown only when state is not 1.
					if (json.has("isSucced")) {
						int isSucced = json.getInt("isSucced");
						String msg = "设置失败";
						if (isSucced == 1) {
							msg = "设置成功";
						}
						ToastUtil.showToast(mContext, msg);
					} else {
						if (json.getInt("state") != 1 && json.getString("msg")!=null) {
							ToastUtil.showToast(mContext, json.getString("msg"));
						}
					}
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally {
			DialogUtil.closeProgressDialog();
		}
	}

	/**
	 * Builds the shared popup on first use from the save/share item layout and relabels its first
	 * item as copy. It uses half the screen width and is shown at the top with a y offset equal to
	 * the code view's top inside its parent.
	 */
	protected void showCopyPopup() {
		if (popupWindow == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.public_show_save_v_item, null);
			TextView save = (TextView) v.findViewById(R.id.public_popup_v_save);
			View view = v.findViewById(R.id.public_popup_v_view);
			TextView share = (TextView) v.findViewById(R.id.public_popup_v_share);
			save.setText("复制");

			save.setOnClickListener(new CopyInviteCodeListener(this));

			//实例化一个PopupWindow 
			popupWindow = new PopupWindow(v, screenWidth / 2,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置你的动画 
			popupWindow.setAnimationStyle(R.style.PopupAnimStyle);
			// Making it focusable and outside-touchable with a background drawable lets a tap
			// outside close the popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		int offsetX = 0;
		int offsetY = 0;
		int parentWidth = screenWidth / 2;
		offsetY = classCodeView.getTop();
		//在指定位置显示 
		popupWindow.showAtLocation(classCodeView, Gravity.TOP, offsetX, offsetY);
	}

	/**
	 * Same popup setup as showCopyPopup, but the first item is labelled for saving and bound to
	 * SaveQrCodeListener, and the y offset comes from the QR image's top.
	 */
	protected void showSavePopup() {
		if (popupWindow == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.public_show_save_v_item, null);
			TextView save = (TextView) v.findViewById(R.id.public_popup_v_save);
			View view = v.findViewById(R.id.public_popup_v_view);
			TextView share = (TextView) v.findViewById(R.id.public_popup_v_share);
			save.setText("保存到手机");

			save.setOnClickListener(new SaveQrCodeListener(this));

			//实例化一个PopupWindow 
			popupWindow = new PopupWindow(v, screenWidth / 2,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置你的动画 
			popupWindow.setAnimationStyle(R.style.PopupAnimStyle);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		int offsetX = 0;
		int offsetY = 0;
		int parentWidth = screenWidth / 2;
		offsetY = qrCodeView.getTop();
		//在指定位置显示 
		popupWindow.showAtLocation(qrCodeView, Gravity.TOP, offsetX, offsetY);
	}

	/**
	 * Runs the download on a separate thread, which reports the result by toast.
	 */
	void downloadImage(final String urlPath, final String filePath) {
		new DownloadImageThread(this, urlPath, filePath).start();
	}

	/**
	 * 从inputStream流中读取数据，写入到file中
	 */
	public static void copyStream(InputStream is, File file) throws Exception {
		// Copies in 10 KB chunks until read returns -1. The nested finally blocks close the file
		// and then the input stream even when a write fails, and any exception is passed to the
		// caller.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024 * 10];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
			} finally {
				fos.close();
			}
		} finally {
			is.close();
		}
	}

	/**
	 * 保存二维码的url列表
	 */
	public static List<String> savedImageUrls = new ArrayList<String>();
}
