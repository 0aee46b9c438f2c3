/*
 * Reveals the row's delete mark on a long press and returns true, so the long press is consumed
 * and no click follows it.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageView imageView;
    final DymicImageAdapter adapter;

    ImageLongClickListener(DymicImageAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    public boolean onLongClick(View arg0) {
        imageView.setVisibility(View.VISIBLE);
        return true;
    }
}
