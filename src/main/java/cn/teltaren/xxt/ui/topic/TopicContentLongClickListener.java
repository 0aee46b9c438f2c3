/*
 * On a long press over topic content, shows a list dialog of the activity's copyMenuItems. The
 * choice goes to TopicCopyContentListener, which reaches the activity through this object's
 * activity field.
 */
package cn.teltaren.xxt.ui.topic;

import android.app.AlertDialog;
import android.view.View;

class TopicContentLongClickListener implements View.OnLongClickListener {
    final TopicDetailActivity activity;

    TopicContentLongClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setItems(this.activity.copyMenuItems, new TopicCopyContentListener(this));
        builder.create().show();
        // Returning false tells the view the long press was not consumed.
        return false;
    }
}
