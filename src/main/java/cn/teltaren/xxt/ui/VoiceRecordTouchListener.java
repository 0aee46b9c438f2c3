package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

class VoiceRecordTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  VoiceRecordTouchListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Masking with 0xFF drops the pointer index. 0 is ACTION_DOWN, 1 ACTION_UP, 3 ACTION_CANCEL.
    switch (0xFF & paramMotionEvent.getAction())
    {
    case 0:
      // The flag keeps a repeated down event from starting a second recording.
      if (!activity.isRecording)
      {
        activity.audioRecorder.startRecording();
        activity.isRecording = true;
      }
      break;
    case 1:
    case 3:
      activity.audioRecorder.stopRecording();
      activity.isRecording = false;
      break;
    default:
      break;
    }
    return false;
  }
}
