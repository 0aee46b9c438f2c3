/*
 * Handles the reply to a class-list request and opens the screen picked by the sendType given at
 * construction, but only when the list has at least one item. The progress dialog is closed first,
 * whatever the outcome. A reply with state 1 is parsed into ClassList, and a null list, null items
 * or zero items end in a toast instead of a screen. Any other state shows the reply's msg, and a
 * failed call or a null json shows a fixed network-error toast.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

import com.chinaMobile.MobileAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the teacher's class list before opening the feature of the given send type
 */
class ClassPermissionCallBack implements IApiCallBack {
    final GuangdongHuDongMsgActivity activity;
    final int sendType;

    ClassPermissionCallBack(GuangdongHuDongMsgActivity activity, int sendType) {
        this.activity = activity;
        this.sendType = sendType;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // This runs before any check, so the dialog closes even when the JSON read below throws or
        // no sendType branch matches.
        DialogUtil.closeProgressDialog();
        if (errorCode == 0 && json != null) {
            try {
                // getInt throws JSONException when state is missing or not numeric; the catch
                // below only prints it, so the user sees no toast in that case.
                if (json.getInt("state") == 1) {
                    ClassList classList = FastJsonUtil.parseObject(json.toString(), ClassList.class);
                    // True for a null list, null items or an empty item list; only a list with at
                    // least one item reaches the sendType branches.
                    if (classList == null || classList.getItems() == null || (classList != null
                            && classList.getItems() != null && classList.getItems().size() == 0)) {
                        UIUtil.showToast(
                                activity.context,
                                "您需要设置所属班级才能使用此功能！");
                    } else if (sendType == 15) {
                        // sendType 15 builds an Intent from the action string for
                        // homeSchooleRingActivity and passes the whole ClassList as TeachClasses,
                        // with themeIndex 0 and isTeacher true.
                        Intent intent = new Intent(
                                ActivityLauncher.buildAction(
                                        activity,
                                        ActivityNames.homeSchooleRingActivity)
                                        .toString());
                        intent.putExtra("themeIndex", 0);
                        intent.putExtra("themeName", "班圈");
                        intent.putExtra("isTeacher", true);
                        intent.putExtra("TeachClasses", classList);
                        activity.context.startActivity(intent);
                    } else if (sendType == 5) {
                        // sendType 5, 9, 8 and 16 only launch a screen by action name; a sendType
                        // outside the seven values handled here does nothing beyond closing the
                        // dialog.
                        ActivityLauncher.startActivityByAction(activity,
                                ActivityNames.homeWorkTeacherActivity);
                    } else if (sendType == 9) {
                        ActivityLauncher.startActivityByAction(activity,
                                ActivityNames.scoreListActivity);
                    } else if (sendType == 43) {
                        // sendType 43 and 17 open BrowserActivity on a URL made from
                        // ApiUrls.baseUrl, a path and the role's area, user id, user type and
                        // session tag, e.g. baseUrl +
                        // "/site/courseschedule/index?CityId=<area>&UserId=<id>&RoleType=<type>&Session=<tag>".
                        Intent courseIntent = new Intent(activity.context,
                                BrowserActivity.class);
                        courseIntent
                                .putExtra(
                                        "url",
                                        ApiUrls.baseUrl
                                                + "/site/courseschedule/index?CityId="
                                                + activity.role.getAreaAbb()
                                                + "&UserId="
                                                + activity.role.getUserId()
                                                + "&RoleType="
                                                + activity.role.getUserType()
                                                + "&Session="
                                                + BaseApplication.getCurrentTag());
                        courseIntent.putExtra("title", "课程表");
                        Bundle courseBundle = new Bundle();
                        courseBundle.putInt("fromType", 1);
                        // fromType 1 travels in a Bundle that is merged into the Intent's extras,
                        // next to url and title.
                        courseIntent.putExtras(courseBundle);
                        activity.context.startActivity(courseIntent);
                    } else if (sendType == 8) {
                        ActivityLauncher.startActivityByAction(activity,
                                ActivityNames.gdTeacherAttendanceActivity);
                    } else if (sendType == 16) {
                        ActivityLauncher.startActivityByAction(activity,
                                ActivityNames.voteListActivity);
                    } else if (sendType == 17) {
                        // For sendType 17 the event name is sent through activity.sendMessage and
                        // MobileAgent.onEvent before the browser opens.
                        activity.sendMessage("user_view_cookbook", "2", 1, "2", "1");
                        MobileAgent.onEvent(activity.context, "user_view_cookbook");

                        Intent cookIntent = new Intent(activity.context,
                                BrowserActivity.class);
                        cookIntent
                                .putExtra(
                                        "url",
                                        ApiUrls.baseUrl
                                                + "/site/meal/index?CityId="
                                                + activity.role.getAreaAbb()
                                                + "&UserId="
                                                + activity.role.getUserId()
                                                + "&RoleType="
                                                + activity.role.getUserType()
                                                + "&Session="
                                                + BaseApplication.getCurrentTag());
                        cookIntent.putExtra("title", "食谱");

                        Bundle cookBundle = new Bundle();
                        cookBundle.putInt("fromType", 1);
                        cookIntent.putExtras(cookBundle);
                        activity.context.startActivity(cookIntent);
                    }
                } else {
                    // getString throws when msg is missing, which also ends in the catch below
                    // with no toast.
                    ToastUtil.showToast(activity.context, json.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Reached when errorCode is not 0 or when json is null.
            ToastUtil.showToast(activity.context, "网络连接出错，请稍候重试...");
        }
    }
}
