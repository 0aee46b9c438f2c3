/*
 * Pages through album photos in a ViewPager by reusing a fixed pool of ImageViews passed in by the
 * caller. Each page takes the pool view at position modulo pool size, loads the photo's original
 * image into it, tags it with the photo id and position, and attaches a PhotoDetailClickListener
 * that receives this adapter.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.util.LocalImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 班级相册适配器
 */
public class ClzssViewPagerAdapter extends PagerAdapter{
	
	private ArrayList<ImageView> imageViews;
	List<Photos> photos;
	Activity activity;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private LocalImageLoader localImageLoader;
	Long albumId;
	PhotosItem photoItem;

	public ClzssViewPagerAdapter(Activity activity, ArrayList<ImageView> imageViews,
			List<Photos> photos,LocalImageLoader localImageLoader
			,TextView total,Long albumId,PhotosItem photoItem) {
		this.imageViews = imageViews;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.photos = photos;
		options = ImageUtil.getDisplayImageOptions();
		new LocalImageLoader(activity);
		// imageLoader is already set here even though it is declared below the constructor,
		// because field initialisers run before the constructor body.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
		this.albumId = albumId;
		this.photoItem = photoItem;
	}
	
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		return photos != null ? photos.size() : Integer.MAX_VALUE;
	}
	
	public Collection<Photos> getPhotos() { 
		return photos; 
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so identity comparison matches a page to
		// its view.
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try {
			// Pool views are shared by index, e.g. with three views position 4 uses view 1, so the
			// pool needs more views than the pager keeps attached at once.
			ImageView imageView = imageViews.get(position % imageViews.size());
			container.addView(imageView, 0);
			imageLoader.displayImage(photos.get(position).getOriginal(), imageView, options);
			// The tag is a two-element long array: the photo id first, then the page position.
			long[] popsition = {photos.get(position).getId(),position};
			imageView.setTag(popsition);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e) {
		}
		imageViews.get(position % imageViews.size()).setOnClickListener(new PhotoDetailClickListener(this));
		return imageViews.get(position % imageViews.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews.get(position % imageViews.size()));
	}
}
