/*
 * Feeds a grid of Image thumbnails. Each cell reuses an ImageView cached in a holder, loads the
 * item's thumb through the shared image loader with the default display options, and attaches an
 * ImageClickListener2 so that a tap shows the original image.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.Image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

public class ImageGridAdapter2 extends BaseListAdapter<Image> {
	/**
	 * Left package-private so that ImageClickListener2 can hand it to the full-image viewer.
	 */
	Activity activity;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;

	public ImageGridAdapter2(Activity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.displayOptions = ImageUtil.getDisplayImageOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.details_gridview_item,
					null);
			holder = new ImageViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.details_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		Image image = getItem(position);
		imageLoader.displayImage(image.getThumb(), holder.image, displayOptions);
		// A new listener is set on every bind, so a recycled cell opens the image at its current
		// position, not the one it first showed.
		holder.image.setOnClickListener(new ImageClickListener2(this, image));
		return convertView;
	}
	
	static class ImageViewHolder{
		ImageView image;
	}
}
