/*
 * A Gson type token that captures CpAppEnterResponse, giving Gson the target Type when it parses
 * the enter reply.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.CpAppEnterResponse;

import com.google.gson.reflect.TypeToken;

class DetailEnterResponseType extends TypeToken<CpAppEnterResponse> {
    final GuangdongFoundDetailActivity activity;

    DetailEnterResponseType(GuangdongFoundDetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
