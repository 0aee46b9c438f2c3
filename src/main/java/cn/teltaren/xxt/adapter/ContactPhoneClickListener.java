/*
 * Handles taps on a contact's phone icon: for the guangdong, base, zhejiang and teacher package
 * names it hands the contact to the adapter's handler as message 2, and for the gz package it
 * opens the dialer itself.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.bean.ContactsInformation;

class ContactPhoneClickListener implements View.OnClickListener {
    final ContactsExpandableAdapter adapter;

    ContactPhoneClickListener(ContactsExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsInformation contact = (ContactsInformation) view.getTag();
        // For a package name that matches none of the branches, nothing is sent and nothing is
        // started.
        Message msg = new Message();
        if (adapter.appPackage.equals("cn.teltaren.xxt.guangdong")) {
            msg.what = 2;
            msg.obj = contact;
            adapter.handler.sendMessage(msg);
        } else if (adapter.appPackage.equals("cn.teltaren.xxt")) {
            msg.what = 2;
            msg.obj = contact;
            adapter.handler.sendMessage(msg);
        } else if (adapter.appPackage.equals("cn.teltaren.xxt.zhejiang") || adapter.appPackage.equals("cn.teltaren.xxt.android.teacher")) {
            msg.what = 2;
            msg.obj = contact;
            adapter.handler.sendMessage(msg);
        } else if (adapter.appPackage.equals("teltaren.xxt.gz")) {
            // ACTION_DIAL only fills the number into the dialer and the user still places the
            // call; a phone of 123 becomes the URI tel:123.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
            adapter.activity.startActivity(intent);
        }
    }
}
