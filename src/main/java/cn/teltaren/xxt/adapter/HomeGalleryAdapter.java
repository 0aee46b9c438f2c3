/*
 * Supplies ad images from a GuangGaoBean list to a Gallery that looks endless: getCount is
 * Integer.MAX_VALUE, and positions wrap with position % items.size(). getView recycles rows
 * through a holder and loads each image by URL with Volley's ImageLoader. It also hooks an
 * item-selected listener onto the hosting gallery, which passes the wrapped selected index to
 * ZheJiangHomeFragment.updatePointIndicator. A HomeGalleryRefreshHandler tied to this adapter can
 * redraw it with notifyDataSetChanged.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.ui.fragment.ZheJiangHomeFragment;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeGalleryAdapter 
 * @Description:  首页图集适配器
 */
public class HomeGalleryAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> labels;
	private ImageLoader imageLoader;
	private int index = 0;
	private List<GuangGaoBean> items = new ArrayList<GuangGaoBean>();
	/**
	 * Bound to the constructing thread's Looper; a message with what 0 triggers
	 * notifyDataSetChanged on this adapter.
	 */
	private Handler refreshHandler = new HomeGalleryRefreshHandler(this);
	private ZheJiangHomeFragment fragment;
	HomeGalleryAdapter self;
	Intent intent;
	Uri uri;
	ImageView imageView;
	
	public HomeGalleryAdapter(Context context,ZheJiangHomeFragment fragment) {
		this.context = context;
		this.imageLoader = RequestManager.getImageLoader();
		self = this;
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// The unbounded count lets the gallery scroll without end, and the modulo maps each
		// position back onto the real items.
		return Integer.MAX_VALUE;
	}
	
	public void setItems(List<GuangGaoBean> items){
		this.items = items;
	}
	
	public List<GuangGaoBean> getItems(){
		return items;
	}

	@Override
	public Object getItem(int position) {
		// With 4 items position 10 maps to 10 % 4 = 2; an empty list makes the modulo throw
		// ArithmeticException.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		com.android.volley.toolbox.NetworkImageView imageView;
		HomeGalleryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_items, null);
			holder = new HomeGalleryHolder();
			// WRAP_CONTENT in both directions, using Gallery's own LayoutParams type because
			// the row sits in a Gallery.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));// 设置图片的布局
			imageView = (com.android.volley.toolbox.NetworkImageView) convertView.findViewById(R.id.gallery_image11);
			holder.image = imageView;
			convertView.setTag(holder);
		} else {
			holder = (HomeGalleryHolder) convertView.getTag();
		}
		holder.image.setScaleType(ScaleType.FIT_XY);
		holder.image.setScaleType(ScaleType.FIT_XY);
		// The size check keeps the modulo from dividing by zero, and an image is requested only
		// for URLs that pass UIUtil.isValidUrl.
		if(items.size()>0)
			if(UIUtil.isValidUrl(items.get(position % items.size()).getAdImage()))
				holder.image.setImageUrl(items.get(position % items.size()).getAdImage(),this.imageLoader);
		// The indicator follows the item the gallery selects, not the view built last, and receives
		// the wrapped index, so it always stays within 0..items.size()-1.
		if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemSelectedListener() == null) {
			((AdapterView<?>) parent).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// The listener is registered only while the gallery has none, so it is set once
				// per gallery, and a listener the host set itself is left in place.
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
					// Reads the items field at call time, so a list set later through setItems is
					// used; the guard avoids a modulo by zero.
					if(items.size()>0){
						fragment.updatePointIndicator(selected % items.size());
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}
		LogUtil.showLog("Position",position + "");
		return convertView;
	}
	
	class HomeGalleryHolder{
		NetworkImageView image;
	}
}
