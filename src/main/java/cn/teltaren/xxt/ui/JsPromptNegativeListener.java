/*
 * Cancels the pending JavaScript prompt when the negative button is clicked. The page's prompt()
 * call then returns null, the same result as cancelling the dialog.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptNegativeListener implements DialogInterface.OnClickListener{
    private final JsPromptResult result;
    private final BrowserActivity.BrowserChromeClient a;
    JsPromptNegativeListener(BrowserActivity.BrowserChromeClient a, JsPromptResult result) {
        this.a=a;
        this.result=result;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
