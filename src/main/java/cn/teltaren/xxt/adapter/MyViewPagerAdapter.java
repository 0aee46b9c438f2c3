/*
 * Pages through a fixed list of ImageViews. Each page is its own key object: it gets a
 * photo-details click listener when shown and is only detached when dropped.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片翻页：每页一张图，点图打开照片详情
 */
public class MyViewPagerAdapter extends PagerAdapter {

	final Context context;
	private final List<ImageView> pages;

	public MyViewPagerAdapter(Activity activity, List<ImageView> pages) {
		this.context = activity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = pages.get(position);
		// A new listener is set every time the page is added, and it receives this adapter.
		page.setOnClickListener(new PhotoDetailsClickListener(this));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
