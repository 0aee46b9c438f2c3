/*
 * Lists homework replies as rows with the replier's name, the comment and a grid of image
 * thumbnails. For each reply with images, getView builds two parallel arrays in one pass:
 * thumbnails for the nested ImageGridAdapter3 and originals for a ReplyImageClickListener. Tapping
 * thumbnail i therefore calls openImages, which launches the image pager at index i over the
 * full-size images.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.ReplyItemsBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.ui.image.NoScrollGridView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ReplyListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ReplyItemsBean> data;
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	ReplyItemsBean replyItem;
	int index;
	long itemId;

	public ReplyListAdapter(Context context, List<ReplyItemsBean> data) {
		this.context = context;
		this.itemId = itemId;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount can always call size().
		if (data == null) {
			this.data = new ArrayList<ReplyItemsBean>();
		} else {
			this.data = data;
		}
	}
	
	/**设置数据
	 * @param data
	 */
	public void setData(List<ReplyItemsBean> data){
		this.data = null;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	/** 获取回复项数据
	 * @param position
	 * @return
	 */
	public ReplyItemsBean getReplyItem(int position) {

		return data.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getReplyItem(position);
	}

	@Override
	public long getItemId(int position) {

		// Positions double as ids, so ids do not stay with an item when the data changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater
					.inflate(R.layout.homework_reply_item, null);
			holder = new ReplyViewHolder();

			holder.nameView = (TextView) convertView
					.findViewById(R.id.reply_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.reply_content);
			holder.imagesGrid=(NoScrollGridView)convertView.findViewById(R.id.gridView_pic);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

		ReplyItemsBean reply =getReplyItem(position);
		holder.nameView.setText(reply.getUsername());
		holder.contentView.setText(reply.getComment());
		
		//绑定图片
		Collection<Image> imageCollection = reply.getImages();
		
		if(imageCollection != null && imageCollection.size()>0){
			
			Iterator<Image> imagesIterator = imageCollection.iterator();

			String[] imageUrls = new String[imageCollection.size()];
			//为预览图片设置
			String[] _imageUrls = new String[imageCollection.size()];
			
            int index = 0;
            
			// Both arrays are filled in iteration order, which keeps index i of the thumbnails
			// aligned with index i of the originals.
			while(imagesIterator.hasNext()){
				
				Image image = imagesIterator.next();

				imageUrls[index] = image.getThumb();
				
				_imageUrls[index] = image.getOriginal();
				
				index++;
			}

			ImageGridAdapter3 imageAdapter = new ImageGridAdapter3(imageUrls,context);

			holder.imagesGrid.setAdapter(imageAdapter);
			holder.imagesGrid.setOnItemClickListener(new ReplyImageClickListener(this, _imageUrls));
		} else {
			// Clearing the adapter and listener stops a recycled row from showing or opening the
			// images of the reply it last held.
			holder.imagesGrid.setAdapter(null);
			holder.imagesGrid.setOnItemClickListener(null);
		}
		
		
		return convertView;
	}
	
	/**打开图片预览
	 * @param position
	 * @param imageUrls
	 */
	   
	final void openImages(int position,String[] imageUrls){
		
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException. The pager receives the start index as "image_index" and the URLs as
		// "image_urls".
		ActivityLauncher.startNewTaskActivity((Activity)context,
				 ActivityNames.imagePagerActivity,"image_index",position,"image_urls",imageUrls);
		
	}

	public static class ReplyViewHolder {
		TextView nameView;
		TextView contentView;
		NoScrollGridView imagesGrid;
	}

}
