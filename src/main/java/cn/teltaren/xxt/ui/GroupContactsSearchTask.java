/*
 * Runs one search of the local contacts database for the text in the search box and shows the
 * result. It first swaps the views: an empty query brings back the normal list and hides the
 * search results, and any other text does the reverse. It then gathers matching contacts and
 * groups from ContactsDao and turns each group into a ContactsInformation so both share one list.
 * Finally it sorts that list by type, marks where each type begins and loads the list into
 * searchAdapter.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.db.ContactsDao;

import java.util.Collections;

class GroupContactsSearchTask implements Runnable {
    final GroupContactsActivity activity;

    GroupContactsSearchTask(GroupContactsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        int group = 0;
        String text = activity.searchEditText.getText().toString().trim();
        // An empty query only switches the views here; the database search below still runs with
        // the empty text.
        if (text.equals("")) {
            activity.searchListView.setVisibility(View.GONE);
            activity.refreshListView.setVisibility(View.VISIBLE);
            if (activity.pkName.equals("cn.teltaren.xxt") || activity.pkName.equals("com.kuaike.app") ||
                    activity.pkName.equals("cn.teltaren.xxt.android.teacher") || activity.pkName.equals("cn.teltaren.xxt.zhejiang") ||
                    activity.pkName.equals("teltaren.xxt.gz")) {
                // The update bar is shown or hidden only for the five listed package names; for
                // other packages it is left as it is.
                activity.updateContactsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!activity.searchListView.isShown()) {
                activity.searchListView.setVisibility(View.VISIBLE);
            }
            // The views switch only while the normal list is still showing, so typing more
            // characters does not touch them again.
            if (activity.refreshListView.isShown()) {
                activity.refreshListView.setVisibility(View.GONE);
                if (activity.pkName.equals("cn.teltaren.xxt") || activity.pkName.equals("com.kuaike.app") ||
                        activity.pkName.equals("cn.teltaren.xxt.android.teacher") || activity.pkName.equals("cn.teltaren.xxt.zhejiang") ||
                        activity.pkName.equals("teltaren.xxt.gz")) {
                    activity.updateContactsLayout.setVisibility(View.GONE);
                }
            }
        }
        // Old results are cleared before the new query, so a search that throws leaves an empty
        // list rather than stale entries.
        activity.contactsList.clear();
        activity.searchAdapter.clear();
        activity.contactGroups.clear();
        try {
            // Both lists are replaced with fresh ones from ContactsDao, and the groups are then
            // appended to the contacts list as extra rows.
            activity.contactsList = ContactsDao.getInstance(activity.context).searchContacts(text);
            activity.contactGroups = ContactsDao.getInstance(activity.context).searchGroupsByName(text);
            if (activity.contactGroups != null && activity.contactGroups.size() > 0) {
                for (ContactsGroups details : activity.contactGroups) {
                    ContactsInformation information = new ContactsInformation();
                    information.setName("" + details.getName());
                    information.setGroupIds("" + details.getId());
                    information.setAvatar(details.getThumb());
                    information.setType(details.getType());
                    // The group's count travels in the studentId field of the result row.
                    information.setStudentId(details.getCount());
                    String binPath = "" + details.getThumb();
                    information.setAvatarThumb("" + binPath);
                    activity.contactsList.add(information);
                }
            }
            if (activity.contactsList != null && activity.contactsList.size() > 0) {
                Collections.sort(activity.contactsList, new ContactsSearchResultComparator(this));
                // mark the first entry of each type so a section header is shown
                for (ContactsInformation details : activity.contactsList) {
                    // group starts at 0, so the first entry always gets a header. After that, a
                    // header appears whenever the type differs from the previous entry; for
                    // example, types 1, 1, 20 give true, false, true.
                    if (group == 0) {
                        details.setShowSort(true);
                    } else if (group != details.getType()) {
                        details.setShowSort(true);
                    } else {
                        details.setShowSort(false);
                    }
                    group = details.getType();
                }
                activity.searchAdapter.addAll(activity.contactsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the list redraws whether the search succeeded or threw.
            activity.searchAdapter.notifyDataSetInvalidated();
        }
    }
}
