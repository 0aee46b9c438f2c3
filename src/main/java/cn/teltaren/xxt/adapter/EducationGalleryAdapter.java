/*
 * Feeds a Gallery with ad images from a list of GuangGaoBean and makes the list look endless:
 * getCount reports Integer.MAX_VALUE, and every position is folded back into the list with
 * position % items.size(). getView reuses rows through a holder, loads each ad image by URL with
 * Volley's ImageLoader, and tells the owning EducationInfoFragment the folded index of each view
 * it builds. setItems replaces the list the gallery reads. A GalleryRefreshHandler bound to this
 * adapter can redraw it through notifyDataSetChanged.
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
import android.widget.ImageView.ScaleType;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.ui.fragment.EducationInfoFragment;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EducationGalleryAdapter 
 * @Description: Gallery图集适配器
 */
public class EducationGalleryAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> labels;
	private ImageLoader imageLoader;
	private int index = 0;
	private List<GuangGaoBean> items = new ArrayList<GuangGaoBean>();
	/**
	 * Bound to the Looper of the thread that builds the adapter; a message with what 0 makes it
	 * call notifyDataSetChanged on this adapter.
	 */
	private Handler refreshHandler = new GalleryRefreshHandler(this);
	private EducationInfoFragment fragment;
	EducationGalleryAdapter self;
	Intent intent;
	Uri uri;
	ImageView imageView;
	
	public EducationGalleryAdapter(Context context,EducationInfoFragment fragment) {
		this.context = context;
		this.imageLoader = RequestManager.getImageLoader();
		self = this;
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// Reported as unbounded so the gallery can scroll without end, while the modulo in getItem
		// and getView repeats the real items.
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
		// Folds the position into the list, e.g. with 3 items position 7 gives 7 % 3 = 1; an empty
		// list makes the modulo divide by zero and throw ArithmeticException.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		com.android.volley.toolbox.NetworkImageView imageView;
		EducationGalleryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_items, null);
			holder = new EducationGalleryHolder();
			// WRAP_CONTENT for width and height. The params are Gallery's own type because
			// the row is hosted by a Gallery.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));// 设置图片的布局
			imageView = (com.android.volley.toolbox.NetworkImageView) convertView.findViewById(R.id.gallery_image11);
			holder.image = imageView;
			convertView.setTag(holder);
		} else {
			holder = (EducationGalleryHolder) convertView.getTag();
		}
		holder.image.setScaleType(ScaleType.FIT_XY);
		// The size check comes first so the modulo never divides by zero.
		if(items.size() > 0 && !StringUtil.isEmpty(items.get(position % items.size()).getAdImage())){
			if(UIUtil.isValidUrl(items.get(position % items.size()).getAdImage()))
				holder.image.setImageUrl(items.get(position % items.size()).getAdImage(),this.imageLoader);
		}
		holder.image.setScaleType(ScaleType.FIT_XY);
		if(items.size() > 0){
			// Reports the folded index of the view being built, e.g. position 5 with 3 items
			// reports 2.
			fragment.onPageSelected(position % items.size());
		}
		LogUtil.showLog("Position",position + "");
		return convertView;
	}
	
	class EducationGalleryHolder{
		NetworkImageView image;
	}
}
