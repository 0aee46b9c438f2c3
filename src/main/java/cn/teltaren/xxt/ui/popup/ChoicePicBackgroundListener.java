package cn.teltaren.xxt.ui.popup;

import android.view.View;

/**
 * No-op click listener on the picture menu body. Registering it makes the body consume clicks.
 */
class ChoicePicBackgroundListener implements View.OnClickListener {
    final choicePicPopup popup;

    ChoicePicBackgroundListener(choicePicPopup popup) {
        this.popup = popup;
    }

    // Consumes clicks on the dialog layout so they do not close the popup.
    @Override public void onClick(View v) {
    }
}
