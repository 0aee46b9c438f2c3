/*
 * Shows a grid of photo thumbnails from an array of URL strings. Each cell loads its image into a
 * NetworkImageView through Volley's shared image loader, or shows a separate default ImageView
 * when the position has no valid URL.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

public class GridPhotoAdapter extends BaseAdapter {
	
	private String[] items;
	private LayoutInflater inflater;

	private ImageLoader imageLoader=RequestManager.getImageLoader(); 
	private Context context;

	public GridPhotoAdapter(String[] items, Context context) {
		super();
		this.items = items;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		// The count is fixed at 4 whenever the array exists. With 2 URLs, cells 2 and 3 still
		// render, and getItemText pads them with an empty string; with 6 URLs only the first four
		// appear.
		return 4;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position) {
		// Pads positions past the array end with an empty string instead of indexing out of
		// bounds.
		if (position >= items.length) {
			return "";
		}
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		NetworkImageView image;
		ImageView defaultImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.grow_moment_gridview_item, parent,
					false);
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.album_image);
			holder.defaultImage = (ImageView) convertView
					.findViewById(R.id.defaule_album_image);
			// Scaling is set only at inflation; recycled cells keep these settings.
			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.defaultImage.setAdjustViewBounds(true);
			holder.defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String imageUrl = getItemText(position);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();
		
		// Resets the network image first, so a recycled cell does not keep showing the previous
		// photo.
		holder.image.setImageResource(R.drawable.default_image);

		// A valid URL shows the network view and starts its load; anything else hides it and shows
		// the default image view in its place.
		if (UIUtil.isValidUrl(imageUrl)) {
			holder.defaultImage.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageUrl(imageUrl, imageLoader);
		} else {
			holder.defaultImage.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
		}

		return convertView;
	}
}
