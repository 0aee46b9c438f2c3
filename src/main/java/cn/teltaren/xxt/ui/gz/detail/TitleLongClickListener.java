/*
 * On a long press of the topic title, shows a list dialog built from activity.dialogItems, and
 * CopyTitleListener handles the choice.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.app.AlertDialog;
import android.view.View;

class TitleLongClickListener implements View.OnLongClickListener {
    final TopicDetailActivity activity;

    TitleLongClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View arg0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.mContext);
        builder.setItems(activity.dialogItems, new CopyTitleListener(this));
        builder.create().show();
        // Returning false leaves the long click unconsumed in Android's event handling.
        return false;
    }
}
