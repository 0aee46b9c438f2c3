package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  ChatTouchListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  /**
   * Hides the face and image panels (0 is VISIBLE, 8 is GONE). Returning false lets the touched
   * view still handle the event.
   */
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (activity.viewPagerLayout.getVisibility() == 0)
      activity.viewPagerLayout.setVisibility(8);
    if (activity.imageLayout.getVisibility() == 0)
      activity.imageLayout.setVisibility(8);
    // The scroll is posted, so it runs after this touch has been handled.
    activity.handler.post(new ScrollToBottomRunnable(this));
    return false;
  }
}
