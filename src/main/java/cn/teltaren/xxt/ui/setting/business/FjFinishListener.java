/*
 * Closes BusinessListActivityFJ with a push-right animation; overridePendingTransition is called
 * right after finish so Android applies it to this exit.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.view.View;

import cn.teltaren.xxt.R;

class FjFinishListener implements View.OnClickListener{
    final BusinessListActivityFJ activity;
    FjFinishListener(BusinessListActivityFJ activity){
	    this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
