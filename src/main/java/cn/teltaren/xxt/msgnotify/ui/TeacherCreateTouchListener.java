/*
 * Touch listener that stops the voice view when the finger lifts and returns false, leaving the
 * event to the view's own handling.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.view.MotionEvent;
import android.view.View;

class TeacherCreateTouchListener implements View.OnTouchListener {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateTouchListener(TeacherCreateMsgNotifyActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.stopVoiceView();
        }
        return false;
    }

}
