/*
 * Grid adapter that shows one network image per url in a fixed array, loaded into
 * NetworkImageViews through the shared Volley ImageLoader from RequestManager. Each cell is
 * inflated once and reused through a holder stored in the view tag. The cell's size is chosen at
 * inflation: a lone image is shown whole with a capped height, while two or more images get square
 * cells of itemSize pixels.
 */
package cn.teltaren.xxt.ui.image;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

public class ImageGridAdapter extends BaseAdapter {
	private ImageLoader imageLoader = RequestManager.getImageLoader();

	private String[] imageUrls;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Side length in pixels of each square cell, used only when the array holds more than one url.
	 */
	private int itemSize;

	public ImageGridAdapter(String[] imageUrls, Context context, int itemSize) {
		this.imageUrls = imageUrls;
		this.context = context;
		this.itemSize = itemSize;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid; getUrlAt itself does no bounds or null check.
		return imageUrls == null ? 0 : imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return getUrlAt(position);
	}

	public String getUrlAt(int index) {
		return imageUrls[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item, parent,
					false);
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.album_image);
			// Cell layout is fixed here on first inflation only, so a recycled view keeps the
			// sizing chosen when it was created.
			if (imageUrls.length == 1) {
				holder.image.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				// Converts 150 dp to pixels using the display density, for example 300 px at
				// density 2.0. This caps the lone image's height, while adjustViewBounds keeps its
				// aspect ratio.
				int n = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 150,
						context.getResources().getDisplayMetrics());
				holder.image.setMaxHeight(n);
				holder.image.setAdjustViewBounds(true);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}else {
				holder.image.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			}
			convertView.setTag(holder);
		}else {
			holder = (GridViewHolder) convertView.getTag();
		}
		final String url = getUrlAt(position);
		DisplayImageOptions imgOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		// Only URLs that pass isValidUrl are requested; otherwise the view is cleared.
		if (UIUtil.isValidUrl(url)) {
			holder.image.setImageUrl(url, imageLoader);
		} else {
			holder.image.setImageUrl(null, imageLoader);
		}
		return convertView;
	}

	/**
	 * Caches the looked-up image view so that rebinding a recycled cell skips findViewById.
	 */
	private static class GridViewHolder {
		public NetworkImageView image;
	}
}
