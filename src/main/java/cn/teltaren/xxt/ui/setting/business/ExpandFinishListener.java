/*
 * Closes BusinessExpandListActivity when the view is tapped, with no other effect.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.view.View;

class ExpandFinishListener implements View.OnClickListener{
    final BusinessExpandListActivity activity;
    ExpandFinishListener(BusinessExpandListActivity activity){
        this.activity =activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
