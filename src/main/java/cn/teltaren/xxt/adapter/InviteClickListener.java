/*
 * Handles taps on a contact row's invite label by posting message what=3, with the tagged contact
 * as obj, to the adapter's handler.
 */
package cn.teltaren.xxt.adapter;

import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.bean.ContactsInformation;

class InviteClickListener implements View.OnClickListener {
    final ContactsAdapter3 adapter;

    InviteClickListener(ContactsAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsInformation Contacts = (ContactsInformation) view.getTag();
        Message msg = new Message();
        // Only these three flavors post; for any other flavor a tap does nothing.
        if(adapter.appFlavor.equals("com.kuaike.app")||adapter.appFlavor.equals("cn.qtong.xxt.shandong")|| adapter.appFlavor.equals("cn.teltaren.xxt.hebei")){
            msg.what = 3;
            msg.obj = Contacts;
            adapter.handler.sendMessage(msg);
        }

    }
}
