/*
 * Opens the chat screen for a contact tapped in the flat contacts list, passing it as the
 * serializable extra personContacts. Tapping one's own entry only shows a refusal toast.
 */
package cn.teltaren.xxt.notice.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ContactChatClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ContactChatClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        ContactsInformation current = (ContactsInformation) view.getTag();
        if (current.getId() == BaseApplication.getCurrentRole().getUserId()) {
            Toast.makeText(adapter.context, "不能给自己发消息", Toast.LENGTH_LONG).show();
        } else {

            Bundle bundle = new Bundle();
            bundle.putSerializable("personContacts", current);

            // adapter.context must be an Activity here, or the cast throws ClassCastException.
            ActivityLauncher.startActivity((Activity) adapter.context, ActivityNames.chatActivity, bundle);


        }

    }
}
