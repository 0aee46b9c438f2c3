/*
 * Dialog button handler that cancels the pending JavaScript prompt result, giving the same result
 * as dismissing the dialog but from a button.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptPositiveCancelListener implements DialogInterface.OnClickListener {
    final PublicWebActivity.WebChromeHandler owner;
    final JsPromptResult result;

    JsPromptPositiveCancelListener(PublicWebActivity.WebChromeHandler owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
