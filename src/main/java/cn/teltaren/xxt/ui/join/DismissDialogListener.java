/*
 * Click listener that closes the AlertDialog handed to its constructor whenever the view it is
 * attached to is clicked.
 */
package cn.teltaren.xxt.ui.join;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
    final InputStudentInfoActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(InputStudentInfoActivity activity, AlertDialog d)
    {
        this.activity = activity;
        dialog = d;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
