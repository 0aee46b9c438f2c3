/*
 * Adapts ContactsRequestApi's ApiCallBack3 result into the IApiCallBack form by building a small
 * response JSON in place of server output.
 */
package cn.teltaren.xxt.api.contacts;

import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.ContactsBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把后台取通讯录的结果转给 IApiCallBack：取到(不论入库结果)为 state 1，请求失败为 errorCode 1
 */
class ContactsFetchCallback implements ApiCallBack3 {

	final IApiCallBack callBack;

	ContactsFetchCallback(IApiCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onResult(String url, ContactsBean bean, int status) {
		try {
			JSONObject json = new JSONObject();
			json.put("cmd", 10021);
			// Example: a non-null bean gives state 1 with error code 0, and a null bean gives
			// state 0 with error code 1; msg is always empty.
			json.put("state", bean == null ? 0 : 1);
			json.put("msg", "");
			callBack.onGetResult(url, "10021", json, bean == null ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
