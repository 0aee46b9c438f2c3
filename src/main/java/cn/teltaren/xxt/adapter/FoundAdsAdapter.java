/*
 * Feeds a Gallery with ad images that repeat without end: getCount reports Integer.MAX_VALUE and
 * getView maps each position back onto the ad list with a modulo. Each bound row loads the ad's
 * thumb through the shared Volley ImageLoader and reports the wrapped index to the
 * PositionListener, so the caller can track which ad is on screen. A GalleryHandler built over
 * this adapter can trigger notifyDataSetChanged through the self field set in the constructor.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播适配器
 * */
public class FoundAdsAdapter extends BaseAdapter {
	private Context context;

	private int index = 0;
	private List<FoundAdsBean> ads = new ArrayList<FoundAdsBean>();
	private List<String> urls;
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private Handler handler = new GalleryHandler(this);
	private PositionListener listener;

	public FoundAdsAdapter(Context ctx, List<FoundAdsBean> list,
			PositionListener listener) {
		this.context = ctx;
		// GalleryHandler calls notifyDataSetChanged through this reference.
		self = this;
		this.listener = listener;
		this.ads = list;
	}

	@Override
	public int getCount() {
		// Lets the Gallery scroll on indefinitely; getView folds positions back into range, e.g.
		// with 3 ads, position 7 shows ad 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	public List<FoundAdsBean> getAds() {
		return this.ads;
	}

	public Object getItem(int i) {
		return this.ads.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.found_ads_item, null);

			holder = new GalleryViewHolder();

			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.gallery_image);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}

		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		// With no ads nothing is bound and the listener is not called; when ads exist the listener
		// is dereferenced, so it must be non-null.
		if (this.ads.size() > 0) {
			if (!StringUtil.isEmpty(this.ads.get(position%this.ads.size()).getThumb())
					&& UIUtil.isValidUrl(this.ads.get(position%this.ads.size()).getThumb())) {
				holder.image.setImageUrl(this.ads.get(position%this.ads.size()).getThumb(), imageLoader);
			}
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

			listener.onPositionChanged(position%this.ads.size());
		}
		
		LogUtil.showLog("Position", position + "");
		return convertView;

	}

	public interface PositionListener {
		public void onPositionChanged(int position);
	}

	Intent intent;
	Uri uri;
	ImageView imageView;
	FoundAdsAdapter self;

	class GalleryViewHolder {

		NetworkImageView image;

	}

}
