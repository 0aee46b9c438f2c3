/*
 * Dismisses the full-screen image dialog when its back button is tapped. The next image tap builds
 * a new dialog.
 */
package cn.teltaren.xxt.adapter;

import android.app.Dialog;
import android.view.View;

class DialogBackListener implements View.OnClickListener {
    final ChatMessageAdapter.MessageViewHolder holder;
    final Dialog dialog;
    DialogBackListener(ChatMessageAdapter.MessageViewHolder holder, Dialog dialog) {
        this.holder=holder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

        }
