/*
 * Click handler that dismisses whatever dialog activity.dialog holds at the moment of the click.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class GroupDetailDismissListener implements View.OnClickListener {

    final GroupDetailActivity activity;

    GroupDetailDismissListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
