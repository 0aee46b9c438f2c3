/*
 * Supplies the cells of one group's image grid: each cell shows a local image loaded through
 * Universal Image Loader and a checkbox whose state mirrors whether the cell's name is in the
 * ContactsHelper checked set. paths and names are parallel lists indexed by position; paths drive
 * the image and the count, names drive selection. Per-cell listeners created in getView write back
 * to the checked set and post counts to handler, and measuredSize is updated by the image views'
 * measure callbacks.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.view.MyGridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Last measured size of a cell image; shared by all cells, so it holds whichever cell measured
     * last.
     */
    Point measuredSize = new Point(0, 0);
    protected LayoutInflater inflater;
    private List<String> paths;// 地址
    private ContentResolver contentResolver;
    List<String> names;// 名称
    /**
     * Decodes with an integer sample factor and RGB_565, two bytes per pixel instead of four for
     * ARGB_8888, and keeps results in the memory cache.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    private SimpleImageLoadingListener loadingListener = new LoadingCompleteListener(
            this);
    private MyGridView gridView;
    private ImageGroup group;
    Handler handler;
    Context context;
    int maxCount;

    public ImageGridAdapter(Context context, Handler handler, List<String> paths, List<String> names, ImageGroup group, MyGridView gridView, int maxSelectable) {
        this.paths = paths;
        this.names = names;
        this.gridView = gridView;
        this.group = group;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        contentResolver = context.getContentResolver();
        this.context = context;
        this.maxCount = maxSelectable;
    }

    @Override
    public int getCount() {
        // A null path list yields an empty grid rather than an exception.
        return paths != null ? paths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (paths != null)
            return paths.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        String path = paths.get(position);
        // names must be at least as long as paths, since both are read at the same position.
        String name = names.get(position);

        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.grid_group_item2, null);
            holder.image = (MyImageView2) convertView.findViewById(R.id.group_image1);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            holder.image.setOnMeasureListener(new GridMeasureListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();

            // A recycled cell still shows its previous image; resetting to the placeholder keeps
            // it from showing until the new load finishes.
            holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
        }

        holder.image.setTag(path);

        // Wraps the plain path as a file-scheme URI, the form ImageLoader takes for local files.
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(path);
        ImageLoader.getInstance().displayImage(imageUrl, holder.image,
                displayOptions, loadingListener);

        // Detaching the listener first keeps the setChecked calls below from being handled as user
        // input and changing the checked set for a recycled cell.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (ContactsHelper.getCheckedIds() != null) {
            for (String checkedId : ContactsHelper.getCheckedIds()) {
                if (name.equals(checkedId)) {
                    holder.checkBox.setChecked(true);
                }
            }
        }

        holder.image.setOnClickListener(new ImageClickListener(this, holder));
        holder.checkBox
                .setOnCheckedChangeListener(new ImageCheckedChangeListener(
                        this, position, holder));
        holder.checkBox.setTag(name);

        // Sets the final state either way, so a recycled cell that was checked is cleared when its
        // new name is not in the set.
        if (ContactsHelper.getCheckedIds().contains(name)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * 存放控件
     */
    public static class ImageViewHolder {
        public TextView label;
        public TextView subLabel;
        public MyImageView2 image;
        public CheckBox checkBox;
    }

}
