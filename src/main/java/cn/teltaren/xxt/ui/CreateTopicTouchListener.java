/*
 * Handles press-to-record touches. A down press hides the keyboard and the bottom panel and starts
 * recording once, and a release or cancel stops it. Returning false lets the view also process the
 * touch itself.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

class CreateTopicTouchListener implements View.OnTouchListener {

    final CreateTopicActivity activity;
    CreateTopicTouchListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking drops the pointer index bits. Secondary-pointer events keep their own POINTER
		// action codes, so no case below matches them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 按下时关闭软键盘
			KeyboardUtility.closeKeyboard(activity);
			if (activity.bottomPanel.getVisibility() == View.VISIBLE) {
				activity.bottomPanel.setVisibility(View.GONE);
			}
			// pressed makes repeated DOWN events call onPress once, until UP or CANCEL resets it.
			if (!activity.pressed) {
				activity.pressHandler.startRecording();
				activity.pressed = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// stopRecording runs on every up or cancel, even if this gesture never started a
			// recording.
			activity.pressHandler.stopRecording();
			activity.pressed = false;
			break;
		}
		return false;
	}
	
};
