/*
 * Helpers for starting screens and other apps. The app's own screens start by class with an
 * optional Bundle through startActivity, which navigate and navigateTo forward to unchanged.
 * Intents for the camera, the album and the share chooser are built here. Other apps start by
 * package or by explicit component, carrying "result" and "token" extras and
 * FLAG_ACTIVITY_NEW_TASK. openClassChat reads the class group from the contacts database before
 * opening chat.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.ContactsDao;

import java.util.List;

import org.json.JSONObject;

/**
 * 页面跳转：本应用的页面按类名打开，第三方(CP)应用按包名打开并带上登录 token
 */
public class ActivityNavigator {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	/**
	 * bundle 为 null 时不带参数；context 不是 Activity 时在新任务里打开
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Without FLAG_ACTIVITY_NEW_TASK, starting from a non-Activity context such as an
		// Application or Service throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void navigate(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void navigate(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle);
	}

	public static void navigateTo(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void navigateTo(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle);
	}

	/**
	 * No NEW_TASK flag is added here, because with it the result would come back as cancelled at
	 * once.
	 */
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照，照片写到 uri
	 */
	public static Intent getCameraIntent(Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app writes the full image to uri instead of returning a
		// thumbnail in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 从相册选一张图片
	 */
	public static Intent getAlbumIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 系统分享
	 */
	public static void shareText(Activity activity, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// title is used both as the subject and as the chooser's heading.
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// Flags 0 only asks whether the package exists; NameNotFoundException means it is not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开CP应用的启动页，带上授权结果和 token
	 */
	public static void launchApp(Context context, String packageName, int result, String token) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Null when the package is not installed or has no launcher activity; nothing is started
		// then.
		if (intent == null) {
			return;
		}
		intent.putExtra("result", result);
		intent.putExtra("token", token);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 授权接口(10084)返回后打开CP：类型5打开指定页面，其余打开启动页
	 */
	public static void launchApp(Context context, int type, String packageName, String startClass, JSONObject data) {
		// optString gives an empty string when "token" is absent; a null data throws
		// NullPointerException.
		String token = data.optString("token");
		// Both branches pass result 1.
		if (type == 5) {
			launchAppActivity(context, packageName, startClass, 1, token);
		} else {
			launchApp(context, packageName, 1, token);
		}
	}

	/**
	 * 打开CP应用的指定页面，带上授权结果和 token
	 */
	public static void launchAppActivity(Context context, String packageName, String className, int result, String token) {
		Intent intent = buildAppIntent(packageName, className, result, token);
		// The component is explicit, so a missing package or class makes startActivity throw
		// ActivityNotFoundException.
		context.startActivity(intent);
	}

	/**
	 * 同上，再带上消息的类型和内容id
	 */
	public static void launchAppActivity(Context context, String packageName, String className, int result, String type, String token, String id) {
		Intent intent = buildAppIntent(packageName, className, result, token);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	private static Intent buildAppIntent(String packageName, String className, int result, String token) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(packageName, className));
		intent.putExtra("result", result);
		intent.putExtra("token", token);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 打开班级群聊：通讯录里第一个班级群 (type 20)，没有时提示先加载通讯录
	 */
	public static void openClassChat(Context context, Role role) {
		try {
			// Only the first group of type 20 that the dao returns is opened.
			List<ContactsGroups> groups = ContactsDao.getInstance(context).getGroupsByType(20);
			if (groups != null && groups.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", groups.get(0));
				// The cast needs an Activity context; any other context throws here, and the catch
				// below only logs it.
				ActivityLauncher.startActivity((Activity) context, ActivityNames.chatActivity, bundle);
			} else {
				ToastUtil.showToast(context, "你还没有班级群哦，请先加载通讯录数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
