/*
 * On a long click, shows a dialog of the activity's menuItems, and a ContentCopyListener built on
 * this listener handles the chosen item.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {

    CommentLongClickListener(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public boolean onLongClick(View arg0) {
        Dialog alertDialog = new AlertDialog.Builder(activity).
        setItems(activity.menuItems, new ContentCopyListener(this)).
        create();  
        alertDialog.show();
        // Returning false leaves the long click unconsumed, so the view's default long-press
        // handling can still run.
        return false;
    }

}
