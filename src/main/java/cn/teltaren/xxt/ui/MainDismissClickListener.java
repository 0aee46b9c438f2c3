/*
 * Click listener that only dismisses the AlertDialog it was built with; onClick uses no other
 * state.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * MainActivity的取消按钮点击监听器
 */
class MainDismissClickListener implements View.OnClickListener{
    final MainActivity activity;
    final AlertDialog dialog;
    MainDismissClickListener(MainActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
