/*
 * Button handler for a JavaScript prompt dialog that sends the text the user typed back to the
 * page as the prompt's return value.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import cn.teltaren.xxt.R;

class JsPromptConfirmListener2 implements DialogInterface.OnClickListener {
    final PublicWebActivity.WebChromeHandler owner;
    final View view;
    final JsPromptResult result;

    JsPromptConfirmListener2(PublicWebActivity.WebChromeHandler owner, View view, JsPromptResult result) {
        this.owner = owner;
        this.view = view;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The stored view must contain an EditText with id prompt_input_field; without one,
        // findViewById returns null and the chained call throws a NullPointerException before the
        // result is confirmed.
        String value = ((EditText) view.findViewById(R.id.prompt_input_field)).getText().toString();
        result.confirm(value);
    }
}
