/*
 * Removes the image at the position captured when its row was bound, then tells the grid to
 * redraw.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class ImageDeleteListener implements View.OnClickListener {
    final int position;
    final DymicImageAdapter adapter;

    ImageDeleteListener(DymicImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.images.remove(position);
        adapter.notifyDataSetChanged();
    }
}
