package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.ui.fragment.PublicAccountListFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;
import java.util.List;

/** Tool grid click listener: dispatch to various service pages based on item type */
class SDHuDongMsgItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Host activity; every branch reads its role, context or tool item list.
     */
    final SDHuDongMsgActivity activity;

    SDHuDongMsgItemClickListener(SDHuDongMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Dispatches on the "type" value of the clicked tool item. The science entry is handled before
     * the parent access check, so it opens at any level; every other entry needs that check to
     * pass.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes toolItems directly, so the grid must show exactly this list in the same
        // order.
        String type = activity.toolItems.get(position).get("type");

        if (type.equals(TermWeekUtil.scienceType)) {
            // User fields are concatenated as they are, so a null field appears in the URL as the
            // text "null".
            String url = ApiUrls.baseUrl + "/mobile3/pull/web/science.do?action=jump";
            url += "&userId=" + activity.role.getUserId() +
                    "&userType=" + activity.role.getUserType() +
                    "&areaAbb=" + activity.role.getAreaAbb() +
                    "&userType=" + activity.role.getUserType() +
                    "&session=" + activity.role.getSession() +
                    "&classId=" + activity.role.getClassId() +
                    "&schoolId=" + activity.role.getSchoolId() +
                    "&phone=" + activity.role.getPhone();
            activity.openBrowser(url);
            return;
        }

        // Gate for every type below; a rejected level returns without opening anything.
        if (!RoleAccessChecker.checkParentAccess(activity, activity.level)) {
            return;
        }
        // An empty type matches no entry, so nothing opens.
        if (StringUtil.isEmpty(type)) return;

        if (type.equals(TermWeekUtil.classAlbumType)) {
            // Class Album
            ActivityLauncher.startActivityByAction(activity, ActivityNames.classAlbumActivity);
        } else if (type.equals(TermWeekUtil.homeworkType)) {
            // Homework
            ActivityLauncher.startActivityByAction((Activity) activity.context, ActivityNames.homeworkListActivity);
        } else if (type.equals(TermWeekUtil.communicationType)) {
            // Communication
            if (activity.role != null && activity.role.getUserType() == 1) {
                // User type 1 takes the teacher path here and in the schedule and score branches;
                // any other type takes the other path.
                ActivityLauncher.startActivityByAction((Activity) activity.context, ActivityNames.teacherMsgNotifyListActivity);
            } else {
                Intent intent = new Intent();
                // sendType is passed as the String "4", not an int.
                intent.putExtra("sendType", "4");
                intent.setClass(activity.context, GroupAndOneListActivity.class);
                activity.context.startActivity(intent);
            }
        } else if (type.equals(TermWeekUtil.scheduleType)) {
            // Schedule
            if (activity.role == null) return;
            String baseUrl = ApiUrls.baseUrl;
            String url;
            if (activity.role != null && activity.role.getUserType() == 1) {
                url = baseUrl + "/mobile3/pull/web/course.do?action=scheduleForTeacher&teacherId="
                        + activity.role.getUserId() + "&areaAbb=" + activity.role.getAreaAbb();
            } else {
                // The student schedule uses the activity's classId field, not role.getClassId().
                url = baseUrl + "/mobile3/pull/web/course.do?action=scheduleForStudent&classId="
                        + activity.classId + "&userId=" + activity.role.getUserId()
                        + "&areaAbb=" + activity.role.getAreaAbb();
            }
            activity.openBrowser(url);
        } else if (type.equals(TermWeekUtil.scoreType)) {
            // Scores
            if (activity.role == null) return;
            String scoreUrl = ApiUrls.scoreUrl;
            if (activity.role != null && activity.role.getUserType() == 1) {
                // scoreUrl already holds a query string, so parameters start with '&'. User type 1
                // sends type=1, anyone else type=3; the area goes under "abb".
                scoreUrl += "&type=1&objectid=" + activity.role.getUserId() + "&abb=" + activity.role.getAreaAbb();
            } else {
                scoreUrl += "&type=3&objectid=" + activity.role.getUserId() + "&abb=" + activity.role.getAreaAbb();
            }
            activity.openBrowser(scoreUrl);
        } else if (type.equals(TermWeekUtil.eduResourceType)) {
            // EduResource
            String eduResUrl = "http://" + BaseApplication.getConfig().getAddress()
                    + "/mobile3/activity/eduResource/wap1.html?userId=%d&userType=%d&area=%s&schoolId=%d";
            if (activity.role != null) {
                // Fills the placeholders in order: user id, user type, area, school id.
                eduResUrl = String.format(eduResUrl,
                        activity.role.getUserId(), activity.role.getUserType(),
                        activity.role.getAreaAbb(), activity.role.getSchoolId());
            } else {
                // Without a role the page opens with userId=0 and no other parameters.
                eduResUrl = "http://" + BaseApplication.getConfig().getAddress()
                        + "/mobile3/activity/eduResource/wap1.html?userId=0";
            }
            activity.openBrowser(eduResUrl);
        } else if (type.equals(TermWeekUtil.classGroupType)) {
            try {
                // Looks up groups of type 20; when any exist, only the first one opens.
                List<ContactsGroups> groupsList = ContactsDao.getInstance(activity.context).getGroupsByType(20);
                if (groupsList == null || groupsList.size() <= 0) {
                    ToastUtil.showToast(activity, "你还没有班级群哦，请先加载通讯录数据");
                    // No class group: a toast, then one of two dialogs for isFreeGuangdongUser,
                    // depending on the open-control record.
                    if (UIUtil.isFreeGuangdongUser()) {
                        boolean isOpened = false;
                        // Any lookup failure leaves isOpened false, so the open-service dialog
                        // shows.
                        try {
                            isOpened = RoleOpenControlDb.getInstance(activity.context)
                                    .isFinished(BaseApplication.getCurrentRole().getJoinId()) ? true : false;
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isOpened) {
                            UIUtil.showReviewingDialog(activity);
                        } else {
                            UIUtil.showOpenServiceDialog(activity);
                        }
                    } else {
                        // When showDialogForCode returns true nothing more happens; otherwise
                        // group contacts open with "formeIndex" 1, key spelled as written.
                        if (UIUtil.showDialogForCode(activity.context, activity.role.getUserId())) {
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("formeIndex", 1);
                            ActivityLauncher.startActivity(activity, ActivityNames.groupContactsActivity, bundle);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", groupsList.get(0));
                    ActivityLauncher.startActivity(activity, ActivityNames.classGroupActivity, bundle);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (type.equals(TermWeekUtil.messageType)) {
            try {
                // Marks send-type 11 messages read before broadcasting msgDbChangeAction, so
                // receivers see the updated rows; the list opens only if both steps succeed.
                MessageDao.getInstance().markSendType11Read();
                Intent intent = new Intent();
                intent.setAction(ActionConstants.msgDbChangeAction);
                UIUtil.getBroadcastManager(activity.context.getApplicationContext())
                        .sendBroadcast(intent);
                ActivityLauncher.startActivityByAction((Activity) activity.context, ActivityNames.messageListActivity);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (type.equals(TermWeekUtil.kudoloType)) {
            // The token is built from user id and avatar thumbnail and sent as the encryptSting
            // parameter.
            String openUrl = "http://h5.kudolo.com/Home/login?encryptSting="
                    + TermWeekUtil.buildKuDuoLaToken(activity.role.getUserId(), activity.role.getAvatarThumb());
            activity.openBrowser(openUrl);
        } else if (type.equals(TermWeekUtil.growTreeType)) {
            String growUrl = "http://" + BaseApplication.getConfig().getAddress()
                    + "/mobile3/pull/web/growtree.do?action=index&userId=" + activity.role.getUserId()
                    + "&userType=" + activity.role.getUserType() + "&areaAbb=" + activity.role.getAreaAbb();
            activity.openBrowser(growUrl);
        } else if (type.equals(TermWeekUtil.publicAccountType)) {
            try {
                // Group type 22 messages are stored in AppGlobals.chatMessages before the screen
                // starts; if loading throws, nothing opens.
                AppGlobals.chatMessages = MessageDao.getInstance().listChatMessagesByGroupType(22);
                Intent publicAccountIntent = new Intent(activity.context, PublicAccountListFragment.class);
                activity.startActivity(publicAccountIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
