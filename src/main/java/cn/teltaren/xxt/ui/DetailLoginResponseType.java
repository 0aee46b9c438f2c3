/*
 * A Gson type token that captures FoundCpAppLoginResponse, giving Gson the target Type when it
 * parses JSON into the login reply.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;

import com.google.gson.reflect.TypeToken;

class DetailLoginResponseType extends TypeToken<FoundCpAppLoginResponse> {
    final GuangdongFoundDetailActivity activity;

    DetailLoginResponseType(GuangdongFoundDetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
