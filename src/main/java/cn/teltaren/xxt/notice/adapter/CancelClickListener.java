/*
 * Handles the negative button of the delete confirmation dialog; its empty onClick leaves the
 * dialog's own dismissal as the only effect.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) { 
    }

    CancelClickListener(DeleteClickListener listener) {
        super();

        adapter = listener;
    }

    final DeleteClickListener adapter;

}
