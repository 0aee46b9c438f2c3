package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Comparator;

/**
 * Orders contact groups by case-sensitive String.compareTo on their names. A null name throws
 * NullPointerException.
 */
class GroupNameComparator
  implements Comparator<ContactsGroups>
{
  GroupNameComparator(ContactsParentHandler handler)
  {
  }

  @Override
  public int compare(ContactsGroups group1, ContactsGroups group2)
  {
    return group1.getName().compareTo(group2.getName());
  }
}
