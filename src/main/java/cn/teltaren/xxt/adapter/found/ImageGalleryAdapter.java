/*
 * Feeds a Gallery of ad banners that appears endless. getCount reports Integer.MAX_VALUE, and each
 * position wraps onto the ad list by modulo, so with 3 ads position 7 shows ads.get(1). Each row
 * holds one NetworkImageView that loads the ad's thumb through the shared Volley loader. An
 * ImageGalleryHandler is created with the adapter and redraws it when sent message 0.
 */
package cn.teltaren.xxt.adapter.found;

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
import cn.teltaren.xxt.ui.GuangdongFoundActivity;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

	private Context context;
	Uri uri;
	private GuangdongFoundActivity activity;
	
	private List<FoundAdsBean> ads = new ArrayList<FoundAdsBean>();
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private int index = 0;
	private List<String> urls;

	/**
	 * Handler that calls notifyDataSetChanged on this adapter through self when it gets message 0.
	 */
	private Handler handler = new ImageGalleryHandler(this);
	Intent intent;
	ImageView imageView;
	ImageGalleryAdapter self;

	public ImageGalleryAdapter(Context context,
			GuangdongFoundActivity activity, List<FoundAdsBean> adsList) {
		this.context = context;
		this.self = this;
		this.activity = activity;
		this.ads = adsList;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public List<FoundAdsBean> getAds() {
		return ads;
	}

	@Override
	public Object getItem(int position) {
		// With an empty ads list the modulo divides by zero and throws ArithmeticException.
		return this.ads.get(position % this.ads.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.found_ads_item, null);
			holder = new GalleryHolder();
			// New rows get Gallery layout params sized to their content.
			Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.gallery_image);
			convertView.setTag(holder);
		} else {
			holder = (GalleryHolder) convertView.getTag();
		}
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The URL is set only when there are ads and the wrapped ad's thumb is non-empty and
		// valid. Otherwise the image is left as it was, so a recycled row keeps its old picture.
		if (ads.size() > 0 && !StringUtil.isEmpty(ads.get(position % ads.size()).getThumb()) && UIUtil.isValidUrl(ads.get(position % ads.size()).getThumb())) {
			holder.image.setImageUrl(ads.get(position % ads.size()).getThumb(), imageLoader);
		}
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		LogUtil.showLog("Position", "" + position);
		return convertView;
	}

	class GalleryHolder {
		NetworkImageView image;
	}
}
