package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Comparator;

class GroupNameComparator
  implements Comparator<ContactsGroups>
{
  GroupNameComparator(ContactsParentHandler paramContactsParentHandler)
  {
  }

  @Override
  public int compare(ContactsGroups paramContactsGroups1, ContactsGroups paramContactsGroups2)
  {
    // The ordering is case-sensitive by String.compareTo, and a null name throws.
    return paramContactsGroups1.getName().compareTo(paramContactsGroups2.getName());
  }
}
