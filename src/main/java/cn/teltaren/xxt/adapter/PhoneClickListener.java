/*
 * Handles taps on a contact row's phone icon. It reads the ContactsInformation from the view's tag
 * and shows a toast when the id equals the current user's id. Otherwise it sends the adapter's
 * handler a Message whose what is 2 and whose obj is the contact, and the handler does the
 * calling. The message is sent only for the four package names tested here.
 */
package cn.teltaren.xxt.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;

class PhoneClickListener implements View.OnClickListener {
    final ContactsInformationAdapter owner;

    PhoneClickListener(ContactsInformationAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        ContactsInformation information = (ContactsInformation) v.getTag();
        Message message = new Message();
        int id = information.getId();
        if (id == BaseApplication.getCurrentRole().getUserId()) {
            // Stops the user calling their own id.
            Toast.makeText(owner.context, "不能给自己打电话", Toast.LENGTH_LONG).show();
        } else if (owner.clientPackage.equals("cn.teltaren.xxt.guangdong")) {
            // All three branches send the same message and differ only in which package names they
            // accept.
            message.what = 2;
            message.obj = information;
            owner.handler.sendMessage(message);
        } else if (owner.clientPackage.equals("cn.teltaren.xxt")) {
            message.what = 2;
            message.obj = information;
            owner.handler.sendMessage(message);
        } else if (owner.clientPackage.equals("cn.teltaren.xxt.zhejiang") ||
                owner.clientPackage.equals("cn.teltaren.xxt.android.teacher")) {
            message.what = 2;
            message.obj = information;
            owner.handler.sendMessage(message);
        }
    }
}
