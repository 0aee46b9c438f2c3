/*
 * Lays out the class contact list once the activity's data is ready. Message code 1 adds an
 * optional check-all header, shows either the selection controls or the back button, builds a
 * ClassContactsAdapter, sorts the groups by name and flags where each sort section starts. It then
 * attaches the adapter and closes the progress dialog. All work reads and writes the activity's
 * package-visible fields directly, so groups, allClassList and the views must be set before the
 * message is sent.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.notice.adapter.ClassContactsAdapter;

import java.util.Collections;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 联系人类功能界面的消息处理机制
 */
class ContactsClassHandler extends Handler {
    final ContactsClassActivity activity;

    ContactsClassHandler(ContactsClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // With groupType 0 a check-all row goes above the list. It is added here, before
            // setAdapter further down, because a ListView on older Android versions rejects
            // headers added after its adapter. Clicks on the box go to the activity.
            if (activity.groupType == 0) {
                View checkAllView = activity.getLayoutInflater().inflate(R.layout.check_all_layout, null);
                activity.checkAllBox = (CheckBox) checkAllView.findViewById(R.id.check_all_check);
                activity.expandableListView.addHeaderView(checkAllView);
                activity.checkAllBox.setVisibility(View.VISIBLE);
                activity.checkAllBox.setOnClickListener(activity);
            }
            activity.searchEditText.setVisibility(View.VISIBLE);
            // A positive formIdentify turns the screen into a class picker with cancel and finish
            // buttons. The selection bar shows only when selectedClassList already holds items;
            // otherwise the list is replaced by an empty ClassList and the bar is hidden.
            if (activity.formIdentify > 0) {

                activity.cancelButton.setVisibility(View.VISIBLE);
                activity.finishButton.setVisibility(View.VISIBLE);
                if (activity.selectedClassList != null && activity.selectedClassList.getItems().size() > 0) {
                    activity.addHorizonLayout.setVisibility(View.VISIBLE);
                    UserSession.getInstance().getClassList();

                    if (activity.selectedGroup != null
                            && activity.selectedGroup.getContactsGroupsList() != null) {
                        // The count comes from selectedGroup's contact list, not from
                        // selectedClassList, and the text is left as it was when selectedGroup or
                        // its list is null.
                        activity.countTextView.setText("已选择（" + activity.selectedGroup.getContactsGroupsList().size() + "）班");
                    }
                } else {
                    activity.selectedClassList = new ClassList();
                    activity.addHorizonLayout.setVisibility(View.GONE);
                }

            } else {
                activity.backButton.setVisibility(View.VISIBLE);
            }
            activity.contactsAdapter = new ClassContactsAdapter(activity, activity.formIdentify, activity.handler);
            activity.contactsAdapter.setAppPackage(activity.pkName);
            // Without a role the adapter is given user type 1.
            if (activity.role != null) {
                activity.contactsAdapter.setRole(activity.role.getUserType());
            } else {
                activity.contactsAdapter.setRole(1);
            }
            // The groups are sorted in place on the activity's own list, so the adapter and any
            // later reader see the name order.
            Collections.sort(activity.groups, new ContactsGroupNameComparator());
            for (ContactsGroups group : activity.groups) {
                List<ContactsInformation> list = group.getContactsGroupsList();
                // expandedGroup adds up the contact counts of all groups and is not reset here, so
                // a repeated code-1 message keeps adding to it.
                activity.expandedGroup += list.size();

                // sort holds the last non-null sort key seen in this group and starts empty for
                // each group, so the first keyed contact of every group shows a heading. For keys
                // A, A, B, null, B the flags become true, false, true, unchanged, false, because a
                // null key neither sets a flag nor changes the key compared against.
                String sort = "";
                for (ContactsInformation info : list) {
                    if (sort != null && info.getContactSort() != null) {
                        if (sort.equals("")) {
                            info.setShowSort(true);
                        } else {
                            if (!sort.equals(info.getContactSort())) {
                                info.setShowSort(true);
                            } else {
                                info.setShowSort(false);
                            }
                        }
                        sort = info.getContactSort();
                    }
                }
            }
            activity.contactsAdapter.setClassList(activity.allClassList);
            activity.expandableListView.setAdapter(activity.contactsAdapter);
            // The progress dialog is closed only after the adapter is attached.
            DialogUtil.closeProgressDialog();

        } else if (msg.what == 2) {
        } else if (msg.what == 7) {

        }
        super.handleMessage(msg);
    }

}
