/*
 * Dialog button handler that confirms the pending JavaScript confirm result whatever button it is
 * bound to, so the page's confirm call returns true.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmDialogListener implements DialogInterface.OnClickListener {
    final PublicWebActivity.WebChromeHandler owner;
    final JsResult result;

    JsConfirmDialogListener(PublicWebActivity.WebChromeHandler owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
