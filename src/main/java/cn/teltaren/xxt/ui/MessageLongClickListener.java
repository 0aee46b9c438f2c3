/*
 * A long press on a chat row opens ChatActivity's copy popup for that row, with the position
 * shifted down by one, and consumes the event.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ChatActivity activity;

  MessageLongClickListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.showCopyPopup(view, position - 1);
    return true;
  }
}
