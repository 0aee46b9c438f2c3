/*
 * Uploads one file as multipart form data to a caller-given URL through the inherited request
 * object, using one lazily created shared instance.
 */
package cn.teltaren.xxt.g.m.formdata;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 文件上传模块
 *
 */
public class FormDataSender extends ApiBase{

	private static FormDataSender instance = null;
	public static FormDataSender getInstance() {
		if(instance==null){
			instance = new FormDataSender();
		}
		return instance;
	}

	private FormDataSender() {
	}

	public void uploadFormFile(Context context,String url,File file,IApiCallBack callback){
		Map<String, Object> params = new HashMap<String, Object>();
		// A null file sends nothing and the callback is never called; otherwise the file goes
		// under the form key "file" with no extra parameters.
		if (file!=null){
			Map<String,File> fileMap = new HashMap<String, File>();
			fileMap.put("file",file);
			request.sendFileData(context,url,params,fileMap,callback);
		}
	}

	/**
	 * 取消当前请求 ，取消指定context对象的请求
	 * @param ctx
	 */
	public void cancelRequests(Context ctx){
		request.CancelRequest(ctx);
	}
}
