/*
 * Compresses an image for upload. It makes sure the target directory exists, decodes a scaled-down
 * bitmap through BitmapUtil and writes it as JPEG at quality 80, returning the written file or
 * null.
 */
package cn.teltaren.xxt.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.teltaren.xxt.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class ImageFileUtils {

	/**
	 * 压缩后图片存放的目录，和拍照的临时目录相同
	 */
	private static final String CACHE_DIR = "fuiou_wmp/temp";

	/**
	 * 保证 path 所在目录存在
	 */
	public static void prepareCacheFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			// getAbsoluteFile gives a relative path such as "a.jpg" a real parent, so
			// getParentFile does not return null.
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
		}
	}

	/**
	 * 把 srcPath 的图片缩小、压缩成 jpg 写到 destPath(为空时在缓存目录新建一个)，返回写好的文件，失败返回 null
	 */
	public static File compressImage(String srcPath, String destPath) {
		if (TextUtils.isEmpty(destPath)) {
			// The default file is named after the current time in milliseconds, under CACHE_DIR on
			// external storage.
			destPath = new File(Environment.getExternalStorageDirectory(), CACHE_DIR).getPath()
					+ File.separator + System.currentTimeMillis() + ".jpg";
		}
		prepareCacheFile(destPath);
		Bitmap bitmap = BitmapUtil.decodeScaled1000(srcPath);
		// The directory is already created even when decoding fails and null is returned.
		if (bitmap == null) {
			return null;
		}
		File file = new File(destPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed whether or not compress succeeded; an error on close is logged
			// and does not change the returned value.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
