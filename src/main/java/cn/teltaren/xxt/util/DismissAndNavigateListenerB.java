/*
 * Click handler that closes the given dialog and then starts ActivityNames.openActivity. The
 * stored Context is cast to Activity, so it must be one.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class DismissAndNavigateListenerB implements View.OnClickListener {
    final AlertDialog dialog;
    final Context context;

    DismissAndNavigateListenerB(AlertDialog alertDialog, Context ctx) {
        this.dialog = alertDialog;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ActivityLauncher.startActivityByAction((Activity) context, ActivityNames.openActivity);
    }
}
