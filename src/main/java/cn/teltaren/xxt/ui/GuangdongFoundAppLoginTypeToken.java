/*
 * Gson TypeToken subclass whose generic argument sets FoundCpAppLoginResponse as the type to parse
 * into.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;

import com.google.gson.reflect.TypeToken;

class GuangdongFoundAppLoginTypeToken extends TypeToken<FoundCpAppLoginResponse> {
    final GuangdongFoundActivity activity;

    GuangdongFoundAppLoginTypeToken(GuangdongFoundActivity activity) { this.activity = activity; }
}
