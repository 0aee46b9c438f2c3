/*
 * Gallery subclass that also holds an Activity, set through setImageActivity.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 发现页的广告图 Gallery
 */
public class FoundGuideGalleryView extends GuideGalleryView {

	private Activity imageActivity;

	public FoundGuideGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(Activity activity) {
		this.imageActivity = activity;
	}
}
