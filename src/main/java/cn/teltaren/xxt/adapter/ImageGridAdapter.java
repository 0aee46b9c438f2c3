/*
 * Grid adapter for a list of picked images plus one extra trailing cell that shows an add-picture
 * icon. Each image cell loads its bitmap through ImageLoader2 at the size last measured by
 * MyImageView. It tags the view with the file path so ImageLoadCallback can find that view when a
 * load finishes. A long press reveals a delete mark, a tap opens a preview and the mark removes
 * the image. The helper listener classes read and write the package-visible fields images,
 * context, gridView and imageSize.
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

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.ImageLoader2;
import cn.teltaren.xxt.ui.pic.MyImageView;

import java.util.List;

@SuppressLint("NewApi")
public class ImageGridAdapter extends BaseAdapter {
    List<Image> images;
    Context context;
    private LayoutInflater inflater;
    GridView gridView;
    /**
     * One size shared by every cell: ImageMeasureListener overwrites it whenever any image view is
     * measured, and it is passed to the loader as the target size. It stays 0,0 until the first
     * measure.
     */
    Point imageSize = new Point(0,0);

    public ImageGridAdapter(Context ctx, List<Image> images, GridView gridView) {
        this.images = images;
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // One more than the image count, for the add cell: with 3 images, positions 0 to 2 are
        // images and 3 is the add cell.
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
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (view == null) {
            view = inflater.inflate(
                    R.layout.dymic_image_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (MyImageView) view
                    .findViewById(R.id.dymic_image);
            // Set only when a view is inflated; the listener just writes the shared size, so a
            // recycled view needs no new one.
            viewHolder.image.setOnMeasureListener(new ImageMeasureListener(this));

            viewHolder.deleteMark = (ImageView) view
                    .findViewById(R.id.delete_markView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        LogUtil.showLog("HomeworkDymicImageAdapter", "下标：" + position);
        LogUtil.showLog("HomeworkDymicImageAdapter", "集合：" + images.size());
        // The add cell clears its tag so that a late callback for the path a recycled view used to
        // show cannot find this view by tag and overwrite the icon.
        if (position == images.size()) {
            viewHolder.image.setTag(null);
            viewHolder.deleteMark.setVisibility(View.GONE);
            viewHolder.image.setImageBitmap(BitmapFactory
                    .decodeResource(context.getResources(),
                            R.drawable.homework_add_yes_pic_icon));
            viewHolder.image.setLongClickable(false);
            viewHolder.image.setClickable(false);
        } else {
            Image image = images.get(position);
            viewHolder.image.setLongClickable(true);
            viewHolder.image.setClickable(true);
            String imagePath = image.getFilePath();
            // The path tag must be set before loading, because the callback finds the target view
            // by this tag.
            viewHolder.image.setTag(imagePath);
            // An empty path sets no bitmap, so a recycled view keeps whatever it showed before.
            if (!StringUtil.isEmpty(imagePath)) {
                // A non-null result is shown at once. On null, a placeholder is set, and the
                // ImageLoadCallback passed in can later replace it by path.
                Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(imagePath,imageSize, new ImageLoadCallback(this));
                if(bitmap!=null){
                    viewHolder.image.setImageBitmap(bitmap);
                }else {
                    viewHolder.image
                            .setImageResource(R.drawable.friends_sends_pictures_no);
                }
            }

            LogUtil.showLog("HomeworkDymicImageAdapter", "图片路径==" + imagePath);

            final ImageView markView = viewHolder.deleteMark;

            viewHolder.image.setOnLongClickListener(new LongClickShowListener(this, markView));
            // 点击实现预览大图
            viewHolder.image.setOnClickListener(new ImagePreviewClickListener(this, position));
            viewHolder.deleteMark.setTag(position + "");
            viewHolder.deleteMark.setOnClickListener(new DeleteClickListener(this, position));

            // The mark is hidden on every bind, so a mark revealed by a long press disappears once
            // the cell is bound again, for example after a deletion.
            viewHolder.deleteMark.setVisibility(View.GONE);
        }
        return view;
    }

    static class ViewHolder {
        MyImageView image;
        TextView text;
        ImageView deleteMark;
    }

}
