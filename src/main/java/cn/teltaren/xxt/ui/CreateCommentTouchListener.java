package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

/**
 * Touch事件监听  开始/结束语音录制
 *
 */
class CreateCommentTouchListener implements View.OnTouchListener {
	
	final CreateCommentActivity activity;

    CreateCommentTouchListener(CreateCommentActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// initialized prevents a second startRecording while the press is held. ACTION_UP or
		// ACTION_CANCEL stops recording and clears the flag. Returning false lets the view still
		// receive the touch.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				KeyboardUtility.closeKeyboard(activity);
				/**
				 * 表情面板展开时将其收起
				 */
				if (activity.emojiLayout.getVisibility() == View.VISIBLE) {
					activity.emojiLayout.setVisibility(View.GONE);
				}
				/**
				 * 开始录音
				 */
				if (!activity.initialized) {
					activity.recordHelper.startRecording();
					activity.initialized = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				/**
				 * 录制结束
				 */
				activity.recordHelper.stopRecording();
				activity.initialized = false;
			default:
				break;
		}
		return false;
	}
}
