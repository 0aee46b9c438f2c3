/*
 * Handler on the UI thread for ContactsActivityMsgnotify. Code 1 adds a check-all header. Unless
 * the groupType 20 redirect applies, it then builds a ContactsExpandableAdapter2 over groupList,
 * expands the first group, syncs the check state and closes the progress dialog. Code 2 asks the
 * activity to request the contacts list again.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ContactsExpandableAdapter2;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

/**
 * ContactsActivityMsgnotify的Handler
 */
class ContactsMsgnotifyMessageHandler extends Handler {
    final ContactsActivityMsgnotify activity;

    ContactsMsgnotifyMessageHandler(ContactsActivityMsgnotify act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The header is added before setAdapter below, the order that older ListView versions
            // require.
            LayoutInflater inflater = activity.getLayoutInflater();
            View headerView = inflater.inflate(R.layout.check_all_layout, null);
            headerView.setBackgroundColor(activity.getResources().getColor(R.color.click_bg));
            activity.checkAllBox = (CheckBox) headerView.findViewById(R.id.check_all_check);
            activity.expandableListView.addHeaderView(headerView);
            activity.checkAllBox.setOnClickListener(activity);

            // For groupType 20 in the "cn.teltaren.xxt.guangdong" flavor, an empty or null group list
            // sends the user to the receiver chooser and closes this screen.
            if (activity.groupType == 20) {
                if ("cn.teltaren.xxt.guangdong".equals(activity.pkName) && (activity.groupList == null || activity.groupList.size() == 0)) {
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }
                    UIUtil.showToast(activity.context, "您需要设置所属班级才能使用此功能！");
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.msgNotifyReceiverChoseActivity);
                    activity.finish();
                    return;
                }
            }

            activity.updateCountText();
            activity.adapter = new ContactsExpandableAdapter2(activity, activity.handler, activity.groupType);
            activity.adapter.setKeyword(activity.pkName);
            activity.adapter.setMode(activity.role.getUserType());
            activity.adapter.setGroups(activity.groupList);
            activity.expandableListView.setAdapter(activity.adapter);

            // setGroups receives groupList even when it is null, but only a list with at least one
            // group gets its first group expanded.
            if (activity.groupList != null && activity.groupList.size() > 0) {
                activity.expandableListView.expandGroup(0);
            }

            // Check state is synced after the adapter is attached to the list.
            activity.updateCheckState();
            DialogUtil.closeProgressDialog();
        } else if (msg.what == 2) {
            // Code 2 starts a fresh contacts request through the activity.
            activity.requestContactsList();
        }
        super.handleMessage(msg);
    }

}
