/*
 * Receives the login-token response and parses it with FastJsonUtil into StudyCpAppLoginResponse.
 * When the token is non-empty it sets the activity's url and calls openBrowser; an empty or null
 * token leaves the screen as it is.
 */
package cn.teltaren.xxt.ui.popactivity;

import android.text.TextUtils;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.ui.BaseApplication;

import org.json.JSONObject;

class LoginTokenCallback implements IApiCallBack {
    final PopActivityActivity activity;

    LoginTokenCallback(PopActivityActivity activity) {
        this.activity = activity;
    }

    @Override public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // A null json throws here before any check.
        StudyCpAppLoginResponse response = FastJsonUtil.parseObject(json.toString(), StudyCpAppLoginResponse.class);
        String token = response.getToken();
        if (!TextUtils.isEmpty(token)) {
            if (activity.needLogin == 1) {
                // Drops the last seven characters of linkUrl and appends the token there, then the
                // role's parameters; a linkUrl shorter than seven characters makes substring
                // throw.
                activity.url = activity.linkUrl.substring(0, activity.linkUrl.length() - 7).concat(token + "&CityId=" + activity.role.getAreaAbb() + "&UserId=" + activity.role.getUserId()
                        + "&RoleType=" + activity.role.getUserType() + "&Session=" + BaseApplication.getCurrentTag() + "&classId="
                        + activity.role.getClassId() + "&schoolId=" + activity.role.getSchoolId() + "&phone="
                        + activity.role.getPhone());
            } else {
                // Without needLogin 1 the token is not used and linkUrl opens as is.
                activity.url = activity.linkUrl;
            }
            activity.openBrowser();
        }
    }
}
