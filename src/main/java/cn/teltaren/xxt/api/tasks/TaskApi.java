/*
 * Builds task commands and sends them through the shared request object from ApiBase. Each request
 * method fills a new map with a command string under "cmd" and its own arguments, merges in the
 * parameters UserSession builds for that command, then calls requestData with the caller's context
 * and callback. Every method posts to ApiUrls.centsUrl except requestTaskFeedback, which uses
 * ApiUrls.mainUrl. Because the session parameters are merged after the method's own entries, a
 * session key with the same name as an argument replaces it.
 */
package cn.teltaren.xxt.api.tasks;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.Map;

public class TaskApi extends ApiBase {
	
	private static TaskApi instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * private constructor blocks other instances.
	 */
	public static TaskApi getInstance() {
		if (instance == null) {
			instance = new TaskApi();
		}
		return instance;
	}

	private TaskApi() {
	}

	/**
	 * 根据用户获取任务列表
	 * 
	 * @param callBack
	 */
	public void requestTaskList(Context context, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100111");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 根据家长手机号获取任务信息
	 * 
	 * @param callBack
	 * @param phone
	 */
	public void requestTaskByPhone(Context context, IApiCallBack callBack,
			String phone) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100112");
		// phone is stored as the given String; nothing here checks its format or whether it is
		// null.
		paraMap.put("phone", phone);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 获取任务的详情信息
	 * 
	 * @param callBack
	 */
	public void requestTaskDetail(Context context, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100113");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 获取积分任务列表
	 * 
	 * @param callBack
	 */
	public void requestTaskStatus(Context context, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100114");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 提交任务
	 * 
	 * @param callBack
	 * @param classId
	 * @param taskId
	 */
	public void submitTask(Context context, long classId, long taskId,
			IApiCallBack callBack) {
		// Takes the callback last, unlike most methods in this class, so callers must keep this
		// argument order; classId and taskId go in before the merge.
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100115");
		paraMap.put("classId", classId);
		paraMap.put("taskId", taskId);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 任务统计
	 * 
	 * @param callBack
	 */
	public void requestTaskCount(Context context, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100116");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 返回当前用户与班级、孩子列表等简单信息
	 * 
	 * @param callBack
	 */
	public void requestTaskSummary(Context context, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100117");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 增量获取推送的任务列表
	 * 
	 * @param callBack
	 * @param dt
	 * @param pullType
	 * @param size
	 */
	public void requestTaskUpdates(Context context, long dt, int pullType,
			long size, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100118");
		// size is a long here while pullType is an int; dt, pullType and size all pass through
		// unchanged.
		paraMap.put("dt", dt);
		paraMap.put("pullType", pullType);
		paraMap.put("size", size);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 查看积分任务历史
	 * 
	 * @param callBack
	 */
	public void requestTaskHistory(Context context, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100119");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.centsUrl, paraMap, callBack);
	}

	/**
	 * 获取留言中心列表
	 * 
	 * @param callBack
	 */
	public void requestTaskFeedback(Context context, int type, IApiCallBack callBack) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// Command 10071 goes to ApiUrls.mainUrl rather than centsUrl, unlike every other request
		// in this class.
		paraMap.put("cmd", "10071");
		paraMap.put("type", type);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.mainUrl, paraMap, callBack);
	}

	public void cancelRequests(Context context) {
		// Passes the context to CancelRequest on the shared request object, the same context each
		// request method hands to requestData.
		request.CancelRequest(context);
	}

}
