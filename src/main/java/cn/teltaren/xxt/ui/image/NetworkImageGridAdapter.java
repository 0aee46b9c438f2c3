/*
 * Grid adapter that shows one network image per url, loaded into NetworkImageViews through the
 * shared Volley ImageLoader from RequestManager; PictureListAdapter uses it for each post's
 * picture grid. Cells are inflated once and reused through a holder kept in the view tag. Only a
 * single-url grid changes the cell layout, capping its height and showing the whole image; with
 * more urls the sizes from the item layout are left as they are.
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

public class NetworkImageGridAdapter extends BaseAdapter {
	private ImageLoader imageLoader = RequestManager.getImageLoader();

	private String[] imageUrls;

	private LayoutInflater inflater;

	private Context context;

	public NetworkImageGridAdapter(String[] imageUrls, Context context) {
		this.imageUrls = imageUrls;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null array counts as zero cells.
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
		NetworkGridViewHolder networkHolder = null;
		if (convertView == null) {
			networkHolder = new NetworkGridViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item, parent,
					false);
			networkHolder.image = (NetworkImageView) convertView
					.findViewById(R.id.album_image);
			// This check runs only at inflation, so a recycled cell keeps whatever layout it was
			// given then.
			if (imageUrls.length == 1) {
				networkHolder.image.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				// Converts 150 dp to pixels for this screen, for example 450 px at density 3.0.
				// With adjustViewBounds and CENTER_INSIDE, the image fits under that height
				// without cropping.
				int n = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 150,
						context.getResources().getDisplayMetrics());
				networkHolder.image.setMaxHeight(n);
				networkHolder.image.setAdjustViewBounds(true);
				networkHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			convertView.setTag(networkHolder);
		} else {
			networkHolder = (NetworkGridViewHolder) convertView.getTag();
		}
		final String url = getUrlAt(position);
		DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();
		// Only URLs that pass isValidUrl are requested; otherwise the view is cleared.
		if (UIUtil.isValidUrl(url)) {
			networkHolder.image.setImageUrl(url, imageLoader);
		} else {
			networkHolder.image.setImageUrl(null, imageLoader);
		}
		return convertView;
	}

	/**
	 * Holds the looked-up image view so that reused cells skip findViewById.
	 */
	private static class NetworkGridViewHolder {
		public NetworkImageView image;
	}
}
