/*
 * Gson type token capturing FoundCpDetailsBean as the target type, made with its
 * FoundDetailActivity.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpDetailsBean;

import com.google.gson.reflect.TypeToken;

class FoundDetailCpDetailsTypeToken extends TypeToken<FoundCpDetailsBean> {
	final FoundDetailActivity activity;

	FoundDetailCpDetailsTypeToken(FoundDetailActivity activity) {
		this.activity = activity;
	}
}
