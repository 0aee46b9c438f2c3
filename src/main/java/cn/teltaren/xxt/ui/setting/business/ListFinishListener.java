/*
 * Closes BusinessListActivity when tapped, with no transition override or other effect.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.view.View;

class ListFinishListener implements View.OnClickListener{
    final BusinessListActivity activity;
    ListFinishListener(BusinessListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
