package cn.teltaren.xxt.ui.homework.reply;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyResultCallback implements IApiCallBack {

	//--------------------------------字段----------------------------------------//

	HomeworkReplyActivity activity;


	//--------------------------------构造----------------------------------------//


	ReplyResultCallback(HomeworkReplyActivity act) {
		this.activity = act;
	}


	//--------------------------------实现方法------------------------------------//


	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Success needs both errorCode 0 and a json. Otherwise only the network toast is shown and
		// the screen stays open.
		if (errorCode == 0 && json != null) {

			try {
				UIUtil.showToast(activity.mContext, json.getString("msg"));
			} catch (JSONException e) {
				UIUtil.showToast(activity.mContext, "回复失败！");
			}
			// The screen closes after success even when "msg" is missing and the fallback toast
			// was shown.
			activity.finish();
		} else {
			ToastUtil.showToast(activity.mContext, "网络异常，请检查网络稍后再试...");
		}
	}

}
