/*
 * Cancels the pending JavaScript prompt when its dialog is cancelled, so the page's prompt() call
 * returns null instead of text.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnCancelListener{
    private final JsPromptResult result;
    private final BrowserActivity.BrowserChromeClient a;
    JsPromptCancelListener(BrowserActivity.BrowserChromeClient a, JsPromptResult result) {
        this.a=a;
        this.result=result;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
