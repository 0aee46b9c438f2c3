/*
 * Gson type token capturing FoundCpDetailsBean as the target type, made with its FoundActivity.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpDetailsBean;

import com.google.gson.reflect.TypeToken;

class FoundCpDetailsTypeToken extends TypeToken<FoundCpDetailsBean> {
	final FoundActivity activity;

	FoundCpDetailsTypeToken(FoundActivity activity) {
		this.activity = activity;
	}
}
