/*
 * Touch handler that stops the activity's voice input when a finger lifts off the view.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final TeacherCreateMsgNotifyActivityGD activity;

    EditTouchListener(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Voice input stops when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.stopVoiceInput();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
