/*
 * On any touch in ChatActivity, closes the soft keyboard and hides the image and face panels if
 * they are shown.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

class DismissPanelsTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  DismissPanelsTouchListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    KeyboardUtility.closeKeyboard(activity);
    if (activity.imageLayout.getVisibility() == View.VISIBLE)
      activity.imageLayout.setVisibility(View.GONE);
    if (activity.viewPagerLayout.getVisibility() == View.VISIBLE)
      activity.viewPagerLayout.setVisibility(View.GONE);
    // Returning false leaves the event to the touched view, so that view still receives it.
    return false;
  }
}
