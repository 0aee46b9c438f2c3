/*
 * On a click, collapses the group the list view records as expanded. It then posts a
 * ViewMoveRunnable to the current thread's looper, so the runnable runs after this click handler
 * returns.
 */
package cn.teltaren.xxt.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

class ExpandCollapseClickListener implements View.OnClickListener {
    final AnimatedExpandable4AttendanceListView listView;
    final FrameLayout panel;

    ExpandCollapseClickListener(AnimatedExpandable4AttendanceListView lv, FrameLayout fl) {
        this.listView = lv;
        this.panel = fl;
    }

    @Override
    public void onClick(View v) {
        listView.collapseGroup(listView.expandedGroup);
        Handler handler = new Handler();
        handler.post(new ViewMoveRunnable(this));
    }
}
