/*
 * Passes a click on one row's view to the adapter's handleClick, along with the row position
 * captured when the listener was made.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.view.View;

class TopTopicActionListener implements View.OnClickListener {
    final TopTopicAdapter adapter;
    final int position;

    TopTopicActionListener(TopTopicAdapter topTopicAdapter, int i) {
        this.adapter = topTopicAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.handleClick(this.position);
    }
}
