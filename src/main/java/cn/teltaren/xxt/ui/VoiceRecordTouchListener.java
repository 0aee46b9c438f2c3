/*
 * Push-to-talk for ChatActivity: pressing the record view starts the audio recorder, and releasing
 * or cancelling the touch stops it, with isRecording tracking the state.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

class VoiceRecordTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  VoiceRecordTouchListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    // Masking with ACTION_MASK drops the pointer index.
    switch (MotionEvent.ACTION_MASK & event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // The flag keeps a second ACTION_DOWN from starting a recording that is already under way.
      if (!activity.isRecording)
      {
        activity.audioRecorder.startRecording();
        activity.isRecording = true;
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      activity.audioRecorder.stopRecording();
      activity.isRecording = false;
      break;
    default:
      break;
    }
    return false;
  }
}
