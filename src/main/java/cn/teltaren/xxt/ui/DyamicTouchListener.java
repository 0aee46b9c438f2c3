/*
 * Press-to-talk for the record button: a press closes the keyboard and emoji panel and starts
 * recording, and lifting or cancelling stops it.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

/**
 * 语音录制按钮的触摸监听
 */
class DyamicTouchListener implements View.OnTouchListener {
    final CreateDyamicActivity activity;

    DyamicTouchListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so multi-touch variants compare by action
        // alone.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                KeyboardUtility.closeKeyboard(activity);
                if (activity.emojiContainer.getVisibility() == View.VISIBLE) {
                    activity.emojiContainer.setVisibility(View.GONE);
                }
                // isKeyboardShown serves as the recording flag here, so a second down before an up
                // does not start recording again. Up and cancel clear it.
                if (!activity.isKeyboardShown) {
                    activity.audioRecorder.startRecording();
                    activity.isKeyboardShown = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.audioRecorder.stopRecording();
                activity.isKeyboardShown = false;
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
