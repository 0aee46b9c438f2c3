/*
 * Captures the FoundCpAppLoginResponse type so Gson can deserialize JSON into it, and keeps the
 * activity reference in a field.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;

import com.google.gson.reflect.TypeToken;

/**
 * GSON类型映射
 */
class LoginResponseTypeToken extends TypeToken<FoundCpAppLoginResponse> {
    final BrowserActivity activity;

    LoginResponseTypeToken(BrowserActivity activityRef) {
        this.activity = activityRef;
    }
}
