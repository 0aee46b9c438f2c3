/*
 * Closes the soft keyboard through KeyboardUtility whenever the message list is touched.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

/**
 * Touch listener for the CommunicationActivity message list that closes the keyboard.
 */
class KeyboardCloseTouchListener implements View.OnTouchListener {
    final CommunicationActivity activity;

    KeyboardCloseTouchListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtility.closeKeyboard(this.activity);
        // Returning false leaves the touch unconsumed, so the list's scrolling, clicks and long
        // clicks still receive it.
        return false;
    }
}
