/*
 * Sends a click on a top-topic row to the adapter's handleClick, using the position fixed when the
 * listener was created for that row.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.view.View;

class TopTopicClickListener implements View.OnClickListener {
    final TopTopicAdapter adapter;
    final int position;

    TopTopicClickListener(TopTopicAdapter topTopicAdapter, int i) {
        this.adapter = topTopicAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.handleClick(this.position);
    }
}
