/*
 * Pages a list of photos in a ViewPager. Each page inflates an image item, loads the photo's
 * original URL through Universal Image Loader, and attaches click and long-click listeners that
 * carry this adapter and the page position. openImageViewer starts the full image pager in a new
 * task.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.MorePhoto;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.ssp.util.imageutil.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	List<MorePhoto> photos;
	public static int initialPage = 1;
	Handler handler;

	public PhotoViewPagerAdapter(Activity activity, List<MorePhoto> photosList, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		inflater = activity.getLayoutInflater();
		displayOptions = ImageUtil.getDisplayImageOptions();
		// The shared ImageLoader is initialised with default settings from the activity each time
		// an adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		photos = photosList;
	}

	@Override
	public int getCount() {
		// An empty list reports no pages.
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.viewpager_image_item, container, false);
		// Empty or out-of-range data returns a page view without adding it to the container.
		if (photos == null || photos.size() <= 0 || photos.size() <= position) {
			return view;
		}
		ImageView imageView = (ImageView) view
				.findViewById(R.id.viewpager_image_icon);
		imageLoader.displayImage(photos.get(position).getOriginal(), imageView,
				displayOptions);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new PhotoClickListener(this, position));
		imageView.setOnLongClickListener(new PhotoLongClickListener(this, position));
		((ViewPager) container).addView(view, 0);
		return view;
	}

	final void openImageViewer(int position,
			String[] allImagesPreviews) {
		// The position and the URL array travel under the extras image_index and image_urls.
		ActivityLauncher.startNewTaskActivity(activity,
				ActivityNames.imagePagerActivity, "image_index", position,
				"image_urls", allImagesPreviews);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

}
