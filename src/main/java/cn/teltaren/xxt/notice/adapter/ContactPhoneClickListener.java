/*
 * Flat-list version of the phone tap. It takes the contact from the view tag and, if that contact
 * is not the signed-in user, posts what 2 with the contact as obj to the ContactsAdapter handler.
 * Nothing is posted for package names outside the four tested.
 */
package cn.teltaren.xxt.notice.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;

class ContactPhoneClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ContactPhoneClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsInformation current = (ContactsInformation) view.getTag();
        Message msg = new Message();
        // A matching user id shows a toast and ends the tap without a message.
        if (current.getId() == BaseApplication.getCurrentRole().getUserId()) {
            Toast.makeText(adapter.context, "不能给自己打电话", Toast.LENGTH_LONG).show();
        } else {

            if (adapter.appPackage.equals("cn.teltaren.xxt.guangdong")) {
                msg.what = 2;
                msg.obj = current;
                adapter.handler.sendMessage(msg);
            } else if (adapter.appPackage.equals("cn.teltaren.xxt")) {
                msg.what = 2;
                msg.obj = current;
                adapter.handler.sendMessage(msg);
            } else if (adapter.appPackage.equals("cn.teltaren.xxt.zhejiang") || adapter.appPackage.equals("cn.teltaren.xxt.android.teacher")) {
                msg.what = 2;
                msg.obj = current;
                adapter.handler.sendMessage(msg);
            }
        }

    }
}
