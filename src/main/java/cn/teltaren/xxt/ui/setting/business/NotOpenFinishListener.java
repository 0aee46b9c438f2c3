/*
 * Closes BusinessNotOpenActivity through finish when tapped, without a transition override or any
 * other step.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.view.View;

class NotOpenFinishListener implements View.OnClickListener{

    final BusinessNotOpenActivity activity;
    NotOpenFinishListener(BusinessNotOpenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.finish();
    }
}
