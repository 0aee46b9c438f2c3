/*
 * Declares the request operations callers use: sending parameters, a GET request, file and image
 * uploads, and cancelling a context's requests. Results come back through IApiCallBack, or through
 * IApiCallBack2 for requestDataForGd2.
 */
package cn.teltaren.ssp.http;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * 网络请求
 */
public interface IQTHttpRequest {
	void requestData(Context context, String url, Map<String, Object> params, IApiCallBack callBack);

	/**
	 * Takes url before context, unlike requestData.
	 */
	void requestDataForGd(String url, Context context, Map<String, Object> params, IApiCallBack callBack);

	void requestDataForGd2(String url, Context context, Map<String, Object> params, IApiCallBack2 callBack);

	void getRequest(Context context, String url, Map<String, Object> params, IApiCallBack callBack);

	void sendFile(Context context, String url, File file, IApiCallBack callBack);

	void sendFileData(Context context, String url, Map<String, Object> params, Map<String, File> files,
			IApiCallBack callBack);

	void sendImageFile(Context context, String url, File file, IApiCallBack callBack);

	void CancelRequest(Context context);
}
