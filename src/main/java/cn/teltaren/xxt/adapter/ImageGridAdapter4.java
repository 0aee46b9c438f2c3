/*
 * Shows MorePhoto thumbnails in a grid, each cell an ImageView cropped to fill, loaded through the
 * inherited Universal Image Loader instance with the display options from ImageUtil.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.MorePhoto;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.xxt.R;

public class ImageGridAdapter4 extends BaseListAdapter<MorePhoto> {
	private Activity activity;
	private DisplayImageOptions displayOptions;

	public ImageGridAdapter4(Activity activity) {
		this.activity = activity;
		displayOptions = ImageUtil.getDisplayImageOptions();
		// The loader is set up with a default configuration before any getView call uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.image_item, null);
			viewHolder = new GridViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			// The holder is stored in the tag so recycled cells skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		MorePhoto p = getItem(position);
		imageLoader.displayImage(p.getThumb(), viewHolder.imageView,
				displayOptions);
		// Set on every bind, so each cell crops to fill whatever its recycled state was.
		viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}

	public final class GridViewHolder {
		ImageView imageView;
	}
}
