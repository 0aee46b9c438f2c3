/*
 * Click handler that collapses the list's current group, then posts a ReattachRunnable on the
 * current thread's looper. That runnable removes the dummy view from the container and adds it
 * back after onClick has returned.
 */
package cn.teltaren.xxt.notice.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import cn.teltaren.xxt.adapter.AnimatedExpandableListView;

class CollapseClickListener implements View.OnClickListener {
    final AnimatedExpandableListView listView;
    final FrameLayout container;

    CollapseClickListener(AnimatedExpandableListView listView, FrameLayout container) {
        this.listView = listView;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        listView.collapseGroup(listView.groupPosition);

        // Re-attach the dummy view to the container once the collapse has been posted
        Handler handler = new Handler();
        handler.post(new ReattachRunnable(this));
    }
}
