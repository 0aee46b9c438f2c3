/*
 * Collapses the group at the list view's groupPosition when clicked, then posts a ViewReattacher
 * built from this listener to a new Handler, so that step runs only after this click callback has
 * returned.
 */
package cn.teltaren.xxt.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

class CollapseGroupClickListener implements android.view.View.OnClickListener {

    CollapseGroupClickListener(AnimatedExpandableListView animatedExpandableListView, FrameLayout frameLayout)
    {
        listView = animatedExpandableListView;
        layout = frameLayout;
    }

    public void onClick(View v)
    {
        listView.collapseGroup(listView.groupPosition);
        (new Handler()).post(new ViewReattacher(this));
    }

    final AnimatedExpandableListView listView;
    final FrameLayout layout;
}
