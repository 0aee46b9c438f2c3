/*
 * Static helpers for notice attachments. They build paths in the appDownloader folder on external
 * storage, check and delete those files, read and write the download flag in the attachment table,
 * and open a file in another app. packageName must be set through initDirectories or
 * setPackageName before openFile, because openFile uses it to skip this app when it looks for a
 * viewer.
 */
package cn.teltaren.xxt.notice.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.widget.Toast;

import cn.teltaren.xxt.db.SchoolNoticeDocListDb;
import cn.teltaren.xxt.util.FileProvider;

import java.io.File;

/**
 * 通知附件文件：下载服务把文件存在存储卡的 appDownloader 目录(按文件名)，下载状态记在附件表的
 * isDownLoad 列(按 foreign_id；"1" 下载中，"2" 已下载)
 */
public class NoticeFileUtil {

	/**
	 * The app's own package name; it stays null until one of the setters runs.
	 */
	private static String packageName;

	private static File downloadDir() {
		return new File(Environment.getExternalStorageDirectory(), "appDownloader");
	}

	public static void initDirectories(Context context, String pkName) {
		packageName = pkName;
		downloadDir().mkdirs();
	}

	public static void setPackageName(Context context, String pkName) {
		packageName = pkName;
	}

	/**
	 * type is ignored, so the path depends on name alone: name a.pdf gives appDownloader/a.pdf
	 * under the storage root.
	 */
	public static String getFilePath(String name, String type) {
		return new File(downloadDir(), name).getAbsolutePath();
	}

	public static boolean isFileExists(String path) {
		File file = new File(path);
		// A zero-length file counts as missing, so an empty leftover is not reported as
		// downloaded.
		return file.isFile() && file.length() > 0;
	}

	public static void removeFiles(String[] paths) {
		for (String path : paths) {
			// The delete result is ignored, so missing paths are passed over silently.
			new File(path).delete();
		}
	}

	/** 是否记为已下载 */
	public static boolean isStateRecorded(Context context, String foreignId) {
		try {
			// Only flag 2 counts as downloaded; flag 1 (in progress), another value or a database
			// error gives false.
			return SchoolNoticeDocListDb.getInstance(context).getDownLoadFlag(foreignId) == 2;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void updateState(Context context, String foreignId, String state) {
		try {
			// Errors are only printed, so the caller carries on as if the update worked.
			SchoolNoticeDocListDb.getInstance(context).updateDownLoad(foreignId, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 经 FileProvider 交给能打开这类文件的其他应用；没有时提示 */
	public static void openFile(Context context, String type, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(context, new File(getFilePath(name, type))), mimeType(type));
		// The first handler that is not this app wins; if packageName is still null, equals is
		// false and the very first handler is used.
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
			if (!info.activityInfo.packageName.equals(packageName)) {
				intent.setPackage(info.activityInfo.packageName);
				context.startActivity(intent);
				return;
			}
		}
		Toast.makeText(context, "没有可以打开此类文件的应用", Toast.LENGTH_SHORT).show();
	}

	private static String mimeType(String type) {
		if ("pdf".equals(type)) {
			return "application/pdf";
		} else if ("doc".equals(type) || "docx".equals(type)) {
			return "application/msword";
		} else if ("xls".equals(type) || "xlsx".equals(type)) {
			return "application/vnd.ms-excel";
		} else if ("ppt".equals(type) || "pptx".equals(type)) {
			return "application/vnd.ms-powerpoint";
		} else if ("txt".equals(type)) {
			return "text/plain";
		}
		return "*/*";
	}
}
