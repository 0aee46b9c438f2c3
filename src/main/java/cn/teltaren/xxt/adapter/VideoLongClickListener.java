/*
 * Reveals the row's delete mark on a long press; returning false leaves the long press unconsumed.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

class VideoLongClickListener implements View.OnLongClickListener {
    final DymicVideoAdapter adapter;
    final ImageView deleteMark;

    VideoLongClickListener(DymicVideoAdapter adapter, ImageView deleteMark) {
        this.adapter = adapter;
        this.deleteMark = deleteMark;
    }

    public boolean onLongClick(View arg0) {
        deleteMark.setVisibility(View.VISIBLE);
        return false;
    }
}
