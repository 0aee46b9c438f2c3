/*
 * Banner gallery that only adds a settable Fragment field and otherwise behaves like its parent.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

/**
 * 首页的广告图 Gallery
 */
public class HomeGuideGalleryViewGD extends GuideGalleryView {

	private Fragment imageFragment;

	public HomeGuideGalleryViewGD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(Fragment fragment) {
		this.imageFragment = fragment;
	}
}
