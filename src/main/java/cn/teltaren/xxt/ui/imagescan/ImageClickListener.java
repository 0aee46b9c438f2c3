/*
 * Lets a tap on the thumbnail act on the cell's checkbox: it first runs the checkbox's click
 * listener, if one is set, then flips its checked state, which in turn fires the cell's
 * checked-change listener.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * <p/>
 * 描述：资源大图的监听
 * <p/>
 */
class ImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final ImageGridAdapter.ImageViewHolder holder;

    ImageClickListener(ImageGridAdapter adapter, ImageGridAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        holder.checkBox.callOnClick();

        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
    }
}
