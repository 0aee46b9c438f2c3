/*
 * Shows an image in an ImageView through the shared Universal Image Loader instance, which must be
 * initialised before displayImage is called.
 */
package cn.teltaren.xxt.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用全局的图片加载器显示图片，uri 可以是网络地址或 drawable://、file:// 等
 */
public class ImageLoadUtil {

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
