/*
 * Supplies thumbnail cells for a Gallery of Photos. Each cell is sized to about a quarter of the
 * screen width and loaded through the shared ImageLoader instance. getView inflates a cell once
 * and attaches a PhotoViewHolder to its tag. On every call it then binds the photo at that
 * position, or clears the cell when the entry is null. The holder also carries the ViewPager given
 * to the adapter and the last position it showed.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.util.LocalImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 相册Adapter
 *
 */
public class PhotoAdapter2 extends BaseAdapter {
	private Activity activity;
	private List<Photos> photos;
	private ViewPager viewPager;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayMetrics metrics;
	private DisplayImageOptions displayOptions;

	public PhotoAdapter2(Activity activity, List<Photos> photos, DisplayMetrics metrics, ViewPager viewPager, LocalImageLoader mImageLoader) {
		this.photos = photos;
		this.activity = activity;
		this.metrics = metrics;
		this.viewPager = viewPager;
		displayOptions = ImageUtil.getDisplayImageOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Photos entry at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This is a non-static inner class, so it reads the adapter's viewPager, imageLoader and
	 * displayOptions directly.
	 */
	public final class PhotoViewHolder {
		ImageView thumbnail;
		ViewPager pager;
		int position;

		private PhotoViewHolder(View view) {
			thumbnail = (ImageView) view.findViewById(R.id.class_ItemImage);
			pager = viewPager;
		}

		public void bind(Photos item, final int position) {
			imageLoader.displayImage(item.getThumb(), thumbnail, displayOptions);
			this.position = position;
		}

		public ViewPager getPager() {
			return this.pager;
		}

		public int getPosition() {
			return this.position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.class_item, null);
			PhotoViewHolder holder = new PhotoViewHolder(convertView);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.class_ItemImage);
			// Example: a widthPixels of 1080 gives square cells of 1080/4 - 20 = 250 pixels.
			Gallery.LayoutParams gp = new Gallery.LayoutParams(metrics.widthPixels / 4 - 20, metrics.widthPixels / 4 - 20);
			convertView.setLayoutParams(gp);
			convertView.setTag(holder);
		}
		Photos item = photos.get(position);
		PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
		// A null entry is not bound; the cell is cleared and records its own position.
		if (item != null) {
			holder.bind(item, position);
		} else {
			// Cancelling first stops a load still pending for this recycled view from later
			// filling the cleared cell.
			imageLoader.cancelDisplayTask(holder.thumbnail);
			holder.thumbnail.setImageDrawable(null);
			holder.position = position;
		}
		return convertView;
	}
}
