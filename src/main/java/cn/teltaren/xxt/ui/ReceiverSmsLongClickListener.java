/*
 * Long-press handler that asks the receiver adapter to redraw its rows.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

/**
 * 长按监听
 */
class ReceiverSmsLongClickListener implements View.OnLongClickListener {
    final ReceiverSmsPersonActivity activity;

    ReceiverSmsLongClickListener(ReceiverSmsPersonActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        activity.adapter.notifyDataSetChanged();
        // Returning false leaves the long press unconsumed, so other handlers such as a context
        // menu can still act on it.
        return false;
    }
}
