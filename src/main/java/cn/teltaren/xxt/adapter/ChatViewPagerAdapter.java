/*
 * Pages a list of ready-made GridView pages. Each page view is its own key object: it is added to
 * the container when shown and only detached when dropped, so the list keeps every page for reuse.
 * A null list gives zero pages.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 表情面板的分页适配器，每页是一个表情网格
 */
public class ChatViewPagerAdapter extends PagerAdapter {

	private List<GridView> pages;

	public ChatViewPagerAdapter(Context context, List<GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
