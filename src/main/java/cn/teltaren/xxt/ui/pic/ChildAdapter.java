/*
 * Backs the grid of images inside one album, where each cell has a thumbnail and a checkbox.
 * Selection lives in the static MainImageActivity.selectedPaths, so each bound cell takes its
 * checked state from its path rather than from the reused view. Taps on the image and changes to
 * the box go through ChildClickListener and ChildCheckListener, which enforce maxCount and report
 * the new count to handler. Thumbnails load through ImageLoader2 at the size held in imageSize,
 * which ChildSizeListener updates.
 */
package cn.teltaren.xxt.ui.pic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildAdapter extends BaseAdapter {
    private List<String> paths;
    protected LayoutInflater inflater;
    /**
     * Written in place by ChildSizeListener and read by queued load tasks; it stays 0 by 0,
     * meaning no downsampling, until a cell has been measured.
     */
    Point imageSize = new Point(0, 0);
    GridView gridView;
    /**
     * Maps a grid position to a checked flag; ChildCheckListener reads it to decide whether to
     * animate, and getCheckedPositions reads it too.
     */
    HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    Handler handler;

    /**
     * Upper bound on the number of selected paths, which ChildCheckListener compares against the
     * size of selectedPaths.
     */
    int maxCount;
    Context context;

    public ChildAdapter(Context context,Handler handler,
            List<String> paths, GridView gridView,int maxCount) {
        this.context = context;
        this.paths = paths;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.maxCount = maxCount;
    }

    
    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = paths.get(position);
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.grid_child_item1, null);
            holder = new ChildViewHolder();
            holder.imageView = (MyImageView) convertView
                    .findViewById(R.id.child_image);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.child_checkbox);
            holder.imageView.setOnMeasureListener(new ChildSizeListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        
        // 复用的视图先解除旧监听并清除勾选
        holder.checkBox.setOnCheckedChangeListener(null);
        // With the listener detached, these setChecked calls do not reach ChildCheckListener, so
        // restoring the state neither edits selectedPaths nor sends a count message.
        holder.checkBox.setChecked(false);
        // The whole selection is scanned for every bound cell, so binding takes longer as more
        // paths are selected.
        for(String selectPath : MainImageActivity.selectedPaths){
        	if(path.equals(selectPath)){
        		holder.checkBox.setChecked(true);
        	}
        }
        
        holder.imageView.setTag(path);
        // New listeners are attached on each bind so that they capture this cell's current path
        // and position, not those it had before it was reused.
        holder.imageView.setOnClickListener(new ChildClickListener(this, holder));

        holder.checkBox.setOnCheckedChangeListener(new ChildCheckListener(this, holder, path, position));

        Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path, imageSize,
                new ChildImageCallback(this));
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap);
        }else{
        	 holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
	final void playScaleAnimation(View v) {
        // Both axes use the same fourteen keyframes: the view grows from half size to 1.3 and
        // settles back at 1.0 within 150 ms.
        float arg[] = new float[] { .5f, .6f, .7f, .8f, .9f, 1.0f, 1.1f, 1.2f,
                1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(v, "scaleX", arg),
                ObjectAnimator.ofFloat(v, "scaleY", arg));
        as.setDuration(150);
        as.start();
    }

    public static class ChildViewHolder {
        public MyImageView imageView;
        public CheckBox checkBox;
    }

    public List<Integer> getCheckedPositions() {
        
        List<Integer> checkedPositions = new ArrayList<Integer>();
        // The result follows HashMap iteration order, not position order, and leaves out positions
        // mapped to false.
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                checkedPositions.add(entry.getKey());
            }
        }
        return checkedPositions;
    }
}
