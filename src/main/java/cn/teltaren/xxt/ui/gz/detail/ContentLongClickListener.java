/*
 * On a long press of the topic content, shows a list dialog built from activity.dialogItems, and
 * CopyContentListener handles the choice.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.app.AlertDialog;
import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
    final TopicDetailActivity activity;

    ContentLongClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View arg0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.mContext);
        builder.setItems(activity.dialogItems, new CopyContentListener(this));
        builder.create().show();
        // Returning false leaves the long click unconsumed in Android's event handling.
        return false;
    }
}
