package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

class DismissPanelsTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  DismissPanelsTouchListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  /**
   * Runs on every touch action. It closes the keyboard and hides both panels. Returning false
   * leaves the event to the view.
   */
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    KeyboardUtility.closeKeyboard(activity);
    if (activity.imageLayout.getVisibility() == 0)
      activity.imageLayout.setVisibility(8);
    if (activity.viewPagerLayout.getVisibility() == 0)
      activity.viewPagerLayout.setVisibility(8);
    return false;
  }
}
