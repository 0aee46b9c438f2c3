/*
 * An ImageView whose setImageUrl hands the URL to the shared Universal Image Loader singleton,
 * which loads the image and shows it in this view.
 */
package cn.teltaren.xxt.widget.smartimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 按网址显示图片的 ImageView, 下载和缓存交给 ImageLoader
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The first call sets the singleton up with the default configuration if nothing has
		// initialised it yet, because displayImage requires an initialised loader.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
		}
		imageLoader.displayImage(url, this);
	}
}
