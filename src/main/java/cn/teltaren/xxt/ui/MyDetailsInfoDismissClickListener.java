/*
 * Click listener that only dismisses the AlertDialog passed to its constructor; onClick acts on
 * nothing else.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * MyDetailsInfoJX的关闭按钮监听器
 */
class MyDetailsInfoDismissClickListener implements View.OnClickListener {
    final MyDetailsInfoActivityJX activity;
    final AlertDialog dialog;

    MyDetailsInfoDismissClickListener(MyDetailsInfoActivityJX activity,
            AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
