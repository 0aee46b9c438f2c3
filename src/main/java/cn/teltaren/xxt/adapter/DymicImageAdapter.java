/*
 * Shows a grid of local images, each with a hidden delete mark, and loads their bitmaps through
 * ImageLoader2. getView tags each image view with its file path, so ImageLoadCallback2 can find
 * the matching view in gridView when a load finishes. ImageSizeListener overwrites imageSize as
 * views are measured, and later loads request that size. A long press reveals the delete mark, a
 * tap on the mark removes the item through ImageDeleteListener, and a tap on the image opens a
 * pager of all images through ImageClickListener3.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.ImageLoader2;
import cn.teltaren.xxt.ui.pic.MyImageView;

import java.util.List;

/**
 * 图片适配器
 */
@SuppressLint("NewApi")
public class DymicImageAdapter extends BaseAdapter {

    List<Image> images;
    Context context;
    private LayoutInflater inflater;
    GridView gridView;
    /**
     * Requested bitmap size; it starts at 70x70, and ImageSizeListener overwrites it in place with
     * a measured view's width and height.
     */
    Point imageSize = new Point(70, 70);

    public DymicImageAdapter(Context context, List<Image> images, GridView gridView) {
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        final Image image = images.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dymic_image_adapter, null);
            holder = new ViewHolder();
            holder.image = (MyImageView) convertView.findViewById(R.id.dymic_image);
            holder.image.setOnMeasureListener(new ImageSizeListener(this));
            holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String filePath = image.getFilePath();

        // A recycled view receives the new path here, so a callback arriving later for its old
        // path no longer finds it by tag.
        holder.image.setTag(filePath);
        Bitmap b = ImageLoader2.getInstance()
                .loadBitmap(filePath, imageSize, new ImageLoadCallback2(this));

        // On null the view keeps its previous bitmap until the callback finds it by tag.
        if (b != null)
            holder.image.setImageBitmap(b);
        LogUtil.showLog("DymicImageAdapter", "图片路径==" + filePath);
        //长按显示删除标记
        final ImageView deleteMark = holder.deleteMark;
        holder.image.setOnLongClickListener(new ImageLongClickListener(this, deleteMark));
        holder.image.setOnClickListener(new ImageClickListener3(this, position));

        //显示删除指定项
        holder.deleteMark.setTag("" + position);
        holder.deleteMark.setOnClickListener(new ImageDeleteListener(this, position));
        // Hidden on every bind, so a mark revealed by a long press does not carry over to the
        // row's next item.
        holder.deleteMark.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder {
        ImageView deleteMark;
        MyImageView image;
        TextView title;
    }
}
