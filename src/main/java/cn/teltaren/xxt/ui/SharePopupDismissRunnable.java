package cn.teltaren.xxt.ui;

/** Dialog dismiss runnable */
class SharePopupDismissRunnable implements Runnable {
    final SharePopup sharePopup;

    SharePopupDismissRunnable(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    /**
     * Dismisses only while showing, so a late run after the dialog closed does nothing.
     */
    @Override
    public void run() {
        if (sharePopup.dialog.isShowing()) {
            sharePopup.dialog.dismiss();
        }
    }
}
