/*
 * Click handler for the popup's favorite item: it closes the popup and starts a favorite request
 * for the activity's account id.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class MessDetailsLoadClickListener implements View.OnClickListener {
    final PublicAccountMessDetailsActivity activity;

    MessDetailsLoadClickListener(PublicAccountMessDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        // A null or empty accountId is replaced with "1" and written back to the activity, so
        // later listeners see it too. A non-numeric id makes parseInt throw.
        if (activity.accountId == null || activity.accountId
                .equals("")) {
            activity.accountId = "1";
        }
        PublicAccountMessDetailsActivity.requestFavorite(activity,
                Integer.parseInt(activity.accountId));
    }
}
