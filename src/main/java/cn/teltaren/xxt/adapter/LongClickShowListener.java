/*
 * Long-press handler that shows the given delete mark for the pressed image cell. It returns true
 * so the press is consumed and no click follows.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

class LongClickShowListener implements View.OnLongClickListener {
    final ImageGridAdapter adapter;
    final ImageView markView;

    LongClickShowListener(ImageGridAdapter adapter, ImageView markView) {
        this.adapter = adapter;
        this.markView = markView;
    }

    @Override
    public boolean onLongClick(View view) {
        this.markView.setVisibility(View.VISIBLE);
        return true;
    }
}
