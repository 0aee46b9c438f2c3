/*
 * Long-press handler that only redraws the member adapter. Returning false reports the long press
 * as not consumed.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class GroupDetailLongClickListener implements View.OnLongClickListener {

    final GroupDetailActivity activity;

    GroupDetailLongClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View view) {
        activity.adapter.notifyDataSetChanged();
        return false;
    }
}
