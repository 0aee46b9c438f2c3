/*
 * On a long press on the topic title, shows a list dialog of the activity's copyMenuItems and
 * routes the choice to TopicCopyTitleListener.
 */
package cn.teltaren.xxt.ui.topic;

import android.app.AlertDialog;
import android.view.View;

class TopicTitleLongClickListener implements View.OnLongClickListener {
    final TopicDetailActivity activity;

    TopicTitleLongClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setItems(this.activity.copyMenuItems, new TopicCopyTitleListener(this));
        builder.create().show();
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
