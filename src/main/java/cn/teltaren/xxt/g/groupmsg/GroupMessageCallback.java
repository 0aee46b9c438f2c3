/*
 * Wraps a caller's IApiCallBack so that a group message response is parsed into a MsgList and any
 * message items are passed to MessageDao before the caller is notified.
 */
package cn.teltaren.xxt.g.groupmsg;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.bean.MsgList;
import cn.teltaren.xxt.db.MessageDao;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

class GroupMessageCallback implements IApiCallBack {

	final GroupMessageApi groupApi;

	final IApiCallBack callback;

	/**
	 * **
	 * 
	 * @param groupApi
	 *            发消息的接口
	 * @param callback
	 *            回调
	 * **/
    
	GroupMessageCallback(GroupMessageApi groupApi, IApiCallBack callback) {
		this.groupApi = groupApi;
		this.callback = callback;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// A null result or errorCode 1 skips parsing and is forwarded unchanged.
		if (json!=null&&errorCode != 1) {
			// The response JSON is turned back into text and parsed into MsgList with
			// FastJsonUtil.
			MsgList msgList = FastJsonUtil
					.parseObject(json.toString(),
							MsgList.class);
			Collection msgItem = msgList.getItems();// 消息

			if (msgItem != null && msgItem.size() > 0) { // 消息不为空
				try {
					// The DAO also receives the wrapped callback and the full response; a failure
					// here is printed and swallowed so the direct callback below still runs.
					MessageDao.getInstance().sendMessagesAsync(
							msgList.getItems(), callback, url,
							cmd, json, errorCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// The caller is notified directly after every parse, whether or not any messages
				// were found.
				callback.onGetResult(url, cmd, json, errorCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			try {
				callback.onGetResult(url, cmd, json, errorCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
