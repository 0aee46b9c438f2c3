/*
 * Shows or hides the soft keyboard for an activity. showKeyboardDelayed waits 500 ms on a one-shot
 * Timer thread and then runs ShowKeyboardTask. hideKeyboard closes the keyboard using the window
 * of the currently focused view. Both catch and print any exception instead of passing it on.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil {
    public static void showKeyboardDelayed(final EditText editText, final Activity activity) {
        try {
            final Timer timer = new Timer();
            final ShowKeyboardTask task = new ShowKeyboardTask(editText, activity);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Cancelling in finally ends the Timer's thread after its single run, even
                        // if the task throws.
                        timer.cancel();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            if (mInputMethodManager.isActive()) {
                // HIDE_NOT_ALWAYS asks the input method to hide unless the keyboard was opened
                // with SHOW_FORCED.
                mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
