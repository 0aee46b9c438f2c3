/*
 * Removes the image at the captured position from the adapter's shared list, then calls
 * notifyDataSetChanged so the grid rebinds and each later image moves up one cell.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
    final HomeworkDymicImageAdapter owner;
    final int position;
    
    ImageDeleteClickListener(HomeworkDymicImageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        //删除该图片
        owner.images.remove(position);
        owner.notifyDataSetChanged();
    }
}
