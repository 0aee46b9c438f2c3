/*
 * Handles the response to a class-list request. On success it parses the JSON into ClassList and
 * opens HomeSchooleRingActivity in teacher mode with the classes attached. Otherwise it shows the
 * server message or a network error.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;

import org.json.JSONException;
import org.json.JSONObject;

class ClassListCallback implements IApiCallBack {
    final HomeSchoolMainActivity activity;

    ClassListCallback(HomeSchoolMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The progress dialog is closed first, so it goes away on every outcome, errors included.
        DialogUtil.closeProgressDialog();
        if (errorCode == 0 && json != null) {
            try {
                // getInt throws JSONException when state is missing or not numeric; the catch only
                // prints the trace, so the user sees nothing in that case.
                int state = json.getInt("state");
                if (state == 1) {
                    ClassList cl = FastJsonUtil.parseObject(json.toString(), ClassList.class);
                    Intent homeSchooleRing = new Intent(activity.context, HomeSchooleRingActivity.class);
                    homeSchooleRing.putExtra("themeIndex", 0);
                    homeSchooleRing.putExtra("themeName", "班圈");
                    homeSchooleRing.putExtra("isTeacher", true);
                    homeSchooleRing.putExtra("TeachClasses", cl);
                    activity.startActivity(homeSchooleRing);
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
