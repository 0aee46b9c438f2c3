/*
 * Builds and sends notification requests: each method fills a fresh map with a numeric "cmd" code
 * and its fields, merges UserSession's parameters for that code and posts the map to the notice
 * URL, with the result delivered to the given IApiCallBack. Sending uses code 100104 in three
 * variants that differ only in their extra fields; pulling, paging, editing, marking read,
 * deleting, confirming and counting each have their own code, from 100105 up to 1001012. Session
 * parameters are merged after the fields, so they replace any same-named field. A single instance
 * is created on first use and shared.
 */
package cn.teltaren.xxt.g.notice;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 通知模块的通用接口
 *
 */
public class NotificationApi extends ApiBase {

	/**
	 * Created on the first getInstance call and reused; the private constructor at the end of the
	 * class keeps getInstance the only entry point.
	 */
	private static NotificationApi instance = null;

	public static NotificationApi getInstance() {
		if (instance == null) {
			instance = new NotificationApi();
		}
		return instance;
	}

	/**
	 * 发送通知
	 * 
	 * @param groupsList
	 * @param receiverList
	 * @param content
	 * @param sign
	 * @param dt
	 * @param important
	 * @param msgSendType 小于0时不传
	 * @param callback
	 */
	public void sendNotification(Context context,
			List<RequestGroupBeanForNotify> groupsList,
			List<RequestReceiverBean> receiverList, String content,
			String sign, String dt, int important,int msgSendType,
			IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100104");
		temp.put("groups", groupsList);
		temp.put("receivers", receiverList);
		temp.put("dt", dt);
		temp.put("sign", sign);
		temp.put("content", content);
		temp.put("important", important);
		// Negative values leave the key out entirely: -1 sends no msgSendType, while 0 is sent.
		if(msgSendType >=0){
			temp.put("msgSendType", msgSendType);
		}
		// Merged last, so session values replace any same-named notification field.
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	/**
	 * 同步发送
	 * 
	 * @param context
	 * @param groupsList
	 * @param receiverList
	 * @param content
	 * @param sign
	 * @param dt
	 * @param important
	 */
	public void sendNotificationWithSync(Context context,
			List<RequestGroupBeanForNotify> groupsList,
			List<RequestReceiverBean> receiverList, String content,
			String sign, String dt, int important ,int sendType ,int syncType ,int withoutSchoolSign ,
			IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100104");
		temp.put("groups", groupsList);
		temp.put("receivers", receiverList);
		temp.put("dt", dt);
		temp.put("sign", sign);
		temp.put("content", content);
		temp.put("important", important);
		// Same command 100104 as sendNotification, but without msgSendType and with the three sync
		// flags always included.
		temp.put("sendType", sendType);
		temp.put("syncType", syncType);
		temp.put("withoutSchoolSign", withoutSchoolSign);
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	
	/**
	 * Same command 100104, carrying image and audio lists; a null list is still put under its key,
	 * since HashMap accepts null values.
	 */
	public void sendNotificationWithMedia(Context context,
			List<RequestGroupBeanForNotify> groupsList,
			List<RequestReceiverBean> receiverList, String content,
			String sign, String dt, int important ,List<Image> imageList,List<Audio> audioList,
			IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100104");
		temp.put("groups", groupsList);
		temp.put("receivers", receiverList);
		temp.put("dt", dt);
		temp.put("sign", sign);
		temp.put("content", content);
		temp.put("important", important);
		temp.put("images", imageList);
		temp.put("audios", audioList);
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}

	/**
	 * 用户接受通知列表如果type ==3 则需传递 teacherId字段 表示老师
	 * 
	 * @param context
	 * @param dt
	 * @param pullType
	 * @param size
	 * @param type
	 * @param teacherId
	 * @param callback
	 */
	public void pullNotifications(Context context, String dt, int pullType,
			int size, int type, String teacherId,String notiDt, IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100105");
		temp.put("dt", dt);// 时间戳
		temp.put("pullType", pullType);
		temp.put("size", size);// 拉取大小
		temp.put("type", type);
		temp.put("notiDt", notiDt);
		// teacherId is sent only when type is 3; for any other type the argument is ignored, so it
		// may be null there.
		if (type == 3) {
			temp.put("teacherId", teacherId);
		}
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	
	/**
	 * Command 100106 pulls relative to a message id, with both notiDt and dt sent as given.
	 */
	public void pullNotificationsAfter(Context context,int msgId,String notiDt,int pullType,int size ,String dt, IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100106");
		temp.put("msgId", msgId);
		temp.put("notiDt", notiDt);
		temp.put("pullType", pullType);
		temp.put("size", size);
		temp.put("dt", dt);
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}

	/**
	 * 分页拉取通知
	 * 
	 * @param context
	 * @param msgId
	 * @param type
	 * @param notiDt
	 * @param page
	 * @param size
	 * @param callback
	 */
	public void fetchNotificationPage(Context context, int msgId, int type,
			String notiDt, int page, int size, IApiCallBack callback) {
		// Command 100107 pages by page and size, keyed by msgId, type and notiDt.
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100107");
		temp.put("msgId", msgId);// 消息编号
		temp.put("type", type);
		temp.put("notiDt", notiDt);
		temp.put("page", page);
		temp.put("size", size);// 拉取一页的大小
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}

	
	/**
	 * Command 100108 sends new content for msgId together with its notiDt.
	 */
	public void updateNotificationContent(Context context,int msgId ,String content, String notiDt, IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100108");
		temp.put("msgId", msgId);
		temp.put("content", content);
		temp.put("notiDt", notiDt);
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	
	/**
	 * int msgId, 通知编号 String notiDt 消息时间
	 * 
	 * @param context
	 * @param msgId
	 * @param notiDt
	 * @param callback
	 */
	public void markNotificationRead(Context context, int msgId, String notiDt,
			IApiCallBack callback) {
		// Command 100109 identifies the notification by both msgId and notiDt.
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100109");
		temp.put("msgId", msgId);
		temp.put("notiDt", notiDt);
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}

	/**
	 * Command 1001010 takes msgId as a String, unlike the int msgId of the read and paging calls,
	 * and sends no notiDt.
	 */
	public void deleteNotification(Context context, String msgId,IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "1001010");
		temp.put("msgId", msgId); 
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	
	
	/**
	 * Command 1001011 also takes msgId as a String, together with notiDt.
	 */
	public void confirmNotification(Context context,String msgId ,String notiDt, IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "1001011");
		temp.put("msgId", msgId);
		temp.put("notiDt", notiDt);
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	
	/**
	 * Command 1001012 carries only the code and the session parameters.
	 */
	public void fetchUnreadCount(Context context,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "1001012");
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}
	
	/**
	 * 取消当前请求 ，取消指定context对象的请求
	 * 
	 * @param ctx
	 */
	public void cancelRequests(Context ctx) {
		request.CancelRequest(ctx);
	}

	private NotificationApi() {
	}

}
