/*
 * After each edit, colours codeButton by the text length: grey below four characters, the confirm
 * drawable at exactly four.
 */
package cn.teltaren.xxt.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.R;

class QuickLoginCodeWatcher implements TextWatcher {

    final QuickLoginActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    QuickLoginCodeWatcher(QuickLoginActivity a) {
        activity = a;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int mark = s.length();
        selectionStart = activity.authKeyEdit.getSelectionStart();
        selectionEnd = activity.authKeyEdit.getSelectionEnd();

        // Example: typing a 3rd character gives grey, the 4th sets the drawable, and a 5th leaves
        // it as it is. Lengths above four never change the background.
        if (mark < 4) {
            activity.codeButton.setBackgroundColor(Color.GRAY);
        } else if (mark == 4) {
            activity.codeButton.setBackgroundResource(R.drawable.public_sure_icon);
        }
    }
}
