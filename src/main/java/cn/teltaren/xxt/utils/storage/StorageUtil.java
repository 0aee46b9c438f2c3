/*
 * Resolves and creates the app's storage directories for images, audio and the image loader's
 * cache.
 */
package cn.teltaren.xxt.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录
 */
public class StorageUtil {

	/**
	 * 存储卡是否已挂载(只读挂载不算)
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片目录：拍照、裁剪、头像和保存的图片都放这里
	 */
	public static String getImageDir(Context context) {
		return getDir(context, "image");
	}

	/**
	 * 语音目录：录音和下载的语音
	 */
	public static String getAudioDir(Context context) {
		return getDir(context, "audio");
	}

	/**
	 * 图片加载器的磁盘缓存目录
	 */
	public static String getImageCacheDir(Context context) {
		// Always in internal cache storage, whether or not a card is mounted.
		File dir = new File(context.getCacheDir(), "imageCache");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 有存储卡时放在应用的外部目录，否则放在内部目录；目录不存在时创建
	 */
	private static String getDir(Context context, String name) {
		File root = null;
		if (isSdCardMounted()) {
			// getExternalFilesDir can return null even when the card is mounted, and that case
			// falls through to internal storage.
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		// The result of mkdirs is not checked; the path is returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

}
