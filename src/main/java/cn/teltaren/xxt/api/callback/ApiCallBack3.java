package cn.teltaren.xxt.api.callback;

import cn.teltaren.xxt.bean.ContactsBean;

/**
 * 通讯录请求回调，由 ContactsRequestApi 的工作线程在主线程回调
 */
public interface ApiCallBack3 {
	/**
	 * @param url 地址加 cmd，如 ".../10027"
	 * @param bean 解析出的通讯录
	 * @param status 结果码
	 */
	void onResult(String url, ContactsBean bean, int status);
}
