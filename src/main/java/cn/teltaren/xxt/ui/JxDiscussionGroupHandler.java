/*
 * Main-thread handler that drives the discussion group screen through three message codes. Code 2
 * shows a progress dialog. Code 3 resets the global page, broadcasts a member-count update,
 * reloads the cached type 20 or 21 groups into BaseApplication and then posts code 1 through the
 * activity's handler. Code 1 closes the dialog and rebinds both group lists from ContactsDao, so
 * it is the step that makes new data visible. Other codes are ignored.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;

/**
 * JxDiscussionGroupActivity的消息处理Handler
 */
class JxDiscussionGroupHandler extends Handler{
    final JxDiscussionGroupActivity activity;

    JxDiscussionGroupHandler(JxDiscussionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 2) {
            DialogUtil.showProgressDialog(activity.context, "正在创建群聊...");
        } else if (msg.what == 3) {
            AppGlobals.currentPage = 1;
            Intent intent = new Intent();
            intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
            UIUtil.getBroadcastManager(activity.context)
                    .sendBroadcast(intent);
            try {
                // A database failure here is only printed; the code 1 message below is still sent.
                BaseApplication.setContactsGroups(ContactsDao.getInstance(activity.context).getGroupsOfType20Or21());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            activity.handler.sendEmptyMessage(1);
        } else {
            if (msg.what == 1) {
                try {
                    DialogUtil.closeProgressDialog();
                    activity.groupsOfType20 = ContactsDao
                            .getInstance(activity)
                            .getGroupsByType(20);
                    activity.groupsOfType21 = ContactsDao
                            .getInstance(activity)
                            .getGroupsByType(21);
                    // Each section is shown only when its list is non-null and non-empty, and
                    // otherwise set to GONE so it takes no layout space.
                    if (activity.groupsOfType20 != null && activity.groupsOfType20.size() > 0) {
                        activity.groupsOfType20View.setVisibility(View.VISIBLE);
                    } else {
                        activity.groupsOfType20View.setVisibility(View.GONE);
                    }
                    if (activity.groupsOfType21 != null && activity.groupsOfType21.size() > 0) {
                        activity.groupsOfType21View.setVisibility(View.VISIBLE);
                    } else {
                        activity.groupsOfType21View.setVisibility(View.GONE);
                    }
                    // Adapters receive the lists even when they are null, and both list views are
                    // redrawn afterwards; any exception in this block is printed and skips the
                    // remaining steps.
                    activity.groupsOfType20Adapter.setData(activity.groupsOfType20);
                    activity.groupsOfType21Adapter.setData(activity.groupsOfType21);
                    activity.updateListView(activity.listView);
                    activity.updateRefreshableListView(activity.refreshListView.getRefreshableView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
