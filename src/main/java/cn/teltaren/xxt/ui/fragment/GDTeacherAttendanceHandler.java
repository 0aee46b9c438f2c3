/*
 * Handler that passes the arg1 of each message it receives to the fragment's refreshList; other
 * message fields are not read.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Handler;
import android.os.Message;

class GDTeacherAttendanceHandler extends Handler
{
  final GDTeacherAttendanceFragment fragment;

  GDTeacherAttendanceHandler(GDTeacherAttendanceFragment frag)
  {
    super();
    fragment = frag;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if(message != null)
      fragment.refreshList(message.arg1);
  }
}
