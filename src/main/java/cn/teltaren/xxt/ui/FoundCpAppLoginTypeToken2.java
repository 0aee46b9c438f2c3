/*
 * Supplies the FoundCpAppLoginResponse type to Gson; the activity reference is only stored, never
 * read here.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;

import com.google.gson.reflect.TypeToken;

  class FoundCpAppLoginTypeToken2 extends TypeToken<FoundCpAppLoginResponse>
  {
	final ZJMainHuDongMsgActivity activity;

	FoundCpAppLoginTypeToken2(ZJMainHuDongMsgActivity act)
    {
      activity = act;
    }
  }
