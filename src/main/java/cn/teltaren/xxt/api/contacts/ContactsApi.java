/*
 * Singleton entry point for contacts. fetchContacts builds a cmd 10021 / type 1 request for the
 * current role's user id and passes it to ContactsRequestApi. That request reports back through
 * ApiCallBack3, and ContactsFetchCallback converts the result into the generic IApiCallBack form.
 */
package cn.teltaren.xxt.api.contacts;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.HashMap;

/**
 * 通讯录接口
 */
public class ContactsApi extends ApiBase {

	private static ContactsApi instance = null;

	private ContactsApi() {
	}

	/**
	 * Created lazily without locking; the first caller builds the shared instance.
	 */
	public static ContactsApi getInstance() {
		if (null == instance) {
			instance = new ContactsApi();
		}
		return instance;
	}

	/**
	 * 获取当前角色的通讯录(cmd=10021&type=1)，后台解压并整体替换本地通讯录，完成后以 cmd "10021" 回调
	 */
	public void fetchContacts(Context context, IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10021");
		params.put("type", "1");
		ContactsRequestApi.getInstance().sendInBackground(params,
				BaseApplication.getCurrentRole().getUserId(), context,
				new ContactsFetchCallback(callBack));
	}
}
