/*
 * Feeds a Gallery an endless run of the four banner images. Any position maps to a banner by
 * position modulo 4. The first time getView finds its parent without a selection listener, it
 * installs one so the fragment's dot indicator follows the banner on screen.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.fragment.MsgFragment;

/**
 * 消息页顶部循环滚动的画廊：四张图，显示到哪张就把对应的圆点标为当前
 */
public class GalleryAdapter extends BaseAdapter {
	/**
	 * This order is the order the banners and their dots follow. Position 6 gives index 6 % 4 = 2,
	 * the third banner.
	 */
	public static int[] adImages = { R.drawable.msg_banner_1, R.drawable.msg_banner_2,
			R.drawable.msg_banner_3, R.drawable.msg_banner_4 };

	private Context context;
	private MsgFragment fragment;

	public GalleryAdapter(Context context, MsgFragment fragment) {
		this.context = context;
		this.fragment = fragment;
	}

	/** 数量足够大，可以一直往后滚 */
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return adImages[position % adImages.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView, otherwise makes a fresh one with this adapter's context.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setImageResource(adImages[position % adImages.length]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Installed once: later calls see the listener already set and skip this, and a parent
		// that already has another listener gets none.
		if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemSelectedListener() == null) {
			((AdapterView<?>) parent).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
					fragment.selectPoint(selected % adImages.length);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}
		return imageView;
	}
}
