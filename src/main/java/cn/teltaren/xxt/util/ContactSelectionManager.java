/*
 * Tracks which contacts and groups are selected, over a shared list of groups plus a running total
 * of selected contacts. Each check and uncheck method changes the flags on the passed group and
 * contact and adjusts that group's checked-contact count and the total. It also first removes any
 * list entry with the same id as the passed group. The check methods and a partial uncheck then
 * append the passed group object again. The query methods read back from that same list, so they
 * see what the mutators wrote.
 */
package cn.teltaren.xxt.util;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

public class ContactSelectionManager {
    /**
     * The caller's list reference is stored as is, so the mutators change that list in place and
     * the caller sees every removal and append.
     */
    private List<ContactsGroups> groups;
    private int checkedCount = 0;

    public int getCheckedCount() {
        return this.checkedCount;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    /**
     * Counts only groups whose whole-group flag is set; a group with just some contacts checked is
     * not counted.
     */
    public int countCheckedGroups() {
        int total = 0;
        for (ContactsGroups group : this.groups) {
            if (group.isCheckGroup()) {
                total++;
            }
        }
        return total;
    }

    /**
     * Searches only groups whose id occurs as a substring of the contact's group-id string. It
     * returns the check flag of the first contact there with a matching id, or false when the
     * contact has no group ids or nothing matches.
     */
    public boolean isContactChecked(ContactsInformation contact) {
        boolean found = false;
        String groupIds = contact.getGroupIds();
        if (groupIds == null) {
            return false;
        }
        for (ContactsGroups group : this.groups) {
            List<ContactsInformation> contactsList = group.getContactsGroupsList();
            if (groupIds.indexOf(group.getId()) != -1) {
                for (ContactsInformation information : contactsList) {
                    if (information.getId() == contact.getId()) {
                        return information.isCheck();
                    }
                }
            }
        }
        return found;
    }

    /**
     * Matches by id rather than by object, so a different instance with the same id reports the
     * stored group's flag; a null id gives false.
     */
    public boolean isGroupChecked(ContactsGroups group) {
        String groupId = group.getId();
        if (groupId == null) {
            return false;
        }
        for (ContactsGroups queryGroup : this.groups) {
            if (groupId.equals(queryGroup.getId())) {
                return queryGroup.isCheckGroup();
            }
        }
        return false;
    }

    public void checkContact(ContactsGroups group, ContactsInformation contact) {
        String groupId = group.getId();
        if (groupId != null) {
            for (ContactsGroups allGroup : this.groups) {
                if (groupId.equals(allGroup.getId())) {
                    // The break straight after the removal means the loop's iterator is never
                    // advanced once the list has changed.
                    this.groups.remove(allGroup);
                    break;
                }
            }
            contact.setCheck(true);
            int count = group.getCheckedContactsCount() + 1;
            group.setCheckedContactsCount(count);
            this.checkedCount++;
            // The group flag is set only when the count reaches the group size; e.g. with
            // getCount() 3 and 2 already checked, this call makes 3 and marks the whole group.
            if (count == group.getCount()) {
                group.setCheckGroup(true);
            }
            this.groups.add(group);
        }
    }

    public void checkGroup(ContactsGroups group) {
        String groupId = group.getId();
        if (groupId != null) {
            for (ContactsGroups allGroup : this.groups) {
                if (groupId.equals(allGroup.getId())) {
                    this.groups.remove(allGroup);
                    break;
                }
            }
            for (ContactsInformation contact : group.getContactsGroupsList()) {
                contact.setCheck(true);
            }
            group.setCheckGroup(true);
            // The total moves by the difference. For a group of 5 with 2 already checked, it drops
            // by 2 and rises by 5, a net gain of 3, and the group's own count becomes 5.
            this.checkedCount -= group.getCheckedContactsCount();
            this.checkedCount += group.getCount();
            group.setCheckedContactsCount(group.getCount());
            this.groups.add(group);
        }
    }

    public void uncheckContact(ContactsGroups group, ContactsInformation contact) {
        String groupId = group.getId();
        if (groupId != null) {
            for (ContactsGroups allGroup : this.groups) {
                if (groupId.equals(allGroup.getId())) {
                    this.groups.remove(allGroup);
                    break;
                }
            }
            contact.setCheck(false);
            int count = group.getCheckedContactsCount() - 1;
            group.setCheckedContactsCount(count);
            this.checkedCount--;
            group.setCheckGroup(false);
            // A group whose checked count falls to 0 stays out of the list after the removal
            // above.
            if (count != 0) {
                this.groups.add(group);
            }
        }
    }

    public void uncheckGroup(ContactsGroups group) {
        String groupId = group.getId();
        if (groupId != null) {
            for (ContactsGroups allGroup : this.groups) {
                if (groupId.equals(allGroup.getId())) {
                    this.groups.remove(allGroup);
                    break;
                }
            }
            for (ContactsInformation contact : group.getContactsGroupsList()) {
                contact.setCheck(false);
            }
            group.setCheckGroup(false);
            // The group is not re-added here, so after this call it is absent from the list; the
            // total drops by however many of its contacts were counted as checked.
            this.checkedCount -= group.getCheckedContactsCount();
            group.setCheckedContactsCount(0);
        }
    }

    public ContactSelectionManager(List<ContactsGroups> groups) {
        this.groups = groups;
    }
}
