/*
 * A Gson type token that captures FoundCpDetailsBean, so its Type can be passed when parsing JSON
 * into that bean.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpDetailsBean;

import com.google.gson.reflect.TypeToken;

class DetailCpDetailsType extends TypeToken<FoundCpDetailsBean> {
    final GuangdongFoundDetailActivity activity;

    DetailCpDetailsType(GuangdongFoundDetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
