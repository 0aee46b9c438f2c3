package cn.teltaren.xxt.ui.popup;

import android.view.View;

/**
 * No-op click listener on the dialog body. Registering it makes the body consume clicks.
 */
class DeletePopupBackgroundListener implements View.OnClickListener {
    final DeletePopup popup;

    DeletePopupBackgroundListener(DeletePopup popup) {
        this.popup = popup;
    }

    // Consumes clicks on the dialog layout so they do not close the popup.
    @Override public void onClick(View v) {
    }
}
