/*
 * Handles taps on the search-result list of ContactsActivity. In selection mode (formIdentify 1)
 * it flips the contact's check flag and keeps checkedContacts and checkedContactIds in step, then
 * refreshes the list and the checked UI. In browse mode (0) it opens the contact's details. Any
 * other formIdentify value is ignored.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 搜索结果列表的项目点击监听器
 */
class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;

    ContactsItemClickListener(ContactsActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (activity.formIdentify == 1) {
            // Mode 1 reads from searchResults and mode 0 reads from searchAdapter.getItem. Both
            // rely on the position matching the list that ContactsSearchRunnable passed to the
            // adapter with setData.
            ContactsInformation contacts = activity.searchResults.get(arg2);
            if (contacts.isCheck()) {
                contacts.setCheck(false);
                activity.checkedContacts.remove(contacts);
                activity.checkedContactIds.remove("" + contacts.getDefineid());
            } else {
                contacts.setCheck(true);
                activity.checkedContacts.add(contacts);
                activity.checkedContactIds.add("" + contacts.getDefineid());
            }

            activity.searchAdapter.notifyDataSetChanged();
            activity.updateCheckedUI();
        } else if (activity.formIdentify == 0) {
            ContactsInformation contacts = activity.searchAdapter.getItem(arg2);
            Intent intent = new Intent(activity, ContactsDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userdetais", contacts);
            bundle.putInt("index", 1);
            bundle.putString("type", "2");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}
