/*
 * Feeds a grid of picked images followed by one trailing add-picture cell. Each image cell loads
 * its thumbnail through ImageLoader2, sized by the shared size point that MyImageView measurements
 * fill in. The cell is tagged with its file path so ThumbLoadCallback can find it when an
 * asynchronous load ends. Per-cell listeners open the picture pager on a tap, reveal the delete
 * mark on a long press and remove the image when the mark is tapped.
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
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.ImageLoader2;
import cn.teltaren.xxt.ui.pic.MyImageView;

import cn.teltaren.xxt.R;

import java.util.List;

@SuppressLint("NewApi")
public class DynamicImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	/**
	 * 动态图片集合
	 */
	List<Image> images;
	GridView gridView;

	public DynamicImageAdapter(Context context, List<Image> images,
			GridView gridView) {
		this.images = images;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		// The extra slot is the add cell; with no images the count is 1 and position 0 is the add
		// cell.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Image.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by all cells and overwritten on every measure, so the last measured cell decides the
	 * requested size; it stays 0 by 0 until a cell is measured.
	 */
	Point size = new Point(0, 0);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicImageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dymic_image_adapter, null);
			holder = new DynamicImageViewHolder();
			holder.image = (MyImageView) convertView
					.findViewById(R.id.dymic_image);
			holder.image.setOnMeasureListener(new ImageMeasureListener2(this));
			holder.deleteMark = (ImageView) convertView
					.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (DynamicImageViewHolder) convertView.getTag();
		}

		LogUtil.showLog("HomeworkDymicImageAdapter", "下标：" + position);
		LogUtil.showLog("HomeworkDymicImageAdapter", "集合：" + images.size());
		// Position images.size() is the add cell; its icon depends on whether any image is picked.
		if (position == images.size()) {
			holder.deleteMark.setVisibility(View.GONE);
			if (images.size() == 0) {
				// 没有图片
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.homework_add_no_pic_icon));
			} else {
				// 有图片
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.homework_add_yes_pic_icon));
			}
			// With clicking turned off, listeners left on a recycled image cell are not triggered
			// by touches on the add cell.
			holder.image.setLongClickable(false);
			holder.image.setClickable(false);
		} else {

			Image image = images.get(position);
			// 点击事件
			holder.image.setLongClickable(true);
			holder.image.setClickable(true);

			String path = image.getFilePath();
			// ThumbLoadCallback looks the view up by this tag; a rebound view carries the newer
			// path, so a late result for the old path no longer matches it.
			holder.image.setTag(path);

			if (!StringUtil.isEmpty(path)) {
				Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path,
						size, new ThumbLoadCallback(this));
				if (bitmap != null) {
					holder.image.setImageBitmap(bitmap);
				} else {
					holder.image
							.setImageResource(R.drawable.friends_sends_pictures_no);
				}
			}

			LogUtil.showLog("HomeworkDymicImageAdapter", "图片路径==" + path);
			// 长按事件
			final ImageView markView = holder.deleteMark;
			holder.image
					.setOnLongClickListener(new ImageLongClickListener2(this, markView));
			// Fresh listeners are attached on each bind so they hold the current position.
			holder.image.setOnClickListener(new ImageClickListener4(this, position));
			holder.deleteMark.setTag(position + "");
			holder.deleteMark.setOnClickListener(new DeleteClickListener4(this, position));

			// Hidden on each bind, so a mark revealed by a long press does not carry over to a
			// recycled cell.
			holder.deleteMark.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class DynamicImageViewHolder {
		/**
		 * 显示图片
		 */
		MyImageView image;

		/**
		 * 显示文本
		 */
		TextView text;

		/**
		 * 删除标记
		 */
		ImageView deleteMark;
	}

}
