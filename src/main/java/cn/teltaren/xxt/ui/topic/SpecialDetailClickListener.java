/*
 * Forwards a click on its view to the special detail activity's onActionClick, so the activity
 * decides what the click does.
 */
package cn.teltaren.xxt.ui.topic;

import android.view.View;

class SpecialDetailClickListener implements View.OnClickListener {
    final SpecialDetailActivity activity;

    SpecialDetailClickListener(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onActionClick();
    }
}
