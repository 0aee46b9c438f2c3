/*
 * On a long press, opens a list dialog of the activity's copyMenuItems. The choice is handled by
 * SpecialCopyItemListener, which reaches the activity through this listener.
 */
package cn.teltaren.xxt.ui.topic;

import android.app.AlertDialog;
import android.view.View;

class SpecialItemLongClickListener implements View.OnLongClickListener {
    final SpecialDetailActivity activity;

    SpecialItemLongClickListener(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setItems(this.activity.copyMenuItems, new SpecialCopyItemListener(this));
        builder.create().show();
        // Returning false reports the long press as not consumed by this listener.
        return false;
    }
}
