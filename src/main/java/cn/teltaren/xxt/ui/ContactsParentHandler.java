/*
 * Builds the parent contacts screen on the handler's looper. Value 1 sets button and search
 * visibility from formIdentify, then sorts groupList by name. It also drops the user's own entry
 * when formIdentify is 1 and marks sort-letter headings, then binds a new
 * ContactsExpandableAdapter. Value 2 either finishes the activity when waitingForExit is set or
 * reloads groups from contactsData. The position field is only added to and decremented here,
 * never reset.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ContactsExpandableAdapter;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ContactsParentHandler extends Handler
{
  final ContactsParentActivity activity;

  ContactsParentHandler(ContactsParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (msg.what == 1)
    {
      if (this.activity.groupType == 0)
        ;
      this.activity.searchEdit.setVisibility(View.VISIBLE);
      // A positive formIdentify shows the cancel and finish buttons, and shows the selection bar
      // only when checkedContacts is non-empty. Zero or a negative value shows the back button
      // instead.
      if (this.activity.formIdentify > 0)
      {
        this.activity.cancelButton.setVisibility(View.VISIBLE);
        this.activity.finishButton.setVisibility(View.VISIBLE);
        if (this.activity.checkedContacts.size() > 0)
        {
          this.activity.addHorizonLayout.setVisibility(View.VISIBLE);
          // The count text comes from the session's contacts group list, not from checkedContacts.
          // It is left unchanged when that group or its list is null.
          ContactsGroups contactsGroup = UserSession.getInstance().getContactsGroup();
          if ((contactsGroup != null) && (contactsGroup.getContactsGroupsList() != null))
            this.activity.checkCountView.setText("已选择（" + contactsGroup.getContactsGroupsList().size() + "）人");
        }
        else
        {
          this.activity.addHorizonLayout.setVisibility(View.GONE);
        }
      }
      else
      {
        this.activity.backButton.setVisibility(View.VISIBLE);
      }
      this.activity.expandAdapter = new ContactsExpandableAdapter(this.activity, this.activity.formIdentify, this.activity.handler);
      this.activity.expandAdapter.setAppPackage(this.activity.pkName);
      this.activity.expandAdapter.setMode(this.activity.role.getUserType());
      // Names are compared with String.compareTo, so the order is case-sensitive by UTF-16 code
      // unit, and a null name throws NullPointerException.
      Collections.sort(this.activity.groupList, new GroupNameComparator(this));
      for (ContactsGroups group : this.activity.groupList)
      {
        String str = "";
        List<ContactsInformation> contacts = group.getContactsGroupsList();
        // position grows by each group's full size before own entries are removed, then drops by
        // one per removal. For groups of 3 and 2 with the user in the first, it ends 4 higher.
        if (contacts != null)
          this.activity.position = (contacts.size() + this.activity.position);
        if (contacts == null)
          continue;
        Iterator<ContactsInformation> iterator = contacts.iterator();
        while (iterator.hasNext())
        {
          ContactsInformation contact = iterator.next();
          // Own entry is hidden from the list
          if ((this.activity.formIdentify == 1) && (contact != null) && (contact.getId() == this.activity.role.getUserId()))
          {
            // Iterator.remove allows editing while walking. The user's entry is removed from the
            // group's own list, so it is gone from the data, not just from the view.
            iterator.remove();
            this.activity.position--;
            continue;
          }
          // Show the sort letter only on the first contact of each letter
          if ((str != null) && (contact.getContactSort() != null))
          {
            // str holds the previous sort key and restarts empty for each group, so the first
            // keyed contact of every group shows a heading. Keys A, A, B give true, false, true,
            // and contacts with a null key leave str and their flag untouched.
            if (str.equals(""))
              contact.setShowSort(true);
            else if (!str.equals(contact.getContactSort()))
              contact.setShowSort(true);
            else
              contact.setShowSort(false);
            str = contact.getContactSort();
          }
        }
      }
      this.activity.expandAdapter.setGroups(this.activity.groupList);
      this.activity.expandableListView.setAdapter(this.activity.expandAdapter);
      // Auto-expands only when there is exactly one group.
      if ((this.activity.groupList != null) && (this.activity.groupList.size() <= 1) && (this.activity.groupList.size() > 0))
        this.activity.expandableListView.expandGroup(0);
      DialogUtil.closeProgressDialog();
    }
    else if (msg.what == 2)
    {
      // The flag is cleared before finishing, so a later value-2 message reloads groups instead of
      // exiting again.
      if (this.activity.waitingForExit)
      {
        this.activity.waitingForExit = false;
        DialogUtil.closeProgressDialog();
        this.activity.finish();
      }
      else
      {
        this.activity.loadGroups(this.activity.contactsData);
      }
    }
    super.handleMessage(msg);
  }
}
