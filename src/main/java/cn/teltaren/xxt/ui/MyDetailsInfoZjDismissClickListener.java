/*
 * Click listener that only dismisses the AlertDialog passed to its constructor; onClick acts on
 * nothing else.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * MyDetailsInfoZJ的关闭按钮点击监听器
 */
class MyDetailsInfoZjDismissClickListener implements View.OnClickListener {
    final MyDetailsInfoActivityZJ activity;
    final AlertDialog dialog;

    MyDetailsInfoZjDismissClickListener(MyDetailsInfoActivityZJ activity,
            AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
