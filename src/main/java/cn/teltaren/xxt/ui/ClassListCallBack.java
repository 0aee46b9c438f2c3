/*
 * Stores the parsed class list globally when the reply parses. It then sends what 1 to a new
 * GroupChatHandler whether or not the request worked, so the waiting screen always moves on.
 */
package cn.teltaren.xxt.ui;

import org.json.JSONObject;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.util.AppGlobals;

/**
 * 班级列表(50001)回来后记下，再由 GroupChatHandler 关掉进度框、重新找群并打开群聊
 */
class ClassListCallBack implements IApiCallBack {
	final GuangdongHuDongMsgActivity activity;

	ClassListCallBack(GuangdongHuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		if (errorCode == 0 && json != null) {
			ClassList classList = FastJsonUtil.parseObject(json.toString(), ClassList.class);
			if (classList != null) {
				// A failed parse keeps the earlier class list.
				AppGlobals.classList = classList;
			}
		}
		new GroupChatHandler(activity).sendEmptyMessage(1);
	}
}
