/*
 * Forwards every touch on the message button to handleTouch and returns false, so the view still
 * processes the event itself.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * MsgActivity的消息按钮触摸监听器
 */
class MsgActivityTouchListener implements View.OnTouchListener {
    final MsgActivity activity;

    MsgActivityTouchListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.handleTouch();
        return false;
    }

}
