/*
 * Click handler that closes the given dialog, then opens ActivityNames.businessExpandListActivity
 * with a Bundle whose boolean "flag" is true. The stored Context is cast to Activity, so it must
 * be one.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

final class DismissAndOpenActivityListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Context context;

    DismissAndOpenActivityListener(AlertDialog alertDialog, Context ctx) {
        this.dialog = alertDialog;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", true);
        ActivityLauncher.startActivity((Activity) context, ActivityNames.businessExpandListActivity, bundle);
    }
}
