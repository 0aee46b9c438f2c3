/*
 * Fetches the contacts list for one user and reports completion through the Handler given at
 * construction. loadContacts sends command 10021 by one of two routes chosen by requestMode. Mode
 * 1 registers this object as the IApiCallBack2, whose onGetResultZip hands the gzip bytes to a
 * DecompressTask started through IMThreadManager. Mode 2 registers it as the ApiCallBack3, whose
 * onResult only messages the handler or shows a toast. The package-private fields context,
 * contactsBean, handler and userId are shared with DecompressTask, which reads them and writes the
 * parsed bean back.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ContactsLoader implements IApiCallBack2, ApiCallBack3 {

	private static final int BUFFER_SIZE = 1024;// 缓冲区大小

	Context context;

	ContactsBean contactsBean;

	Handler handler;

	int userId;

	private int requestMode;

	private IApiCallBack2 apiCallback;

	private ApiCallBack3 resultCallback;

	public ContactsLoader(int userId, Context context, Handler handler,
			int requestMode) {
		this.userId = userId;
		this.context = context;
		this.handler = handler;
		this.requestMode = requestMode;
	}
	
	public void loadContacts() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10021");
		map.put("type", "1");
		// Any requestMode other than 1 or 2 sends no request, so no callback and no handler
		// message follow.
		if (requestMode == 1) {
			ContactsRequestApi.getInstance().sendWithCallback(map, userId,
					context, (IApiCallBack2) this);
		} else if (requestMode == 2) {
			ContactsRequestApi.getInstance().sendInBackground(map, userId,
					context, (ApiCallBack3) this);
		}
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data,
			int errorCode) {
		
		// The page reset comes before the error check, so it also happens when the data is
		// skipped.
		AppGlobals.currentPage = 1;
		
		// Results with errorCode 1 and null data are not parsed.
		if (errorCode != 1 && data != null) {
			parseZipData(data, errorCode);
		}
	}

	@Override
	public void onResult(String errorMsg, ContactsBean contactsBean,
			int schedulerTag) {

		// A schedulerTag of 1 shows a retry toast instead of messaging the handler, and any other
		// tag sends message 0; the contactsBean argument is not stored.
		if (schedulerTag != 1) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			ToastUtil.showToast(context, "加载通讯录失败，请重试！");
		}
	}

	private void parseZipData(final byte[] zipData, final int tag) {
		// Decompression, parsing and the database write all run on the worker thread, which
		// reports back only through the handler; the tag argument is not passed on.
		IMThreadManager.getInstance().start(new DecompressTask(ContactsLoader.this, zipData));
	}
	
	/**
	 * Returns null after sending message 1 when Gson throws; DecompressTask then substitutes an
	 * empty bean and skips the database write.
	 */
	final ContactsBean parseContacts(String response){
		ContactsBean result;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(response,ContactsBean.class);
			LogUtil.showLog("MainActivity", "通讯录数据=="+response);
		}catch (Exception e) {
			handler.sendEmptyMessage(1);
			result = null;
		}
		return result;
	}
	
}
