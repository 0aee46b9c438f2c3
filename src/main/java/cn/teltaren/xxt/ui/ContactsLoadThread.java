/*
 * Background thread that builds ContactsActivity.groupList from a ContactsBean. It first seeds the
 * selection from the session's contact group, then loads the contacts of each kept group from
 * ContactsDao. It marks and filters those contacts and sorts them by pinyin. Finally it totals the
 * contacts and posts code 1 to the handler. It writes checkedContacts, checkedContactIds,
 * checkedGroupIds, groupList and totalCount, which the handler later reads on the UI thread.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.utils.ContactsPinyinComparator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 异步加载通讯录数据的线程
 */
class ContactsLoadThread extends Thread {
    final ContactsActivity activity;
    final ContactsBean bean;

    ContactsLoadThread(ContactsActivity act, ContactsBean bean) {
        activity = act;
        this.bean = bean;
    }

    @Override
    public void run() {
        // With a null bean nothing is loaded and code 1 is never posted, so the handler never
        // builds the adapter or closes the progress dialog.
        if (bean != null) {
            // Contacts already chosen in the session are recorded first, so the per-contact loop
            // below can pre-check them by their defineid string.
            ContactsGroups group = UserSession.getInstance().getContactsGroup();
            if (group != null) {
                List<ContactsInformation> contactlist = group.getContactsGroupsList();
                for (ContactsInformation info : contactlist) {
                    activity.checkedContacts.add(info);
                    activity.checkedContactIds.add(info.getDefineid() + "");
                }
            }

            Iterator<ContactsGroups> list = bean.getGroups().iterator();
            if (list != null) {
                while (list.hasNext()) {
                    ContactsGroups contactsGroups = list.next();
                    // Groups whose belong value is "0" are skipped. getBelong() must not return
                    // null here, because equals is called on it.
                    if (contactsGroups.getBelong().equals("0")) {
                        continue;
                    }

                    // Groups of type 22 are never added to groupList.
                    if (contactsGroups.getType() == 22) {
                        continue;
                    }

                    // In isAddGroup modes "2" and "3", type-1 groups are dropped. The groups that
                    // remain load their contacts through the DAO query that excludes type 1.
                    if (activity.isAddGroup != null && (activity.isAddGroup.equals("2") || activity.isAddGroup.equals("3")) && contactsGroups.getType() == 1) {
                        continue;
                    }
                    if (null != contactsGroups) {
                        List<ContactsInformation> contactlist = null;
                        try {

                            if (null != activity.isAddGroup && (activity.isAddGroup.equals("2") || activity.isAddGroup.equals("3"))) {
                                contactlist = ContactsDao.getInstance(activity.context).getContactsInGroupExcludingType1(contactsGroups.getId());
                            } else {
                                contactlist = ContactsDao.getInstance(activity.context).getContactsByGroupId(contactsGroups.getId());
                            }

                            // A group whose query returns null or no contacts never enters
                            // groupList.
                            if (null != contactlist && contactlist.size() > 0) {
                                List<ContactsInformation> infoList = new ArrayList<ContactsInformation>();
                                // Rewriting defineid, pre-checking and filtering happen only when
                                // formIdentify is above 0. In browse mode the contacts stay
                                // exactly as the DAO returned them.
                                if (activity.formIdentify > 0) {
                                    Iterator<ContactsInformation> it = contactlist.iterator();

                                    while (it.hasNext()) {
                                        ContactsInformation contacts = it.next();
                                        // The defineid must match the ids recorded from the
                                        // session above. The "cn.teltaren.xxt" flavor uses the
                                        // contact id alone; others join group and contact id, e.g.
                                        // group "12" and contact 345 give "12;345".
                                        if (activity.pkName.equals("cn.teltaren.xxt")) {
                                            contacts.setDefineid(contacts.getId() + "");
                                        } else {
                                            contacts.setDefineid(contactsGroups.getId() + ";" + contacts.getId());
                                        }

                                        // A contact can only be set to checked here, never
                                        // cleared. A match needs the exact string that was
                                        // recorded earlier, such as "12;345" in the joined format.
                                        if (activity.checkedContactIds.contains("" + contacts.getDefineid())) {
                                            contacts.setCheck(true);
                                        }

                                        // isAddGroup "0" or "2" drops contacts whose xxtEnable is
                                        // 0. All other contacts stay in the displayed list.
                                        if (null != activity.isAddGroup) {
                                            if ("0".equals(activity.isAddGroup) || "2".equals(activity.isAddGroup)) {
                                                if (contacts.getXxtEnable() == 0) {
                                                    // Removing through the iterator takes the contact
                                                    // out of contactlist itself, which becomes the
                                                    // group's list, without a
                                                    // ConcurrentModificationException.
                                                    it.remove();
                                                }
                                            } else if (activity.isAddGroup.equals("1")) {
                                                infoList.add(contacts);
                                            }
                                        } else {
                                            infoList.add(contacts);
                                        }

                                    }

                                    // 处理选中ID
                                    activity.checkedGroupIds = UserSession.getInstance().getSelectedIds();
                                    // A group whose id is among the session's selected ids starts
                                    // out checked.
                                    if (activity.checkedGroupIds != null && activity.checkedGroupIds.size() > 0) {
                                        if (activity.checkedGroupIds.contains(contactsGroups.getId())) {
                                            if (activity.checkedGroupIds.contains(contactsGroups.getId())) {
                                                contactsGroups.setCheckGroup(true);
                                            }
                                        }
                                    }
                                }
                                // The size check above runs before filtering. A group whose
                                // contacts were all removed because xxtEnable is 0 is therefore
                                // still added, with an empty list.
                                contactsGroups.setContactsGroupsList(contactlist);
                                activity.groupList.add(contactsGroups);

                                //根据拼音进行排序
                                Iterator<ContactsGroups> it = activity.groupList.iterator();
                                while (it.hasNext()) {
                                    ContactsGroups filterContactsGroups = it.next();
                                    List<ContactsInformation> filterContactlist = filterContactsGroups.getContactsGroupsList();
                                    for (ContactsInformation temp : filterContactlist) {
                                        temp.setPinyin(activity.characterParser.getSelling(temp.getName()));
                                    }
                                    Collections.sort(filterContactlist, new ContactsPinyinComparator());

                                }
                            }
                        } catch (SQLException e) {
                            // A DAO failure for one group is only logged. That group is left out
                            // and loading continues with the next one.
                            e.printStackTrace();
                        }
                    }

                }
            }

            // totalCount is added onto its current value and is not reset here. For example,
            // groups with 5 and 3 contacts add 8.
            if (activity.groupList != null && activity.groupList.size() > 0) {
                Iterator<ContactsGroups> list1 = activity.groupList.iterator();
                while (list1.hasNext()) {
                    ContactsGroups contactsGroups = list1.next();
                    List<ContactsInformation> list2 = contactsGroups.getContactsGroupsList();
                    activity.totalCount = activity.totalCount + list2.size();
                    Iterator<ContactsInformation> it2 = list2.iterator();

                    while (it2.hasNext()) {
                        ContactsInformation cinfo = it2.next();
                        // In selection mode (1), the signed-in user is removed from each group
                        // where they appear, matched on both id and type. The break stops after
                        // the first match in a group, and each removal lowers totalCount by one.
                        // For example, 5 + 3 contacts with the user in both groups gives 8 - 2 =
                        // 6.
                        if (activity.formIdentify == 1 && cinfo != null && cinfo.getId() == activity.role.getUserId()
                                && (cinfo.getType() == activity.role.getUserType())) {
                            it2.remove();
                            activity.totalCount = activity.totalCount - 1;
                            break;
                        }
                    }

                }
            }

            // lastPosition is set before code 1 is posted. The handler then builds the adapter
            // from groupList.
            AppGlobals.lastPosition = 1;
            Message m = new Message();
            m.what = 1;
            activity.handler.sendMessage(m);
        }
    }
}
