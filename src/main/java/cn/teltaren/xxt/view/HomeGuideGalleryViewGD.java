package cn.teltaren.xxt.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * 首页的广告图 Gallery
 */
public class HomeGuideGalleryViewGD extends GuideGalleryView {

	private Fragment imageFragment;
	private BaseAdapter imageAdapter;

	public HomeGuideGalleryViewGD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity2(Fragment fragment) {
		this.imageFragment = fragment;
	}

	public void setImageAdapter(BaseAdapter adapter) {
		this.imageAdapter = adapter;
	}
}
