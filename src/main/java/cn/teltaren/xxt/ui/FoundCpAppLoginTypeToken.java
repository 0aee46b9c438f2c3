/*
 * Gson type token capturing FoundCpAppLoginResponse as the target type, made with its
 * FoundActivity.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;

import com.google.gson.reflect.TypeToken;

class FoundCpAppLoginTypeToken extends TypeToken<FoundCpAppLoginResponse> {
	final FoundActivity activity;

	FoundCpAppLoginTypeToken(FoundActivity activity) {
		this.activity = activity;
	}
}
