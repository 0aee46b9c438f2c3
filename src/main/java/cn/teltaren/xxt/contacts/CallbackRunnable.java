/*
 * Runs on the main thread after ContactsRequestThread posts it. It resets AppGlobals.currentPage
 * to 1, then gives the thread's ApiCallBack3 the address URL joined with the request's cmd, the
 * parsed bean (null when the request failed) and the status code.
 */
package cn.teltaren.xxt.contacts;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.util.AppGlobals;

class CallbackRunnable implements Runnable {

        final ContactsBean bean;
        final int status;
        final ContactsRequestThread requestThread;

	CallbackRunnable(ContactsRequestThread contactsRequestThread, ContactsBean contactsBean, int i)
	{
	requestThread = contactsRequestThread;
	bean=contactsBean;
	status=i;
	}

	@Override
	public void run()
	{
    AppGlobals.currentPage = 1;
    requestThread.callback.onResult(ApiUrls.addressUrl + "/" + requestThread.params.get("cmd"), bean, status);
	}
	
}
