/*
 * Negative-button handler for the delete confirmation. It does nothing itself; the dialog closes
 * through the button's default behavior.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.DialogInterface;

class TopicDeleteCancelListener implements DialogInterface.OnClickListener {
    final TopicDeleteClickListener parent;

    TopicDeleteCancelListener(TopicDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
