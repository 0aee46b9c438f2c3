/*
 * Opens the soft keyboard when KeyboardUtil.showKeyboardDelayed calls run directly from its own
 * timer task, rather than scheduling this one. Any exception is printed and swallowed.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final EditText editText;
    final Activity activity;

    ShowKeyboardTask(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            inputMethodManager.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.SHOW_FORCED);
            // toggleSoftInput flips the keyboard's current shown state. The EditText supplies only
            // the Context for the system service, while the window token comes from the activity's
            // focused view.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
