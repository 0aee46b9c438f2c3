/*
 * Routes a tap on a function entry in the interaction-message list to the screen that entry opens.
 * Free Guangdong users never reach that routing; they get a dialog chosen by user type and by
 * whether their role's open request is recorded as finished. Other users first pass
 * UIUtil.showDialogForCode. The tapped row's map then supplies a type code, and that code,
 * together with the activity's pkName and role, selects an activity to launch or a URL to open in
 * BrowserActivity. The listener reads the activity's role, pkName, userType and activityContext,
 * and for one code it also resets hotUnreadFlag and calls back into the activity.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.adapter.HudongMsgAdapter2;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 接点列表点击监听器
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final HuDongMsgActivity activity;

    MessageItemClickListener(HuDongMsgActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position, long id) {
		// p stays false unless the role-open database reports the current role's join id as
		// finished.
		boolean p = false;
        if (UIUtil.isFreeGuangdongUser()) {
            // Any exception while reading the database or the current role, including a null role,
            // is printed and leaves p false.
            try {
                RoleOpenControlDb roleOpenControlDb = RoleOpenControlDb.getInstance(activity
                        .activityContext);
                Role role = BaseApplication.getCurrentRole();
                p = roleOpenControlDb.isFinished(role.getJoinId());
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // User type 1 always gets the service-unavailable dialog, whatever p is. For other
            // types, a true p shows the reviewing dialog and a false p shows the open-service
            // dialog.
            if (activity.userType == 1) {
                UIUtil.showServiceUnavailableDialog(activity.activityContext);
            }

            else if (p) {
                UIUtil.showReviewingDialog(activity);
            } else {
                UIUtil.showOpenServiceDialog(activity);
            }
        }
        else{
            // When showDialogForCode returns true for the role's user id, the click ends here and
            // nothing is launched.
            if (UIUtil.showDialogForCode(activity
                            .activityContext,
                    activity.role.getUserId()))
                return;

            // The clicked row's tag must be a HudongViewHolder. Its data list is indexed by
            // position, and the map's "type" string selects a branch below. A null or empty type
            // does nothing.
            HudongMsgAdapter2.HudongViewHolder holder = (HudongMsgAdapter2.HudongViewHolder) view.getTag();
            Map itemadapter = (Map) holder.getDataList().get(position);
            String type = (String) itemadapter.get("type");

            if (!StringUtil.isEmpty(type)) {

                // Each of the three package branches starts the same homework-create action.
                if (type.equals(AppGlobals.CODE_0)) {
                    if (activity.pkName.equals("cn.teltaren.xxt")) {

                        // 布置作业

                        ActivityLauncher
                                .startActivityByAction(
                                        activity,
                                        ActivityNames.homeworkCreateActivity);
                    } else if (activity.pkName
                            .equals("teltaren.xxt.gz")) {

                        ActivityLauncher
                                .startActivityByAction(
                                        activity,
                                        ActivityNames.homeworkCreateActivity);
                    } else {
                        ActivityLauncher
                                .startActivityByAction(
                                        activity,
                                        ActivityNames.homeworkCreateActivity);
                    }

                } else if (type.equals(AppGlobals.CODE_2)) {

                    // For CODE_2, cn.teltaren.xxt opens the class notice list. teltaren.xxt.gz opens the
                    // browser with the URL of H5 item id "2".
                    if (activity.pkName.equals("cn.teltaren.xxt")) {
                        // Packages other than the two named here get nothing for this code.
                        ActivityLauncher
                                .startActivityByAction(
                                        activity,
                                        ActivityNames.qtClassNoticeListActivity);
                    } else if (activity.pkName
                            .equals("teltaren.xxt.gz")) {
                        // 课程表
                        Intent intent = new Intent(activity
                                .getApplicationContext(),
                                BrowserActivity.class);
                        // url stays empty when the role has no H5 item with id "2", and the
                        // browser still opens with that empty url.
                        String url = "";
                        // Without a role, the login screen is started and this activity is
                        // finished instead of opening the browser.
                        if (activity.role == null) {
                            ActivityLauncher
                                    .startActivityByAction(
                                            (Activity) activity.activityContext,
                                            ActivityNames.loginActivity);
                            activity.finish();
                        } else {
                            if (activity.role.getHtml5Items() != null) {
                                List<H5Item> item = activity.role
                                        .getHtml5Items();
                                // The search stops at the first item whose id is "2", so a later
                                // duplicate id is ignored.
                                if (item != null && item.size() > 0)
                                    for (int i = 0; i < item.size(); i++) {
                                        if (item.get(i).getId().equals("2")) {
                                            url = item.get(i)
                                                    .getUrl();
                                            break;
                                        }
                                    }

                            }
                            intent.putExtra("url", url);

                            intent.putExtra("title", "课程表");
                            activity.startActivity(intent);
                        }
                    }
                } else if (type.equals(AppGlobals.CODE_3)) {

                    // Works like the CODE_2 branch. cn.teltaren.xxt opens attendance.
                    // teltaren.xxt.gz opens the browser with the URL of the first H5 item whose id
                    // is "3", or with an empty url when none matches or the list is null. A
                    // missing role leads to login. Other packages do nothing.
                    if (activity.pkName.equals("cn.teltaren.xxt")) {
                        ActivityLauncher
                                .startActivityByAction(
                                        activity,
                                        ActivityNames.qtAttendanceActivity);
                    } else if (activity.pkName
                            .equals("teltaren.xxt.gz")) {
                        // 查成绩
                        Intent intent = new Intent(activity
                                .getApplicationContext(),
                                BrowserActivity.class);
                        String url = "";
                        if (activity.role == null) {
                            ActivityLauncher
                                    .startActivityByAction(
                                            (Activity) activity.activityContext,
                                            ActivityNames.loginActivity);
                            activity.finish();
                        } else {
                            if (null != activity.role.getHtml5Items()) {
                                List<H5Item> item = activity.role
                                        .getHtml5Items();

                                for (int i = 0; i < item.size(); i++) {
                                    if (item.get(i).getId().equals("3")) {
                                        url = item.get(i).getUrl();
                                        break;
                                    }
                                }
                            }
                            intent.putExtra("url", url);

                            intent.putExtra("title", "查成绩");
                            activity.startActivity(intent);
                        }
                    }

                } else if (type.equals(AppGlobals.CODE_4)) {

                    ActivityLauncher.startActivityByAction(activity,
                            ActivityNames.classAlbumActivity);

                } else if (type.equals(AppGlobals.CODE_5)) {
                    Bundle bundle = new Bundle();
                    // The discussion-group screen receives index 1 in its bundle.
                    bundle.putInt("index", 1);
                    ActivityLauncher.startActivity(activity,
                            ActivityNames.discussionGroupActivity, bundle);

                }
                else if (type.equals(AppGlobals.CODE_7)) {
                    // 短信
                    Intent intent = new Intent();
                    intent.setClass(activity.getApplicationContext(),
                            SendMsgAndSmsActivity.class);
                    activity.startActivity(intent);
                } else if (type.equals(AppGlobals.CODE_8)) {
                    // 成长树
                    Intent intent = new Intent(
                            activity.getApplicationContext(),
                            BrowserActivity.class);
                    // The growth-tree URL is the base URL plus query values taken from the role
                    // and the current session tag. For example, area gz, user 7, type 2, class 3,
                    // school 4 and phone 5 give
                    // ...?CityId=gz&UserId=7&RoleType=2&Session=<tag>&classId=3&schoolId=4&phone=5.
                    intent.putExtra(
                            "url",
                            ApiUrls.baseUrl + "/site/growtree/index" + "?CityId="
                                    + activity.role.getAreaAbb() + "&UserId="
                                    + activity.role.getUserId() + "&RoleType="
                                    + activity.role.getUserType()
                                    + "&Session=" + BaseApplication.getCurrentTag()
                                    + "&classId=" + activity.role.getClassId()
                                    + "&schoolId=" + activity.role.getSchoolId()
                                    + "&phone=" + activity.role.getPhone());

                    // fromType 1 and the title travel in a bundle that putExtras merges into the
                    // intent alongside url.
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromType", 1);
                    bundle.putString("title", "成长树");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if (type.equals(AppGlobals.CODE_10)) {

                    // cn.teltaren.xxt opens the course-schedule page with city, user id, role type
                    // and session in the query. teltaren.xxt.gz starts the create-school-notice
                    // action instead, and other packages do nothing.
                    if (activity.pkName.equals("cn.teltaren.xxt")) {
                        // 课程表页面
                        Intent intent = new Intent(activity
                                .getApplicationContext(),
                                BrowserActivity.class);
                        intent.putExtra(
                                "url",
                                ApiUrls.baseUrl + "/site/courseschedule/index"
                                        + "?CityId="
                                        + activity.role.getAreaAbb()
                                        + "&UserId="
                                        + activity.role.getUserId()
                                        + "&RoleType="
                                        + activity.role.getUserType()
                                        + "&Session="
                                        + BaseApplication.getCurrentTag());

                        Bundle bundle = new Bundle();
                        bundle.putInt("fromType", 1);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (activity.pkName.equals("teltaren.xxt.gz")) {
                        ActivityLauncher
                                .startActivityByAction(
                                        activity,
                                        ActivityNames.creatSchoolNoticeActivity);
                    }
                } else if (type.equals(AppGlobals.CODE_26)) {
                    ActivityLauncher.startActivityByAction(activity,
                            ActivityNames.qtAttendanceActivity);
                } else if (type.equals(AppGlobals.CODE_27)) {

                    ActivityLauncher.startActivityByAction(activity,
                            ActivityNames.callPhoneActivity);
                } else if (type.equals(AppGlobals.CODE_28)) {
                    ActivityLauncher.startActivityByAction(activity,
                            ActivityNames.teacherCreateMsgNotifyActivity);

                } else if (type.equals(AppGlobals.CODE_29)) {
                    // A role user type of 1 opens teacher attendance, and any other type opens
                    // parent attendance detail.
                    if(activity.role.getUserType() == 1){
                        ActivityLauncher.startActivityByAction(activity,
                                ActivityNames.teacherAttendanceActivity);
                    }else{
                        ActivityLauncher.startActivityByAction(activity,
                                ActivityNames.parentAttendanceDetailActivity);
                    }
                } else if (type.equals(AppGlobals.CODE_30)) {
                    // The hot-unread flag is emptied before queryHuDongMsg and FlishHot run, so
                    // both calls see it cleared, and the browser opens after them.
                    activity.hotUnreadFlag = "";
                    activity.queryHuDongMsg();
                    activity.FlishHot();
                    Intent intent = new Intent(activity
                            .getApplicationContext(),
                            BrowserActivity.class);
                    String url;
                    // When the application's current role exists and its user id is not 112, the
                    // URL carries the activity role's userId, userType, area and schoolId.
                    // Otherwise it carries only userId=0.
                    if(BaseApplication.getCurrentRole() != null && BaseApplication.getCurrentRole().getUserId() != 112){
                        url = ApiUrls.baseUrl + "/mobile3/activity/hotActivity/activityList.html?" +
                                "userId=" + activity.role.getUserId()
                                + "&userType=" + activity.role.getUserType()
                                + "&area=" + activity.role.getAreaAbb()
                                + "&schoolId=" + activity.role.getSchoolId();
                    }else{
                        url = ApiUrls.baseUrl + "/mobile3/activity/hotActivity/activityList.html?" +
                                "userId=0";
                    }
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromType", 1);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
