/*
 * When the OK button is clicked, confirms the pending JavaScript confirm dialog, so the page's
 * confirm() call returns true.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener{
    private final JsResult result;
    private final BrowserActivity.BrowserChromeClient a;
    JsConfirmOkListener(BrowserActivity.BrowserChromeClient a, JsResult result) {
        this.a=a;
        this.result=result;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
