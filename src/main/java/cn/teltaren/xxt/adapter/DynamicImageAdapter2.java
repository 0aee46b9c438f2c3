/*
 * Drives a grid of picked image thumbnails followed by one trailing add tile. getView attaches
 * listeners to each image cell that preview the image, reveal its delete mark on long press, and
 * remove it. ThumbSizeListener writes the measured cell size into thumbSize, which later
 * loadBitmap calls receive. ImageLoadListener finds the target cell in gridView by its file-path
 * tag to apply bitmaps that arrive later. The listeners read and change images and context
 * directly, so these fields are shared with them.
 */
package cn.teltaren.xxt.adapter;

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

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.ImageLoader2;
import cn.teltaren.xxt.ui.pic.MyImageView;

import cn.teltaren.xxt.R;

import java.util.List;

/**
 * 类描述：图片适配器
 */
@SuppressLint("NewApi")
public class DynamicImageAdapter2 extends BaseAdapter {
	static class DynamicImageHolder {
		ImageView deleteMark;
		MyImageView image;
		TextView label;
	}

	private LayoutInflater inflater;
	Context context;
	GridView gridView;
	List<Image> images = null;
	/**
	 * The thumbnail size requested from the loader starts at 70 by 70 and is overwritten in place
	 * once a cell measures itself.
	 */
	Point thumbSize = new Point(70, 70);

	public DynamicImageAdapter2(Context context, List<Image> images, GridView gridView) {
		super();
		this.context = context;
		this.images = images;
		inflater = LayoutInflater.from(this.context);
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		// One extra cell holds the add tile. With 3 images the count is 4: positions 0 to 2 are
		// images and position 3 is the add tile.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicImageHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dymic_image_adapter, null);
			holder = new DynamicImageHolder();
			holder.image = (MyImageView) convertView.findViewById(R.id.dymic_image);
			holder.image.setOnMeasureListener(new ThumbSizeListener(this));
			holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (DynamicImageHolder) convertView.getTag();
		}
		// The add tile cannot be clicked, and its icon differs depending on whether any image has
		// been picked yet.
		if (images.size() == 0 || position == images.size()) {
			// 设置“添加”按钮
			holder.deleteMark.setVisibility(View.GONE);//只有在长按的时候才出现此红叉
			holder.image.setLongClickable(false);
			holder.image.setClickable(false);
			holder.deleteMark.setEnabled(false);
			holder.image.setBackground(null);//去除背景
			//加号
			holder.image.setImageBitmap(null);
			if (images.size() == 0) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.homework_add_no_pic_icon));
			} else {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.homework_add_yes_pic_icon));
			}
		} else {
			
			holder.image.setBackground(null);//去除背景
			holder.image.setImageBitmap(null);//清除图片
			// 设置图片
			holder.image.setLongClickable(true);
			holder.image.setClickable(true);
			holder.deleteMark.setEnabled(true);
			String path = images.get(position).getFilePath();
			// The path tag lets ImageLoadListener find this cell with findViewWithTag when the
			// bitmap arrives; if the cell is rebound first, the tag no longer matches.
			holder.image.setTag(path);

			
			Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path, thumbSize, new ImageLoadListener(this));
			// A null result leaves the cell cleared; the listener passed in sets the image if the
			// loader calls back.
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			}
			
			LogUtil.showLog("SendDymicImageAdapter", "图片路径=="+path);
			final ImageView deleteImageView = holder.deleteMark;
			holder.image.setOnLongClickListener(new ImageLongClickListener3(this, deleteImageView));

			holder.image.setOnClickListener(new ImagePreviewListener(this, position));

			// 绑定删除监听和传递图片下标
			holder.deleteMark.setTag(position+"");
			// The position is captured now, so removal uses the index the cell had when it was
			// bound.
			holder.deleteMark.setOnClickListener(new ImageDeleteListener2(this, position));
			
			holder.deleteMark.setVisibility(View.GONE);//只有在长按的时候才出现此红叉
		}
		return convertView;
	}
}
