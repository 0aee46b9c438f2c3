/*
 * Opens the screen for a clicked entry in JXScripListActivity after an access check that depends
 * on the package name. The entry's "type" at the click position picks the branch: the homework
 * list, GroupAndOneListActivity, the notification list, a logout target after marking messages
 * read, or attendance after marking another set read. Role must be set, because the access check
 * and several branches read it without a guard.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;

class ScripListItemClickListener implements AdapterView.OnItemClickListener {

    final JXScripListActivity activity;

    ScripListItemClickListener(JXScripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //com.kuaike.app严格校验，河北、山东需校验权限，其他包名直接放行
        if ("com.kuaike.app".equals(activity.pkName)
                ? RoleAccessChecker.checkTeacherAccessStrict(activity, activity.role.getLevel())
                : !"cn.teltaren.xxt.hebei".equals(activity.pkName) && !"cn.qtong.xxt.shandong".equals(activity.pkName)
                || RoleAccessChecker.checkParentAccess(activity, activity.role.getLevel())) {

            if (activity.role.getUserId() == 112) {
            }
            // The entry at this position must exist and hold a non-null type, because equals is
            // called on the type directly.
            String type = activity.entries.get(position).get("type");

            // The homework list opens only for the three package names checked below; for any
            // other package this click does nothing.
            if (type.equals(TermWeekUtil.code4)) {
                if (
                        (("com.kuaike.app".equals(activity.pkName)))
                                ||
                                ("cn.teltaren.xxt.hebei".equals(activity.pkName))
                                ||
                                ("cn.qtong.xxt.shandong".equals(activity.pkName))
                        ) {
                    ActivityLauncher.startActivityByAction(
                            activity, ActivityNames.homeworkListActivity);
                }
            } else if (type.equals(TermWeekUtil.code9)) {
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(),
                        GroupAndOneListActivity.class);
                activity.startActivity(intent);
            } else if (type.equals(TermWeekUtil.code10)) {
                // User type 1 opens the notification list; every other type opens
                // GroupAndOneListActivity with sendType "4".
                if (activity.role.getUserType() == 1) {
                    ActivityLauncher.startActivityByAction(activity,
                            ActivityNames.teacherMsgNotifyListActivity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sendType", "4");
                    intent.setClass(activity.getApplicationContext(),
                            GroupAndOneListActivity.class);
                    activity.startActivity(intent);
                }
            } else if (type.equals(TermWeekUtil.code6)) {
                try {
                    // The logout target starts only after the read mark and the msgDbChangeAction
                    // broadcast succeed; a failure is printed and the current screen stays.
                    MessageDao.getInstance().markSendType11Read();
                    Intent intent = new Intent();
                    intent.setAction(ActionConstants.msgDbChangeAction);
                    UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
                    ActivityLauncher.startActivityByAction(
                            (Activity) activity.mContext, ActivityNames.logoutTargetActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("11")) {
                try {
                    MessageDao.getInstance().markSendType13Read();
                    Intent intent = new Intent();
                    intent.setAction(ActionConstants.msgDbChangeAction);
                    UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
                    if (activity.role.getHasAttendance() != 1) {
                        ActivityLauncher.startActivityByAction(
                                activity, ActivityNames.jxAttendancePremissionActivity);
                    } else {
                        // The latest group message for type 11 is looked up before the user-type
                        // split, but only the non-type-1 path reads its dt.
                        SendGroupsMsgBean msgBean = activity.messageDao.findLatestGroupMessage(Integer.parseInt("11"));

                        if (activity.role.getUserType() == 1) {
                            ActivityLauncher.startActivityByAction(activity, ActivityNames.jxTeacherAttendanceActivity);
                        } else {
                            // dt stays 0 when no latest message exists, so the parent attendance
                            // screen always receives a dt extra.
                            long dt = 0;
                            if (msgBean != null) {
                                dt = msgBean.getDt();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("dt", dt);
                            ActivityLauncher.startActivity(activity, ActivityNames.jxParentAttendanceActivity, bundle);

                        }
                    }
                } catch (Exception e) {
                    // Any exception in this branch, including one from the lookup or parseInt, is
                    // printed, and no screen opens if it occurred before the launch.
                    e.printStackTrace();
                }
            }
        }
    }

}
