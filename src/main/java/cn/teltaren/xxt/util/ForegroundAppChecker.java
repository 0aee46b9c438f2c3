/*
 * Decides whether the task on top of the activity stack belongs to this app or to an installed
 * package with the FLAG_SYSTEM bit set. isTopAppTrusted adds each such package to the static
 * systemPackages list on every call. It then compares that list with the package of the top
 * activity reported by ActivityManager.getRunningTasks.
 */
package cn.teltaren.xxt.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForegroundAppChecker {

	private static PackageManager packageManager = null;

	private List<ApplicationInfo> applicationInfos;

	private static List<String> systemPackages = new ArrayList<String>();

	public static void setTrustedPackages(List<String> packages) {
	}

	public static final String TAG = "ProjectSafeUtils";

	/**
	 * Returns true when the top running task belongs to this app or to a system app.
	 */
	public static boolean isTopAppTrusted(Context context) {

		// The PackageManager is kept in a static field, which is overwritten on each call.
		packageManager = context.getPackageManager();

		List<ApplicationInfo> appInfoList = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		Collections.sort(appInfoList, new ApplicationInfo.DisplayNameComparator(
				packageManager));
		List<PackageInfo> packageInfo = new ArrayList<PackageInfo>();
		for (ApplicationInfo i : appInfoList) {
			// An app counts as system when FLAG_SYSTEM is set in its flags.
			if ((i.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				systemPackages.add(i.packageName);
		}

		boolean tag = false;

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		try {
			Integer.valueOf(Build.VERSION.SDK).intValue();
		} catch (NumberFormatException e) {
			// ignored
		}

		// Only the first entry of getRunningTasks(1) is read, and an empty list would throw
		// IndexOutOfBoundsException.
		String runningPackName = manager.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		if (runningPackName != null) {
			// If the top package equals this app's package, the result is true without a scan;
			// otherwise the loop stops at the first system package with the same name, and with no
			// match tag stays false.
			tag = runningPackName.equals(context.getPackageName());
			if (!tag) {
				for (String trusted : systemPackages) {
					tag = trusted.equals(runningPackName);
					if (tag) {
						break;
					}
				}
			}
		}
		return tag;
	}
}
