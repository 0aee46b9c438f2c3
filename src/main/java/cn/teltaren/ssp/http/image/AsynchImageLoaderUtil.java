/*
 * Wraps universal-image-loader's shared ImageLoader behind one instance that remembers the most
 * recently supplied display options.
 */
package cn.teltaren.ssp.http.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 用 universal-image-loader 异步显示网络图片；getInstance 设定之后 displayImage 用的参数
 */
public class AsynchImageLoaderUtil {
	private static AsynchImageLoaderUtil instance;
	private DisplayImageOptions options;

	private AsynchImageLoaderUtil() {
	}

	public static synchronized AsynchImageLoaderUtil getInstance(DisplayImageOptions options) {
		if (instance == null) {
			instance = new AsynchImageLoaderUtil();
		}
		// Every call replaces the stored options, even on an existing instance, so the last
		// caller's options apply to all later displayImage calls.
		instance.options = options;
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// 还没有初始化时用默认配置
		if (!imageLoader.isInited()) {
			// Uses the view's application context, so the global loader does not keep the Activity
			// alive.
			imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		imageLoader.displayImage(url, imageView, options);
	}
}
