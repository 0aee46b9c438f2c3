/*
 * Feeds a grid with images: each position maps to one path string in the list, and each cell is
 * inflated from the share-picture layout and filled by the shared Universal Image Loader.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 分享图库
 */
public class ImageGridAdapter extends BaseAdapter{

	private Context context;
	private List<String> imagePaths;
	/**
	 * Shared singleton loader, looked up when each adapter is created.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private class ViewHolder{
		TextView labelView;
		TextView detailView;
		TextView extraView;
	}
	
	public ImageGridAdapter(Context context, List<String> imagePaths){
		this.context = context;
		this.imagePaths = imagePaths;
	}
	
	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh cell without using convertView, then displayImage loads the
		// path at this position into the cell's iv image view.
		View itemView = View.inflate(context, R.layout.grid_view_item_share_pic, null);
		imageLoader.displayImage(imagePaths.get(position), (ImageView)itemView.findViewById(R.id.iv));
		return itemView;
	}
}
