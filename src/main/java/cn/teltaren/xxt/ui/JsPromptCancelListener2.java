/*
 * Cancel handler for a JavaScript prompt dialog: cancelling it by back press or outside tap
 * cancels the pending result, so the page's prompt call returns null.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener2 implements DialogInterface.OnCancelListener {
    final PublicWebActivity.WebChromeHandler owner;
    final JsPromptResult result;

    JsPromptCancelListener2(PublicWebActivity.WebChromeHandler owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
