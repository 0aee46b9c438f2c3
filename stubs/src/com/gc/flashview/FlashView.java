package com.gc.flashview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.flashview.listener.FlashViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图控件的替身：按地址载入各张图，每隔几秒自动翻到下一张，也可手动左右翻，
 * 底部有页点和可选的标题，点图时回调 FlashViewListener.onClick(第几张)。
 */
public class FlashView extends FrameLayout {
	private static final long INTERVAL = 4000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final TextView titleView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<String> uris = new ArrayList<String>();
	private List<String> titles;
	private DisplayImageOptions options;
	private FlashViewListener listener;

	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			if (uris.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % uris.size(), true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public FlashView(Context context) {
		this(context, null);
	}

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setPadding(12, 6, 12, 6);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		dots = new LinearLayout(context);
		bottom.addView(dots);
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public void setImageUris(List<String> imageUris) {
		setImages(imageUris, null, null);
	}

	/** loadingRes：载入中显示的图；failRes：载入失败或地址为空时显示的图 */
	public void setImageUris(List<String> imageUris, int loadingRes, int failRes) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
				.showImageForEmptyUri(failRes).cacheInMemory(true).cacheOnDisk(true).build();
		setImages(imageUris, null, options);
	}

	public void setImageUrisAndTitle(List<String> imageUris, List<String> imageTitles) {
		setImages(imageUris, imageTitles, null);
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		this.listener = listener;
	}

	private void setImages(List<String> imageUris, List<String> imageTitles, DisplayImageOptions displayOptions) {
		uris = new ArrayList<String>(imageUris);
		titles = imageTitles;
		options = displayOptions;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		dots.removeAllViews();
		for (int i = 0; i < uris.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
			lp.leftMargin = 8;
			dots.addView(dot, lp);
		}
		dots.setVisibility(uris.size() > 1 ? VISIBLE : GONE);
		pager.setAdapter(new ImagePagerAdapter());
		showPage(0);
		restartTurning();
	}

	private void showPage(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			dots.getChildAt(i).setBackgroundDrawable(shape);
		}
		String title = titles != null && position < titles.size() ? titles.get(position) : null;
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? INVISIBLE : VISIBLE);
	}

	private void restartTurning() {
		handler.removeCallbacks(turnPage);
		if (uris.size() > 1 && getWindowToken() != null) {
			handler.postDelayed(turnPage, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartTurning();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turnPage);
		super.onDetachedFromWindow();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return uris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(position);
					}
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (options != null) {
				ImageLoader.getInstance().displayImage(uris.get(position), image, options);
			} else {
				ImageLoader.getInstance().displayImage(uris.get(position), image);
			}
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
