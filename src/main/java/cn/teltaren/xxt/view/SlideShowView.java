/*
 * FrameLayout wrapping a ViewPager that shows one network image per banner. prepare fills the
 * shared URL list. build attaches a new adapter that reads that list and starts a self-reposting
 * timer on the view's queue. Each tick moves one page forward and wraps from the last page to the
 * first. Call prepare, then build.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.FoundCpBannerBean;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：prepare 传入 banner 列表，build 生成各页（大图），之后每 3 秒翻到下一页，最后一页后回到第一页。
 * 点一页时把页序号交给 setOnItemClickListener 传入的监听
 */
public class SlideShowView extends FrameLayout {

	public interface OnItemClickListener {
		void OnItemClick(View view, int i);
	}

	private static final int SLIDE_TIME = 3000;

	private final ViewPager viewPager;
	private final List<String> imageUrls = new ArrayList<String>();
	private AdapterView.OnItemClickListener itemClickListener;

	private final Runnable slideRunnable = new Runnable() {
		public void run() {
			// With one image or none there is nothing to rotate, but the timer keeps running.
			if (imageUrls.size() > 1) {
				// Modulo wraps the index. With 4 images, page 3 goes to 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
			}
			postDelayed(this, SLIDE_TIME);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void prepare(List<FoundCpBannerBean> banners) {
		// Replaces the previous list rather than appending to it.
		imageUrls.clear();
		for (FoundCpBannerBean banner : banners) {
			// A banner without an images object still takes a slot with a null URL, so page
			// indexes stay aligned with the banner list.
			imageUrls.add(banner.getImages() != null ? banner.getImages().getLarge() : null);
		}
	}

	public void build() {
		viewPager.setAdapter(new SlidePagerAdapter());
		// Removing a pending tick first keeps repeated builds from running several timers.
		removeCallbacks(slideRunnable);
		postDelayed(slideRunnable, SLIDE_TIME);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the image view itself, as returned from instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			NetworkImageView image = new NetworkImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loads through the shared Volley image loader from RequestManager.
			image.setImageUrl(imageUrls.get(position), RequestManager.getImageLoader());
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (itemClickListener != null) {
						// The page position is passed as both the position and the id.
						itemClickListener.onItemClick(null, v, position, position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes a page the pager no longer keeps.
			container.removeView((View) object);
		}
	}
}
