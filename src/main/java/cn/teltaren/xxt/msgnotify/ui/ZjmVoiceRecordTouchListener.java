package cn.teltaren.xxt.msgnotify.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;

/**
 * Records one voice clip while the record view is held on the ZJM screen. ACTION_DOWN closes the
 * keyboard and starts voiceRecorder, and ACTION_UP or ACTION_CANCEL stops it. isRecording keeps a
 * repeated down event from starting a second recording.
 */
class ZjmVoiceRecordTouchListener implements View.OnTouchListener{
	final TeacherCreateMsgNotifyActivityZJM activity;
	ZjmVoiceRecordTouchListener(TeacherCreateMsgNotifyActivityZJM ac){
		this.activity = ac;
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (activity.audioList.size() >= 1) {
        	ToastUtil.showToast(activity.getApplicationContext(), "只能发送一段语音,长按可以删除语音！");
			return false;
		}
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			KeyboardUtility.closeKeyboard(activity);
			if (!activity.isRecording){
				activity.voiceRecorder.startRecording();
				activity.isRecording = true;
			
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.voiceRecorder.stopRecording();
			activity.isRecording = false;
		default:
			break;
		}
		// The event is never consumed, so the view's own touch handling still runs after this
		// listener.
		return false;
	}
};
