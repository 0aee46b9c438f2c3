package cn.teltaren.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * 发现页的广告图 Gallery
 */
public class FoundGuideGalleryView extends GuideGalleryView {

	private Activity imageActivity;
	private BaseAdapter imageAdapter;

	public FoundGuideGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(Activity activity) {
		this.imageActivity = activity;
	}

	public void setImageAdapter(BaseAdapter adapter) {
		this.imageAdapter = adapter;
	}
}
