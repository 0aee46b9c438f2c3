/*
 * Long-click listener that only redraws the receiver adapter and returns false, so the long click
 * is not reported as consumed.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

class ReceiverDetailLongClickListener implements View.OnLongClickListener {

    final ReceiverDetailInfoActivity activity;

    ReceiverDetailLongClickListener(ReceiverDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.adapter.notifyDataSetChanged();
        return false;
    }
}
