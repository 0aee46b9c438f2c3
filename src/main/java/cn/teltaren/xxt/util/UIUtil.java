/*
 * Static helpers for the UI layer: locale switching, toasts, a family of prompt dialogs that all
 * use one layout, and handling of server JSON replies that can force the user back to the login
 * screen. handleServerResponse reads the configured package name and calls at most one expiry
 * handler. It then shows any contentMsg in the reply as a custom toast. Both expiry handlers get
 * an Activity from the context, or else from the first tracked activity, before clearing the
 * session and opening login. Shared static state is a single reused Toast, a cached
 * LocalBroadcastManager and the updateDialogShown flag, none of it synchronized.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面帮助类
 * 
 */
public class UIUtil {

	/**
	 * One Toast is shared by all showToast calls, so a new text replaces the visible one instead
	 * of queuing behind it. It keeps the application context of the first call.
	 */
	private static Toast toast;
	public static int pendingState;
	public static long lastRequestTime = -1;
	public static String cachedText = "";
	public static boolean promptEnabled = true;
	public static boolean dialogEnabled = true;
	public static boolean toastEnabled = true;
	public static boolean guideEnabled = true;
	/**
	 * Set once the forced-offline dialog in handleSessionExpired has been shown. Nothing in this
	 * class clears it, so later state-4 replies in the same process show no second dialog for the
	 * teacher package.
	 */
	public static boolean updateDialogShown = false;

	/**
	 * 切换当前语言
	 * 
	 * @param context
	 * @param checked
	 *            为2时按 isChinese 切换为 zh_CN 或 jz_CN，其他值不处理
	 */
	public static void switchLocale(Context context, int checked,
			boolean isChinese) {
		// getConfiguration returns the live Configuration, so the locale is changed on it in place
		// and then pushed back with updateConfiguration; null metrics leaves display metrics
		// unchanged.
		Configuration config = context.getResources().getConfiguration();
		// Only value 2 changes anything. For example, switchLocale(ctx, 2, false) sets jz_CN,
		// while switchLocale(ctx, 1, true) returns without touching the configuration.
		switch (checked) {
		case 2:
			if (isChinese) {
				config.locale = new Locale("zh", "CN");
				LogUtil.showLog("UIUtil", "zh");
			} else {
				config.locale = new Locale("jz", "CN");
				LogUtil.showLog("UIUtil", "jz");
			}
			context.getResources().updateConfiguration(config, null);
			break;

		default:
			break;
		}

	}

	/**
	 * 设置当前语言为中文简体字
	 * 
	 * @param context
	 */
	public static void setChineseLocale(Context context) {
		// Same in-place update as switchLocale case 2 with isChinese true, but with no log line.
		Configuration config = context.getResources().getConfiguration();
		config.locale = new Locale("zh", "CN");
		context.getResources().updateConfiguration(config, null);
	}

	/**
	 * 设置当前语言为 jz_CN
	 * 
	 * @param context
	 */
	public static void setJzLocale(Context context) {
		// Unconditional counterpart of switchLocale(context, 2, false).
		Configuration config = context.getResources().getConfiguration();
		config.locale = new Locale("jz", "CN");
		context.getResources().updateConfiguration(config, null);
	}

	/**
	 * 显示提示信息
	 * 
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		// The first call creates the Toast and later calls only swap its text. So showToast(a,
		// "x") followed by showToast(b, "y") shows "y" in the same Toast rather than queuing a
		// second one.
		if (toast == null) {
			// The application context is used so the cached Toast does not keep the first caller's
			// Activity alive after it is destroyed.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}

		toast.show();
	}

	/**
	 * 根据返回状态值跳转到登录页面
	 * 
	 * @param code
	 */
	public static boolean showDialogForCode(final Context context, int code) {

		boolean flag = false;

		// Only code 112 acts. The context must then be an Activity, because the cast throws
		// ClassCastException otherwise. Any other code returns false with no side effects.
		if (code == 112) {
			ActivityLauncher.startActivityByAction((Activity)context,ActivityNames.loginActivity);
			flag = true;
		}

		return flag;
	}
	
