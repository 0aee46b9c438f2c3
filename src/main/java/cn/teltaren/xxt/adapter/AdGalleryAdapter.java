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
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.ui.HuDongMsgActivity;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for an ad gallery that scrolls without end. Each position wraps onto the ads list by
 * modulo.
 */
public class AdGalleryAdapter extends BaseAdapter {
	
	private Context context;
	
	AdGalleryAdapter self;
	private HuDongMsgActivity activity;

	public AdGalleryAdapter(Context context,HuDongMsgActivity activity) {
		this.context = context;
		self = this;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// The count is effectively unbounded so the Gallery can keep scrolling. getView maps each
		// position back with position % ads.size(); for example, position 7 with 3 ads shows ad 1.
		// With no ads the count is 0.
		return ads.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	public void setAds(List<GuangGaoBean> guanggaoBeans) {
		this.ads = guanggaoBeans;
	}

	public List<GuangGaoBean> getAds() {
		return ads;
	}

	@Override
	public Object getItem(int position) {
		// getItem does not wrap the position, so it only accepts indexes below ads.size(), unlike
		// getView.
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private int currentIndex = 0;
	
	ImageView imageView;
	
	private ImageLoader imageLoader = RequestManager.getImageLoader();

	Uri imageUri;
	Intent intent;
	private List<String> pendingUrls;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		GalleryViewHolder holder;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.guizhou_home_items, null);
			holder = new GalleryViewHolder();
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			holder.adImage = (NetworkImageView) convertView.findViewById(R.id.gallery_image11);
			convertView.setTag(holder);
		}else{
			holder = (GalleryViewHolder) convertView.getTag();
		}

		holder.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// ads must not be empty here, because a size of 0 makes the modulo throw
		// ArithmeticException. The image is set only for a non-empty, valid URL; otherwise the
		// image is cleared.
		if (!StringUtil.isEmpty(ads.get(position%ads.size()).getAdImage()) && UIUtil.isValidUrl(ads.get(position%ads.size()).getAdImage())) {
			holder.adImage.setImageUrl(ads.get(position%ads.size()).getAdImage(), imageLoader);
		} else {
			holder.adImage.setImageUrl(null, imageLoader);
		}

		holder.adImage.setScaleType(ImageView.ScaleType.FIT_XY);

		LogUtil.showLog("Position", position+"");
		return convertView;
	}

	private List<GuangGaoBean> ads = new ArrayList<GuangGaoBean>();

	/**
	 * Bound to this adapter. Sending message 0 refreshes the gallery.
	 */
	private Handler refreshHandler = new AdRefreshHandler(this);

	class GalleryViewHolder {
		/** 广告图片 **/
		public NetworkImageView adImage;
	}
	 
}
