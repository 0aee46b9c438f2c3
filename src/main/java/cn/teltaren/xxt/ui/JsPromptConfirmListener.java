/*
 * When the positive button is clicked, answers the pending JavaScript prompt with the text typed
 * into prompt_input_field.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import cn.teltaren.xxt.R;

class JsPromptConfirmListener implements DialogInterface.OnClickListener{
    private final JsPromptResult result;
    private final View v;
    private final BrowserActivity.BrowserChromeClient a;
    JsPromptConfirmListener(BrowserActivity.BrowserChromeClient a, View v, JsPromptResult result) {
        this.a=a;
        this.v=v;
        this.result=result;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = ((EditText) v
                .findViewById(R.id.prompt_input_field))
                .getText().toString();
        result.confirm(value);
        // 输入内容有变化时通知隐藏输入框
        if (!a.browser.promptDefault.equals(value)) {
            Message msg = new Message();
            msg.what = 7;
            a.browser.uiHandler.sendMessage(msg);
        }
    }
}
