/*
 * Makes the given delete mark visible on a long press and returns true, so the press counts as
 * handled and no normal click follows it.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageLongClickListener implements View.OnLongClickListener {
    final HomeworkDymicImageAdapter owner;
    final ImageView view;
    
    ImageLongClickListener(HomeworkDymicImageAdapter owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public boolean onLongClick(View arg0) {
        view.setVisibility(View.VISIBLE);
        return true;
    }
}
