/*
 * A Gallery built from layout attributes that holds a list of ImageView objects given through
 * setViews; each call replaces the held reference rather than copying the list.
 */
package cn.teltaren.xxt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * 相册里一行照片的缩略图横条, 带着这一行的大图视图
 */
public class MyGallery extends Gallery {

	private List<ImageView> views;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(List<ImageView> views) {
		this.views = views;
	}
}
