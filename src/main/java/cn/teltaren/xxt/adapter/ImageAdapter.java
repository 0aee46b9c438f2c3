/*
 * Supplies grid cells that show each Image's thumbnail through the Volley image loader from
 * RequestManager. Cells are recycled with a view holder, and a list with a single picture gets a
 * larger, height-capped cell.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView.ScaleType;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.NetwordImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * 网格显示缩略图的适配器
 */
public class ImageAdapter extends BaseAdapter {

	private List<Image> images;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared loader taken from RequestManager when the adapter is built.
	 */
	private com.android.volley.toolbox.ImageLoader imageLoader = RequestManager.getImageLoader();

	@Override
	public Object getItem(int posistion) {
		return getImage(posistion);
	}

	/**
	 * The list is kept by reference and must not be null, since getCount calls size on it.
	 */
	public ImageAdapter(List<Image> images, Context context) {
		this.images = images;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	public Image getImage(int index) {
		return images.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder();
			// Inflated against the parent without attaching, so the item layout's own parameters
			// apply.
			convertView = inflater.inflate(R.layout.network_image_view_item, parent, false);
			holder.imageView = (NetwordImageView) convertView.findViewById(R.id.album_image);
			// The single-image layout is chosen only when a view is first inflated, so a recycled
			// view keeps the layout it was given. The height cap is 150dp, which is 300px at
			// density 2.0, and CENTER_INSIDE with adjusted bounds keeps the picture's aspect
			// ratio.
			if (images.size() == 1) {
				holder.imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
				holder.imageView.setMaxHeight(px);
				holder.imageView.setAdjustViewBounds(true);
				holder.imageView.setScaleType(ScaleType.CENTER_INSIDE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// Only the thumbnail URL is loaded here, never the original.
		String url = getImage(position).getThumb();
		// An invalid URL skips loading and clears a recycled view's previous image.
		if (UIUtil.isValidUrl(url)) {
			holder.imageView.setImageUrl(url, imageLoader);
		} else {
			holder.imageView.setImageUrl(null, imageLoader);
		}
		return convertView;
	}

	private class ImageViewHolder {
		NetwordImageView imageView;
	}

}
