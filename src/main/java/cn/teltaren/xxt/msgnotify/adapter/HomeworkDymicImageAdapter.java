/*
 * Backs a GridView of picked images plus a trailing add tile, with the number of cells capped at
 * maxCount. getView binds each cell and gives it helper objects that hold this adapter.
 * ImageLoadCallback fills in cells whose loads finish later, and ImageMeasureListener records the
 * measured cell size in touchPoint, which later loads pass to ImageLoader2. The click listeners
 * preview or delete images. These helpers read and change images, gridView, context and touchPoint
 * directly, so those fields are package-visible, and the list object is the one the caller passed
 * in.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.ImageLoader2;
import cn.teltaren.xxt.ui.pic.MyImageView;

import java.util.List;

/**
 * 动态发表里添加的图片
 * 
 */
@SuppressLint("NewApi")
public class HomeworkDymicImageAdapter extends BaseAdapter {
	Context context;
	List<Image> images;
	private LayoutInflater inflater;
	GridView gridView;
	private int maxCount;
    /**
     * Holds the cell width and height from the last measurement; it stays at 0,0 until a
     * MyImageView reports its size.
     */
    Point touchPoint = new Point(0, 0);
	
	public HomeworkDymicImageAdapter(Context context, List<Image> images, GridView gridView, int max) {
		this.images = images;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.gridView=gridView;
		this.maxCount = max;
	}

	public int getCount() {
		// Adds one cell for the add tile while below the cap. With 3 images and max 9 the count is
		// 4; at 9 images it is 9 and no add tile shows.
		return this.images.size()<maxCount?images.size()+1:maxCount;
	}

	public Object getItem(int position) {
		// Returns the position itself, not an Image.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dymic_image_adapter, null);
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			holder = new ImageViewHolder();
			holder.image = (MyImageView) convertView.findViewById(R.id.dymic_image);
			// Set once per inflated view, so every recycled cell keeps reporting its size into
			// touchPoint.
			holder.image.setOnMeasureListener(new ImageMeasureListener(this));
			holder.deleteMark=(ImageView) convertView.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// The cell right after the last image is the add tile. Its icon differs when no image has
		// been picked yet, and it is made neither clickable nor long-clickable.
		if(position==images.size()){
			holder.deleteMark.setVisibility(View.GONE);
			if(images.size()==0){
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.homework_add_no_pic_icon));
			}else{
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.homework_add_yes_pic_icon));
			}
			holder.image.setLongClickable(false);
			holder.image.setClickable(false);
		}else{
			Image item = images.get(position);
			holder.image.setLongClickable(true);
			holder.image.setClickable(true);
			String path=item.getFilePath();
			// The path becomes the view's tag so that ImageLoadCallback can find this view later
			// with findViewWithTag. A recycled cell gets the new path, so a late load for its old
			// path no longer matches it.
			holder.image.setTag(path);
			if(StringUtil.isEmpty(path)){
				//do nothing
			}else{
				// If ImageLoader2 returns no bitmap at once, a placeholder shows and
				// ImageLoadCallback may fill the cell later.
				Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path, touchPoint, new ImageLoadCallback(this));
				if(bitmap!=null){
					holder.image.setImageBitmap(bitmap);
				} else {
				    holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
				}
			}
			LogUtil.showLog("HomeworkDymicImageAdapter", "图片路径=="+path);
			final ImageView view=holder.deleteMark;
			//添加删除的按钮
			holder.image.setOnLongClickListener(new ImageLongClickListener(this, view));
			// Both listeners capture this position. getView rebinds them on every call, so they
			// follow the image the cell currently shows.
			holder.image.setOnClickListener(new ImagePreviewClickListener(this, position));
			holder.deleteMark.setTag(""+position);
			holder.deleteMark.setOnClickListener(new ImageDeleteClickListener(this, position));
			// Delete marks show from the start only for two package names; elsewhere they stay
			// hidden until a long press.
			if("cn.teltaren.xxt.android.teacher".equals(context.getPackageName())
					||"cn.teltaren.xxt.zhejiang".equals(context.getPackageName())){
				holder.deleteMark.setVisibility(View.VISIBLE);
			}else{
				holder.deleteMark.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	static class ImageViewHolder {
		MyImageView image;
		TextView textView;
		ImageView deleteMark;//删除按钮
	}
	
}