	// 是否为广东版的免费用户
	public static boolean isFreeGuangdongUser(){
		
		// True only when the package name is the Guangdong build and the current role's free-user
		// marker is exactly 1. The current role must be non-null here or the call throws.
		if (UserSession.getInstance().getConfig().getPkName().equals("cn.teltaren.xxt.guangdong")&&
				BaseApplication.getCurrentRole().getIsFreeUser()==1) {
			
			return true;
		}
		return false;
	}

	
	public static void showOpenServiceDialog(final Context context) {

		// The dialog is shown before setContentView because AlertDialog installs its own layout
		// when it is first shown, which would replace a content view set earlier. Every dialog
		// helper below follows the same order.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(TextView.VISIBLE);
		// ScrollingMovementMethod lets a long message scroll inside the content view instead of
		// being cut off.
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvMsg.setText("需要开通“" + context.getResources().getString(R.string.gd_app_name) + "”才能使用此功能");
		// The confirm button's listener gets both the dialog and the context, while the cancel
		// button's listener gets only the dialog.
		ok.setOnClickListener(new NavigateDialogListener(dialog, context));
		ok.setText("立即开通");
		cancel.setText("以后再说");
		cancel.setOnClickListener(new ClearDialogListener(dialog));
	}
	/**显示提示框(和校园用户没开通业务)
	 * @param context
	 */
	public static void showSchoolServiceDialog (final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvMsg.setText("您需要开通“和校园”业务才能使用此功能");
		ok.setOnClickListener(new DismissAndOpenActivityListener(dialog, context));
		ok.setText("立即开通");
		cancel.setText("以后再说");
		cancel.setOnClickListener(new DismissDialogListenerC(dialog));
	}

	
	/**显示加入的班提示框
	 * @param context
	 */
	public static void showJoinClassDialog (final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvMsg.setText("你需要加入班级才能使用该功能");
		ok.setOnClickListener(new DismissAndNavigateListenerA(dialog, context));
		ok.setText("马上加入");
		cancel.setText("以后再说");
		cancel.setOnClickListener(new DismissDialogListenerD(dialog));
	}
	/**显示加入班级申请的审核状态提示框
	 * @param context
	 */
	public static void showAuditStatusDialog (final Context context,int code) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
        // Only the confirm button stays visible, so the dialog acts as a one-button notice.
        cancel.setVisibility(TextView.GONE);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Code 15 selects the pending-review text. Every other value, not only a rejection code,
		// shows the rejected text.
		if (code==15) {
			tvMsg.setText("你的加入申请学校正在审核，请耐心等待 ");
		}else{
			tvMsg.setText("你的加入申被学校拒绝，有疑问请联系班主任");
		}
		ok.setText("好");
		ok.setOnClickListener(new DismissDialogListenerE(dialog));
	}
	/**显示暂时不能提供服务的提示框
	 * @param context
	 */
	public static void showIncompleteRoleDialog (final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		cancel.setVisibility(TextView.GONE);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		String appName = context.getResources().getString(R.string.gd_app_name);
		tvMsg.setText("抱歉！暂时不能提供此服务! ");
		ok.setText("确定");
		ok.setOnClickListener(new DismissDialogListenerF(dialog));
	}
	/**显示角色信息未完善的提示框
	 * @param context
	 */
	public static void showServiceUnavailableDialog (final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		String appName = context.getResources().getString(R.string.gd_app_name);
		tvMsg.setText("所选的角色没有完善信息，可继续完善");
		cancel.setOnClickListener(new DismissAndNavigateListenerB(dialog, context));
		ok.setText("以后再说");
		cancel.setText("以后再说");
		cancel.setOnClickListener(new CancelDialogListener(dialog));
		ok.setOnClickListener(new CloseDialogListener(dialog));
	}
	
	/**显示申请正在审核中的提示框
	 * @param context
	 */
	public static void showReviewingDialog (final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		cancel.setVisibility(TextView.GONE);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		String appName = context.getResources().getString(R.string.gd_app_name);
		tvMsg.setText("您提交的申请正在审核中,请耐心等待! ");
		ok.setText("我知道了");
		ok.setOnClickListener(new DismissDialogListener(dialog));
	}
	
	/**显示提示框
	 * 
	 */
	public static void showMessageDialog(final Context context,String msg) {
		
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvTitle = (TextView) window.findViewById(R.id.public_exit_tile);
		final TextView tvInformation = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView tvCenter = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		cancel.setVisibility(TextView.GONE);
		tvTitle.setVisibility(TextView.VISIBLE);
		tvInformation.setMovementMethod(ScrollingMovementMethod.getInstance());
		String txt = context.getResources().getString(R.string.gd_app_name);
		// The caller's message is shown as given, and the single button's behaviour is left to
		// OkDialogListener.
		tvInformation.setText(msg);
		tvCenter.setText("确定");
		tvCenter.setOnClickListener(new OkDialogListener(dialog));
	}
	
	/**
	   * 显示账号提交成功提示
	 */
	public static void showSubmitSuccessDialog(final Activity activity){
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		cancel.setVisibility(TextView.GONE);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(TextView.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		String appName = activity.getResources().getString(R.string.gd_app_name);
		tvMsg.setText("恭喜，您的申请已成功提交，请耐心等待审核结果。 ");
		ok.setText("我知道了");
		// The listener receives the Activity itself rather than a Context, so this helper needs an
		// Activity caller.
		ok.setOnClickListener(new FinishActivityListener(dialog, activity));
	}
	
	
	/**显示提示框,引导用户开通人人通业务
	 * 
	 * @param context
	 */
	public static void showOpenRenrentongDialog(final Context context) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		// The variable names do not match the views. "title" is the content view, "ok" is the
		// cancel-position view and "cancel" is the submit-position view, so the offer to open the
		// service sits on the submit view. The title view is not made visible here.
		final TextView title = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_submit);
		title.setText("需要开通“人人通”,才能使用此功能");
		ok.setText("以后再说");
		cancel.setText("立即开通");
		cancel.setOnClickListener(new OpenBrowserListener(dialog,context));
		ok.setOnClickListener(new ReturnDialogListener(dialog));
	}
	
	
	/**
	 * 显示不是班主任不能使用
	 * @param context
	 */
	public static void showNeedHeadTeacherDialog (final Context context){
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_submit);
		// Hiding both the submit view and the divider leaves the cancel-position view, labelled as
		// confirm, as the only action.
		View line = window.findViewById(R.id.public_exit_line);
		cancel.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		title.setText("需联系班主任开通和教育才能使用");
		ok.setText("确定");
		ok.setOnClickListener(new HideDialogListener(dialog));
	}
	
	/**
	 * 显示是否拨打电话的提示框
	 * @param context
	 * @param phoneNumber 要拨打的号码
	 */
	public static void showCallPhoneDialog (final Context context, String phoneNumber){
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvMsg = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView ok = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView title = (TextView) window.findViewById(R.id.public_exit_tile);
		title.setVisibility(View.VISIBLE);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Unlike the other helpers, this one fills the title view and forces its text colour to
		// black; the number itself goes in the content view.
		title.setText("是否打电话");
		title.setTextColor(Color.BLACK);
		tvMsg.setText(phoneNumber);
		// The string handed to DialPhoneListener is the same one shown in the content view.
		ok.setOnClickListener(new DialPhoneListener(dialog, phoneNumber, context));
		ok.setText("确定");
		cancel.setText("取消");
		cancel.setOnClickListener(new SkipDialogListener(dialog));
	}
	
	/**
	 * 检查字符串是否时正确的URL
	 * @param url
	 * @return
	 */
	public static boolean isValidUrl(String url) {
		// A null url is rejected up front because calling matches on null would throw
		// NullPointerException.
		if (url == null)
			return false;
		return url
				.matches("^(http|https|ftp)\\://[^\\s]*");
	}

	/**
	 * 处理服务器返回的内容
	 * @param resultJson
	 */
	public static void handleServerResponse(Context context,JSONObject resultJson) {
		// The package name is read with no fallback, unlike the two expiry handlers, which fall
		// back to UserSession.getInstance().
		String pkName = BaseApplication.getConfig()
				.getPkName();
		// Session expiry (state 4) is handled only for these three packages, and trial expiry
		// (state 18) only for teltaren.xxt.gz. Any other package skips both checks.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)
				|| "cn.teltaren.xxt.zhejiang"
						.equals(pkName)
				|| "cn.teltaren.xxt.android.teacher"
						.equals(pkName)) {
			handleSessionExpired(context,resultJson);
		} else if ("teltaren.xxt.gz"
				.equals(pkName)) {
			handleExpiredTrial(context, resultJson);
		}

		// This runs after whichever handler applied, so a contentMsg in the same reply is still
		// shown even when the user has just been sent to login.
		UIUtil.showServerMessage(context, resultJson);
	
	}
	
	  /**
	   * 显示服务器返回的message为弹窗消息
	   */
	public static void showServerMessage(Context context,JSONObject resultJson){
		// A null context or reply is ignored, and a missing or empty contentMsg shows nothing.
		if(context==null||resultJson==null){
			return;
		}
		if(resultJson.has("contentMsg")) {
			try {
				String msg=resultJson.getString("contentMsg");
				if(msg!=null && !msg.equals("")) {
					LogUtil.showLog("[app]","返回来的提示为:"+msg);
					UIUtil.showCustomToast(context,msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	

	/**
	 * 广州版本体验期过期处理
	 * @param context
	 * @param resultJson
	 */
	public static void handleExpiredTrial(final Context context,
			JSONObject resultJson) {
		try {
			Activity targetActivity=null;
			// The application's config is preferred, and the UserSession singleton is used when
			// BaseApplication returns none.
			UserSession userSession = BaseApplication.getAppConfig();
			if (userSession == null) {
				userSession = UserSession.getInstance();
			}
			String pkName = userSession.getConfig().getPkName();
			// This repeats the package check in handleServerResponse, so a direct call from
			// another build does nothing.
			if(pkName!=null && pkName.equals("teltaren.xxt.gz")) {
				if (resultJson != null && resultJson.has("state")) {
					// Only state 18 starts the expiry flow; a missing "state" or any other value
					// returns with no effect.
					if (resultJson.getInt("state") == 18) {// 体验时间到期
						// If the context is not an Activity the cast throws, and the first
						// activity in XXTBaseActivity.sAllActivitys is used instead.
						try {
							targetActivity = (Activity) context;
						} catch (Exception e) {
							e.printStackTrace();
							if (XXTBaseActivity.sAllActivitys != null
									&& XXTBaseActivity.sAllActivitys.size() > 0)
								targetActivity = XXTBaseActivity.sAllActivitys
										.get(0);

						}
						// This covers a null context, which casts without error to a null Activity
						// and so skips the catch above.
						if(targetActivity==null){
							if (XXTBaseActivity.sAllActivitys != null
									&& XXTBaseActivity.sAllActivitys.size() > 0)
								targetActivity = XXTBaseActivity.sAllActivitys
										.get(0);
						}
						if (targetActivity != null) {//没获取到activity跳转就没啥意义了
							DialogUtil.closeProgressDialog();
							// getString throws JSONException when "msg" is absent. That ends the
							// method in the outer catch before the toast, the cleanup and the
							// login redirect.
							String msg =resultJson.getString("msg");
							if (msg == null) {
								msg = "体验期已过期，请重新登录";
							}
							Toast.makeText(context, msg,
									Toast.LENGTH_LONG).show();
							try {
								// -1 marks "setting not found" and is written back as 0. A stored
								// value of 1 is rewritten as 1, while an absent setting becomes 0.
								int seted = -1;
								try {
									seted = Settings.System.getInt(
											context.getContentResolver(),
											Settings.System.SOUND_EFFECTS_ENABLED);
								} catch (Settings.SettingNotFoundException e1) {
									e1.printStackTrace();
								}
								BaseApplication.setCurrentRole((Role) null);
								Settings.System
										.putInt(context
												.getContentResolver(),
												Settings.System.SOUND_EFFECTS_ENABLED,
												seted == -1 ? 0 : seted);
								// Only while AppGlobals.isRefreshing is set does this clear the
								// app flag, stop the IM service and send stopTongjiAction as a
								// local broadcast.
								if (AppGlobals.isRefreshing) {
									BaseApplication.setAppFlag(false);
									BaseApplication.stopImService();
									Intent intentReceiver = new Intent();
									intentReceiver
											.setAction(ActionConstants.stopTongjiAction);
									UIUtil.getBroadcastManager(
											context.getApplicationContext()).sendBroadcast(
											intentReceiver);
								}
								UserStorage.saveUser(context, null);
								NotificationManager notificationManager = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								// The notification cancelled is the one whose id came in the
								// target activity's intent extra "id"; with no extra, id 0 is
								// cancelled.
								int id = targetActivity.getIntent().getIntExtra(
										"id", 0);
								notificationManager.cancel(id);
								XXTBaseActivity.exit();
	
							} catch (Exception e) {
								e.printStackTrace();
							}
	
							// This runs outside the inner try, so the login screen still opens
							// when any cleanup step above throws.
							ActivityLauncher.startActivityByAction(targetActivity,ActivityNames.loginActivity);
	
							
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * session过期处理
	 * 
	 * @param context
	 * @param resultJson
	 */
	public static void handleSessionExpired(final Context context,
			JSONObject resultJson) {
		try {
			UserSession userSession = BaseApplication
					.getAppConfig();
			if (userSession == null) {
				userSession = UserSession
						.getInstance();
			}
			if (resultJson != null && resultJson.has("state")) {
				// Only state 4 starts the flow, and the target Activity is found the same way as
				// in handleExpiredTrial.
				if (resultJson.getInt("state") == 4) {// Session过期
					Activity targetActivity=null;
					try {
						targetActivity = (Activity) context;
					} catch (Exception e) {
						e.printStackTrace();
						if (XXTBaseActivity.sAllActivitys != null
								&& XXTBaseActivity.sAllActivitys.size() > 0)
							targetActivity = XXTBaseActivity.sAllActivitys
									.get(0);
					}
					
					if(targetActivity==null){
						if (XXTBaseActivity.sAllActivitys != null
								&& XXTBaseActivity.sAllActivitys.size() > 0)
							targetActivity = XXTBaseActivity.sAllActivitys
									.get(0);
					}
					
					if (targetActivity != null) {

					    SharedPreferences preferences = targetActivity
								.getSharedPreferences("login.xml",
										Context.MODE_PRIVATE);
						
			 			// The per-role preferences file name is built from the current role's user
			 			// id and type. For example, user 42 of type 1 gives
			 			// "42_1_isupdatecontacts.xml".
			 			SharedPreferences sp = targetActivity.getSharedPreferences(
								BaseApplication.getCurrentRole().getUserId() + "_"
										+ BaseApplication.getCurrentRole().getUserType()
										+ "_isupdatecontacts.xml", Context.MODE_PRIVATE);
						
						String pkName = userSession.getConfig().getPkName();

						// As in handleExpiredTrial, an absent "msg" throws and is caught below, so
						// neither branch runs.
						String msg = resultJson.getString("msg");
							// The teacher build shows a blocking dialog and leaves the choice to
							// the user. Every other build closes the progress dialog, shows a
							// toast and logs out at once.
							if ("cn.teltaren.xxt.android.teacher"
									.equals(pkName)) {
						    	// The flag is set right after show(). A second state-4 reply, for
						    	// example from another request still in flight, therefore finds it
						    	// set and shows nothing.
						    	if(!updateDialogShown) {
									final AlertDialog dialog = new AlertDialog.Builder(
											targetActivity).create();

									// The dialog cannot be cancelled, so back presses and outside
									// taps do not close it and only its two buttons act.
									dialog.setCancelable(false);
								
									dialog.show();
									updateDialogShown=true;
									final Window window = dialog.getWindow();
									window.setContentView(R.layout.public_updata_dialog);
									final TextView tvTitle = (TextView) window.findViewById(R.id.public_updata_title);
									final TextView tvInformation = (TextView) window.findViewById(R.id.public_updata_content);
									final TextView tvCancel = (TextView) window.findViewById(R.id.public_updata_cancle);
									final TextView tvCenter = (TextView) window.findViewById(R.id.public_updata_submit);
									View tvLine = window.findViewById(R.id.public_updata_line1);

									tvTitle.setText("下线通知");
									tvLine.setVisibility(View.GONE);
									tvInformation
											.setText(msg);

									tvCenter.setText("重新登录");
									tvCancel.setText("退出");

									// The exit button gets the role preferences and login.xml, and
									// the re-login button gets login.xml and the original context.
									// What each one clears or keeps is decided inside those
									// listener classes.
									tvCancel.setOnClickListener(new LogoutListener(dialog, sp,targetActivity,preferences));
									tvCenter.setOnClickListener(new LoginClickListener(dialog, targetActivity, preferences,context));
								}
							} else {

								DialogUtil.closeProgressDialog();
								if (msg == null) {
									msg = "session已过期，请重新登录";
								}
								
								Toast.makeText(context, msg,
										Toast.LENGTH_LONG).show();
								logout(targetActivity,context);
							}
						}

				}
			} 
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Stores the session as plain text, with the user name and password encrypted, then commits
	 * synchronously. If either encryption throws, "upwd" is removed. A name encrypted before the
	 * failure stays in the editor and is committed with that removal.
	 */
	static void saveLoginInfo(String session, String uname,
			String pwd, SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("session", session);
		try {
			editor.putString("uname",
					TripleDesCipher.encrypt3Des(uname));
			pwd = SimpleCrypto.encrypt("PLACEHOLDER_CRYPTO_KEY",
					pwd);
			editor.putString("upwd", pwd);
		} catch (Exception e) {
			editor.remove("upwd");
		}
		editor.commit();
	}

	/**
	 * 退出登录
	 */
	public static void logout(Activity activity,Context context) {
		// login.xml is opened on the passed Activity, while the system calls below use context,
		// which can be a different object.
		SharedPreferences location = activity.getSharedPreferences("login.xml",
				Context.MODE_PRIVATE);
		// getAppConfig() is used here without the UserSession fallback that the expiry handlers
		// apply.
		String pkName = BaseApplication.getAppConfig()
				.getConfig().getPkName();

		try {
			int seted = -1;
			try {
				seted = Settings.System.getInt(
						context.getContentResolver(),
						Settings.System.SOUND_EFFECTS_ENABLED);
			} catch (Settings.SettingNotFoundException e1) {
				e1.printStackTrace();
			}

			// Only the Guangdong build blanks the stored session; other builds keep "session" in
			// login.xml.
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				location.edit().putString("session", "").commit();
			}
			BaseApplication.setCurrentRole((Role) null);
			Settings.System
					.putInt(context
							.getContentResolver(),
							Settings.System.SOUND_EFFECTS_ENABLED,
							seted == -1 ? 0 : seted);
			if (AppGlobals.isRefreshing) {
				BaseApplication.setAppFlag(false);
				BaseApplication.stopImService();
				Intent intentReceiver = new Intent();
				intentReceiver.setAction(ActionConstants.stopTongjiAction);
				UIUtil.getBroadcastManager(
						context.getApplicationContext()).sendBroadcast(intentReceiver);
			}

			// The steps match handleExpiredTrial: clear the role, restore the sound setting, stop
			// background work while refreshing, forget the saved user, cancel the notification and
			// close the tracked activities.
			UserStorage.saveUser(context, null);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int id = activity.getIntent().getIntExtra(
					"id", 0);
			notificationManager.cancel(id);
			XXTBaseActivity.exit();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is outside the try, so the login screen opens even if a cleanup step throws.
		ActivityLauncher.startActivityByAction(activity,ActivityNames.loginActivity);

	
	}
	
	
	/**
	 * Shows a message-only dialog whose two buttons can each be hidden. For example, (msg, false,
	 * true) leaves only the submit view and no divider.
	 */
	public static void showConfirmDialog(final Activity activity,
			String message, boolean cancelShow, boolean submitShow) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		final TextView tvContent = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView tvCancel = (TextView) window.findViewById(R.id.public_exit_cancle);
		tvCancel.setVisibility(cancelShow ? View.VISIBLE : View.GONE);
		final TextView tvSubmit = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView tvTitle = (TextView) window.findViewById(R.id.public_exit_tile);
		tvTitle.setVisibility(View.GONE);
		tvSubmit.setVisibility(submitShow ? View.VISIBLE : View.GONE);
		final View vLine = window.findViewById(R.id.public_exit_line);
		// cancel与submit同时出现时显示横线
		if (cancelShow && submitShow){
			vLine.setVisibility(View.VISIBLE);
		}else{
			vLine.setVisibility(View.GONE);
		}
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvContent.setText(message);
		// Listeners are attached even to hidden buttons, but a view set to GONE receives no
		// clicks.
		tvCancel.setOnClickListener(new DismissDialogListenerA(dialog));
		tvSubmit.setOnClickListener(new DismissDialogListenerB(dialog));
	}
	
	private static LocalBroadcastManager broadcastManager;
	
	/**
	 * The first call caches the manager. LocalBroadcastManager.getInstance keeps the application
	 * context itself, so any Context works, and the argument of later calls is ignored.
	 */
	public  static LocalBroadcastManager getBroadcastManager(Context context){
		if (broadcastManager==null) {
			broadcastManager = LocalBroadcastManager.getInstance(context);
		}
		
		return broadcastManager;
	}
	
	/**
	 * 创建一个空的数据页面
	 * @param context
	 * @param emptyText 要显示的空数据文本,为null时，显示默认的文本
	 * @return
	 */
	public static View createEmptyView(Context context,String emptyText){
		// The view is inflated with a null parent, so the container it is later added to decides
		// its layout params.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_data_layout, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.empty_data_textview);
		// Text that StringUtil.isEmpty reports as empty is replaced by the empty_data_text string
		// resource.
		if (StringUtil.isEmpty(emptyText)) {
			textView.setText(R.string.empty_data_text);
		}else{
			textView.setText(emptyText);
		}
		return emptyView;
	}
	
	
	
	/**
	 * 自定义Toast
	 * @param context
	 * @param text
	 */
	public static void showCustomToast(Context context,String text){        
              
		// Unlike showToast, each call builds a new Toast, so quick repeated calls queue one after
		// another instead of replacing the text.
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		View toastView=inflater.inflate(R.layout.mytoast, null);  
        Toast toast = new Toast(context);  
        toast.setView(toastView);    
       
        ImageView image=(ImageView)toastView.findViewById(R.id.toast_image);    
        TextView title=(TextView)toastView.findViewById(R.id.toast_txt);    
       
        title.setText(text);    
       
       toast.setDuration(Toast.LENGTH_SHORT);    
  
       // The toast is centred on screen, then moved down by the 50-pixel y offset.
       toast.setGravity(Gravity.CENTER, 0, 50);    

     toast.show();      
	
	}
 
}
