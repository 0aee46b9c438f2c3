/*
 * Drives audioRecorder from touches on the record control: pressing starts a recording, and
 * lifting or cancelling stops it. Only one recording is allowed. Once audioBeans holds one, every
 * touch just shows a toast and the recorder is not touched.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;

/**
 * 语音录音
 *
 */
class VoiceTouchListener implements View.OnTouchListener {
    final HomeworkCreateActivity activity;

    VoiceTouchListener(HomeworkCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.audioBeans.size() >= 1) {
            ToastUtil.showToast(activity.getApplicationContext(), "只能发送一段语音,长按可以删除语音！");
        } else {
            // Masking with ACTION_MASK drops the pointer-index bits, so the action can be compared
            // against the plain constants.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    KeyboardUtility.closeKeyboard(activity);
                    // The audioAdded flag stops a repeated ACTION_DOWN from starting the recorder
                    // twice. ACTION_UP stops it regardless of the flag.
                    if (!activity.audioAdded) {
                        activity.audioRecorder.startRecording();//开始录音
                        activity.audioAdded = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.audioRecorder.stopRecording();//停止录音
                    activity.audioAdded = false;
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
