/*
 * Shows a grid of images loaded from an array of URLs. Each cell is a NetwordImageView that loads
 * through the shared Volley ImageLoader from RequestManager. Cells are reused through
 * ImageViewHolder. When the array holds a single URL, the cell is sized to the image's own aspect
 * ratio instead of the grid layout.
 */
package cn.teltaren.xxt.adapter;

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
import cn.teltaren.xxt.view.NetwordImageView;

import com.android.volley.toolbox.ImageLoader;

import cn.teltaren.xxt.R;

public class ImageGridAdapter3 extends BaseAdapter {

	/**
	 * A null array gives a count of 0, so getView and getUrl are only reached when the array
	 * exists.
	 */
	private String[] urls;
	private Context context;
	/**
	 * The loader is fetched once, when the adapter is constructed, and shared by every cell.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private LayoutInflater inflater;
	
	private static class ImageViewHolder {
		NetwordImageView image;
	}
	
	public ImageGridAdapter3(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	public String getUrl(int position) {
		// No bounds check is made, so position must be below getCount().
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item, parent, false);
			holder.image = (NetwordImageView) convertView.findViewById(R.id.album_image);
			
			// 只有一张图片时按原比例显示，最大高度 150dp
			if (urls.length == 1) {
				// The single-image layout is set only when a cell is first inflated, which suits a
				// grid holding just one cell.
				holder.image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				// Converts 150 dp to pixels for the current screen, so a display density of 2.0
				// gives 300 pixels.
				int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
	                    context.getResources().getDisplayMetrics());
				holder.image.setMaxHeight(maxHeight);
				holder.image.setAdjustViewBounds(true);
				// Together with adjustViewBounds, this keeps the image's aspect ratio and only
				// ever scales it down to fit.
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		String imageUrl = getUrl(position);
		
		// Only URLs accepted by UIUtil.isValidUrl are loaded. Other URLs clear the view's current
		// image.
		if (UIUtil.isValidUrl(imageUrl))
			holder.image.setImageUrl(imageUrl, imageLoader);
		else
			holder.image.setImageUrl(null, imageLoader);
		return convertView;
	}

}
