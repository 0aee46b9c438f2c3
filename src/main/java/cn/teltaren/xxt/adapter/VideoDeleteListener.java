/*
 * Removes the clip at the position captured when its row was bound, then redraws the list.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class VideoDeleteListener implements View.OnClickListener {
    final DymicVideoAdapter adapter;
    final int position;

    VideoDeleteListener(DymicVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
