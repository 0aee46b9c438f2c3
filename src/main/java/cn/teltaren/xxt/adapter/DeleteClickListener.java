/*
 * Removes the image at the captured position from the ImageGridAdapter's list and refreshes the
 * grid, so later images move down one slot and are bound again with new positions.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    DeleteClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.images.remove(position);
        adapter.notifyDataSetChanged();
    }
}
