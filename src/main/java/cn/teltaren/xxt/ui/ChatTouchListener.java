package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  ChatTouchListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Hides the face and image panels. Returning false lets the touched
   * view still handle the event.
   */
  public boolean onTouch(View v, MotionEvent event)
  {
    if (activity.viewPagerLayout.getVisibility() == View.VISIBLE)
      activity.viewPagerLayout.setVisibility(View.GONE);
    if (activity.imageLayout.getVisibility() == View.VISIBLE)
      activity.imageLayout.setVisibility(View.GONE);
    // The scroll is posted, so it runs after this touch has been handled.
    activity.handler.post(new ScrollToBottomRunnable(this));
    return false;
  }
}
