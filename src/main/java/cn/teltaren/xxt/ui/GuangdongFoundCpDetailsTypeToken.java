/*
 * Gson TypeToken subclass whose generic argument sets FoundCpDetailsBean as the type to parse
 * into.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpDetailsBean;

import com.google.gson.reflect.TypeToken;

class GuangdongFoundCpDetailsTypeToken extends TypeToken<FoundCpDetailsBean> {
    final GuangdongFoundActivity activity;

    GuangdongFoundCpDetailsTypeToken(GuangdongFoundActivity activity) { this.activity = activity; }
}
