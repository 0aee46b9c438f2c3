/*
 * Supplies the FoundCpDetailsBean type to Gson; the activity reference is only stored, never read
 * here.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpDetailsBean;

import com.google.gson.reflect.TypeToken;

class FoundCpDetailsTypeToken2 extends TypeToken<FoundCpDetailsBean> {
	final ZheJiangFoundDetailActivity activity;

	FoundCpDetailsTypeToken2(
			ZheJiangFoundDetailActivity act) {
		activity = act;
	}
}
