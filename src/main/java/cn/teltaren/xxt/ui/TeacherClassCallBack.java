/*
 * Handles a class-list reply by opening the class-circle screen through its action string, with
 * the parsed ClassList passed as TeachClasses. It closes the progress dialog first and then needs
 * state 1; any other state shows the reply's msg. Unlike ClassPermissionCallBack, it does not
 * check the list for null or empty items before opening.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the class circle for a teacher once the class list has loaded
 */
class TeacherClassCallBack implements IApiCallBack {
    final GuangdongHuDongMsgActivity activity;

    TeacherClassCallBack(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        // Only errorCode 0 with a non-null body is read. Anything else shows the generic network
        // toast.
        if (errorCode == 0 && json != null) {
            try {
                // A missing state, or a missing msg on the else path, throws JSONException, which
                // is only printed, so no toast appears.
                if (json.getInt("state") == 1) {
                    ClassList classList = FastJsonUtil.parseObject(json.toString(), ClassList.class);
                    Intent intent = new Intent(ActivityLauncher.buildAction(activity, ActivityNames.homeSchooleRingActivity)
                            .toString());
                    // themeIndex 0, themeName and isTeacher true are the same extras that
                    // ClassPermissionCallBack sends for sendType 15.
                    intent.putExtra("themeIndex", 0);
                    intent.putExtra("themeName", "班圈");
                    intent.putExtra("isTeacher", true);
                    intent.putExtra("TeachClasses", classList);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.showToast(activity.context, json.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity.context, "网络连接出错，请稍候重试...");
        }
    }
}
