/*
 * Implements the request interface as a lazily created singleton. Every method forwards its
 * arguments unchanged to the matching static AsyncHttpUtil call, so the class keeps no request
 * state of its own.
 */
package cn.teltaren.ssp.http.Imp;

import android.content.Context;

import cn.teltaren.ssp.http.AsyncHttpUtil;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.http.IQTHttpRequest;

import java.io.File;
import java.util.Map;

/**
 * 网络请求的实现，交给AsyncHttpUtil
 */
public class IQTHttpRequestImp implements IQTHttpRequest {
	private static IQTHttpRequestImp instance;

	private IQTHttpRequestImp() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized IQTHttpRequestImp getInstance() {
		if (instance == null) {
			instance = new IQTHttpRequestImp();
		}
		return instance;
	}

	@Override
	public void requestData(Context context, String url, Map<String, Object> params, IApiCallBack callBack) {
		AsyncHttpUtil.getData(context, url, params, callBack);
	}

	@Override
	public void requestDataForGd(String url, Context context, Map<String, Object> params, IApiCallBack callBack) {
		// The Gd variants pass url first, matching both the interface and
		// AsyncHttpUtil.getDataForGd.
		AsyncHttpUtil.getDataForGd(url, context, params, callBack);
	}

	@Override
	public void requestDataForGd2(String url, Context context, Map<String, Object> params, IApiCallBack2 callBack) {
		// This is the only method that takes an IApiCallBack2, so its results arrive as bytes
		// through onGetResultZip rather than as JSON.
		AsyncHttpUtil.getDataForGd2(url, context, params, callBack);
	}

	@Override
	public void getRequest(Context context, String url, Map<String, Object> params, IApiCallBack callBack) {
		AsyncHttpUtil.getRequest(context, url, params, callBack);
	}

	@Override
	public void sendFile(Context context, String url, File file, IApiCallBack callBack) {
		AsyncHttpUtil.sendFile(context, url, file, callBack);
	}

	@Override
	public void sendFileData(Context context, String url, Map<String, Object> params, Map<String, File> files,
			IApiCallBack callBack) {
		AsyncHttpUtil.sendFileData(context, url, params, files, callBack);
	}

	@Override
	public void sendImageFile(Context context, String url, File file, IApiCallBack callBack) {
		AsyncHttpUtil.sendImageFile(context, url, file, callBack);
	}

	@Override
	public void CancelRequest(Context context) {
		// Hands cancellation for this context to AsyncHttpUtil; the method keeps the interface's
		// capitalised name.
		AsyncHttpUtil.CancelRequest(context);
	}
}
