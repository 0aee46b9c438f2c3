/*
 * Dismisses the full-screen image dialog when the enlarged picture itself is tapped, so any tap on
 * the image closes it.
 */
package cn.teltaren.xxt.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ChatMessageAdapter.MessageViewHolder holder;
    final Dialog dialog;
    DialogDismissListener(ChatMessageAdapter.MessageViewHolder holder, Dialog dialog) {
        this.holder=holder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
