/*
 * Routes a click on an entry of JXHuDongMsgActivity to the feature that entry names. The entry's
 * map comes from the clicked view's HudongViewHolder at the click position. Its "type" value is
 * compared with the TermWeekUtil codes, which selects either a screen to start or a web address
 * built for openUrl. Most addresses are assembled from fields of activity.role, so several
 * branches need role to be set. An empty type does nothing, and a type that matches no code falls
 * through without effect.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.HudongMsgAdapter2;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class HuDongMsgItemClickListener2 implements AdapterView.OnItemClickListener {

    final JXHuDongMsgActivity activity;

    HuDongMsgItemClickListener2(JXHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The tag must be a HudongViewHolder, and its data list is indexed by the click position,
        // so that list must be at least as long as the position reaches.
        HudongMsgAdapter2.HudongViewHolder holder = (HudongMsgAdapter2.HudongViewHolder) view.getTag();
        Map<String, String> map = holder.getDataList().get(position);
        String type = map.get("type");
        // A missing or empty type ends the click before any access check runs.
        if (StringUtil.isEmpty(type)) return;
        //这两类条目不经过严格的权限校验
        if (type.equals(TermWeekUtil.code2) ||
                type.equals(TermWeekUtil.code7) ||
                (RoleAccessChecker.checkTeacherAccessStrict(activity, activity.userLevel))) {
            if (StringUtil.isEmpty(type)) return;

            if (type.equals(TermWeekUtil.code3)) {
                ActivityLauncher.startActivityByAction(activity, ActivityNames.classAlbumActivity);
            } else if (type.equals(TermWeekUtil.code4)) {
                ActivityLauncher.startActivityByAction(
                        (Activity) activity.context, ActivityNames.homeworkListActivity);
            } else if (type.equals(TermWeekUtil.code5)) {
                // User type 1 opens the notification list screen; any other type, or a null role,
                // opens GroupAndOneListActivity with sendType "4".
                if (activity.role != null && activity.role.getUserType() == 1) {
                    ActivityLauncher.startActivityByAction(
                            (Activity) activity.context, ActivityNames.teacherMsgNotifyListActivity);
                } else {
                    Intent i = new Intent();
                    i.putExtra("sendType", "4");
                    i.setClass(activity.context, GroupAndOneListActivity.class);
                    activity.context.startActivity(i);
                }
            } else if (type.equals(TermWeekUtil.code0)) {
                //课程表
                String timeTableUrl = ApiUrls.baseUrl;
                if (activity.role != null && activity.role.getUserType() == 1) {
                    timeTableUrl += "/mobile3/pull/web/course.do?action=scheduleForTeacher&teacherId=" + activity.role.getUserId() + "&areaAbb=" + activity.role.getAreaAbb();
                } else if (activity.role != null) {
                    timeTableUrl += "/mobile3/pull/web/course.do?action=scheduleForStudent&classId=" + activity.classId + "&userId=" + activity.role.getUserId() + "&areaAbb=" + activity.role.getAreaAbb();
                }
                activity.openPeriodList();
            } else if (type.equals(TermWeekUtil.code1)) {
                // A null role ends the click here, because the score address needs the role's user
                // id and area.
                if (activity.role == null) return;
                // The parameters begin with & and are appended directly to scoreUrl; the type
                // parameter is 1 for user type 1 and 3 for every other type.
                String url = ApiUrls.scoreUrl;
                if (activity.role != null && activity.role.getUserType() == 1) {
                    url += "&type=1" + "&objectid=" + activity.role.getUserId() + "&abb=" + activity.role.getAreaAbb();

                } else {
                    url += "&type=3" + "&objectid=" + activity.role.getUserId() + "&abb=" + activity.role.getAreaAbb();
                }
                activity.openUrl(url);
            } else if (type.equals(TermWeekUtil.code2)) {
                //教育资源
                String url = "http://" + BaseApplication.getConfig().getAddress() + "/mobile3/activity/eduResource/wap1.html?userId=%d&userType=%d&area=%s&schoolId=%d";
                if (activity.role != null) {
                    url = String.format(url, activity.role.getUserId(), activity.role.getUserType(), activity.role.getAreaAbb(), activity.role.getSchoolId());
                } else {
                    // Without a role, a fixed address with userId=0 is used and no formatting
                    // takes place.
                    url = "http://" + BaseApplication.getConfig().getAddress() + "/mobile3/activity/eduResource/wap1.html?userId=0";
                }
                activity.openUrl(url);
            } else if (type.equals(TermWeekUtil.code8)) {
                try {
                    ContactsDao contactsDao = ContactsDao.getInstance(activity.context);
                    // Looks up groups of type 20 and opens chat with the first one; a null or
                    // empty result shows a toast and then a dialog or the contacts screen.
                    List<ContactsGroups> groupsList = contactsDao.getGroupsByType(20);
                    if (groupsList != null && groupsList.size() > 0) {
                        Bundle bundle = new Bundle();
                        ContactsGroups g = groupsList.get(0);
                        bundle.putSerializable("groups", g);
                        ActivityLauncher.startActivity(activity, ActivityNames.chatActivity, bundle);
                    } else {
                        ToastUtil.showToast(activity, "你还没有班级群哦，请先加载通讯录数据");
                        // When isFreeGuangdongUser is true, the open-control record decides which
                        // dialog appears: finished shows the reviewing dialog, while not finished
                        // or any lookup exception shows the open-service dialog.
                        if (UIUtil.isFreeGuangdongUser()) {
                            boolean finished = false;
                            try {
                                // This lookup uses the application's current role and its join id,
                                // not activity.role.
                                finished = RoleOpenControlDb.getInstance(activity.context)
                                        .isFinished(BaseApplication.getCurrentRole().getJoinId());
                            } catch (SQLException e) {
                                finished = false;
                                e.printStackTrace();
                            } catch (Exception e) {
                                finished = false;
                                e.printStackTrace();
                            }
                            if (finished) {
                                UIUtil.showReviewingDialog(activity);
                            } else {
                                UIUtil.showOpenServiceDialog(activity);
                            }
                        } else {
                            // When showDialogForCode returns false, the group contacts screen
                            // opens with formeIndex set to 1.
                            if (!UIUtil.showDialogForCode(activity.context, activity.role.getUserId())) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("formeIndex", 1);
                                ActivityLauncher.startActivity(activity, ActivityNames.groupContactsActivity, bundle);
                            }
                        }

                    }
                } catch (SQLException e) {
                }
            } else if (type.equals(TermWeekUtil.code6)) {
                try {
                    // The read mark is written and msgDbChangeAction is broadcast before the
                    // logout target starts. Any exception in these steps is printed, and if it
                    // occurs before the launch, no screen opens.
                    MessageDao.getInstance().markSendType11Read();
                    Intent intent = new Intent();
                    intent.setAction(ActionConstants.msgDbChangeAction);
                    UIUtil.getBroadcastManager(activity.context.getApplicationContext()).sendBroadcast(intent);
                    ActivityLauncher.startActivityByAction(
                            (Activity) activity.context, ActivityNames.logoutTargetActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals(TermWeekUtil.code7)) {
                // This type skips the strict check above, but the address is still built only
                // after checkTeacherAccess passes, from the role's user id and avatar thumbnail.
                if (RoleAccessChecker.checkTeacherAccess(activity, activity.userLevel)) {
                    String url = "http://h5.kudolo.com/Home/login?encryptSting=" + TermWeekUtil.buildKuDuoLaToken(activity.role.getUserId(), activity.role.getAvatarThumb());
                    activity.openUrl(url);
                }
            } else if (type.equals(TermWeekUtil.code11)) {
                String url = "http://" + BaseApplication.getConfig().getAddress() + "/mobile3/pull/web/growtree.do?action=index&userId=" + activity.role.getUserId() + "&userType=" + activity.role.getUserType() + "&areaAbb=" + activity.role.getAreaAbb() + "&accountId=" + activity.role.getAccountId();
                activity.openUrl(url);
            } else if (type.equals(TermWeekUtil.code14)) {
                // When getHasAttendance is not 1, the attendance permission screen opens;
                // otherwise user type 1 goes to the teacher attendance screen and every other type
                // to the parent attendance screen.
                if (activity.role.getHasAttendance() != 1) {
                    ActivityLauncher.startActivityByAction(
                            activity, ActivityNames.jxAttendancePremissionActivity);
                } else {
                    if (activity.role.getUserType() == 1) {
                        ActivityLauncher.startActivityByAction(activity, ActivityNames.jxTeacherAttendanceActivity);
                    } else {
                        ActivityLauncher.startActivityByAction(activity, ActivityNames.jxParentAttendanceActivity);
                    }
                }
            } else if (type.equals(TermWeekUtil.code15)) {
                // The role's area, user id, type, session, class, school, phone and student number
                // are appended as query values in the order shown.
                String url = ApiUrls.baseUrl + "/mobile3/pull/web/ebill.do?action=index&CityId=" + activity.role.getAreaAbb()
                        + "&UserId=" + activity.role.getUserId() + "&RoleType=" + activity.role.getUserType()
                        + "&Session=" + activity.role.getSession() + "&classId=" + activity.role.getClassId()
                        + "&schoolId=" + activity.role.getSchoolId() + "&phone=" + activity.role.getPhone()
                        + "&stuNumber=" + activity.role.getStuNumber();
                activity.openUrl(url);
            }
        }
    }


}
