/*
 * Handler that passes the arg1 of each message it receives to the fragment's refreshFunctionList;
 * what and obj are not read.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Handler;
import android.os.Message;

class GDTeacherAtSchoolHandler extends Handler
{

    final GDTeacherAtSchoolFragment fragment;

    GDTeacherAtSchoolHandler(GDTeacherAtSchoolFragment frag)
    {
        // The no-argument Handler constructor binds to the Looper of the creating thread.
        super();
        fragment = frag;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message != null)
            fragment.refreshFunctionList(message.arg1);
    }
}
