/*
 * Builds parameter maps for the messaging server's numbered commands and hands them to the
 * inherited request object, which posts them to the interaction, base-data or address endpoint and
 * reports back through an IApiCallBack. Most methods put their own fields plus a "cmd" code into a
 * fresh HashMap, then merge UserSession's parameters for that code, so session keys replace any
 * same-named field set earlier. The three bean-based senders copy a SendGroupsMsgBean into the map
 * by reflection, reading each declared field through its getter. One instance is created lazily
 * and shared; fetchCircleMessages and fetchNewestPushTime instead build their own content-host
 * request from the current Role.
 */
package cn.teltaren.xxt.g.groupmsg;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.AppGlobals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 群组消息接口
 *
 */
public class GroupMessageApi extends ApiBase{

	/**
	 * Created on the first getInstance call and reused afterwards; the private constructor keeps
	 * getInstance the only way to obtain it.
	 */
	private static GroupMessageApi instance = null;
	public static GroupMessageApi getInstance() {
		if(instance==null){
			instance = new GroupMessageApi();
		}
		return instance;
	}

	private GroupMessageApi() {
	}

	/**
	 * The "cmd" entry must already be in params, otherwise String.valueOf(null) passes the string
	 * "null" to buildRequestParams. Only this sender routes the response through
	 * GroupMessageCallback, which hands any returned message items to MessageDao before notifying
	 * callback.
	 */
	public void requestWithParams(Context context,Map<String, Object> params,IApiCallBack callback){
		// A null map is replaced so putAll has a target; a non-null map from the caller is
		// modified in place.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.interactionUrl, params, new GroupMessageCallback(this, callback));
	}

	/**
	 * 发送信息
	 * 
	 * @param context
	 * @param messageInfo
	 * @param callback
	 */
	public void sendGroupMessage(Context context, SendGroupsMsgBean messageInfo,
			IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "10013");
		// senderType is set on the bean before the copy so the reflected parameters carry 1; the
		// caller's bean keeps this value afterwards.
		messageInfo.setSenderType(1);
		Class strClass = messageInfo.getClass();
		// getDeclaredFields covers only fields declared on the bean's own runtime class, not
		// inherited ones, but does include private and static fields; each becomes a parameter
		// keyed by its field name.
		Field[] field = strClass.getDeclaredFields();
		String str = "";
		for (int i = 0; i < field.length; i++) {
			str = field[i].getName();
			temp.put(field[i].getName(), this.getFieldValue(str, messageInfo));
		}
		// Merged last, so session parameters overwrite any bean field with the same name.
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		request.requestData(context, ApiUrls.interactionUrl, temp, callback);
	}
	
	/**
	 * 同发送班级消息接口
	 * @param context
	 * @param messageInfo
	 * @param callback
	 */
	public void sendGroupMessageAlt(Context context, SendGroupsMsgBean messageInfo,
			IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		// Same reflective copy as sendGroupMessage, but under command 10012 instead of 10013;
		// senderType is still 1.
		temp.put("cmd", "10012");
		messageInfo.setSenderType(1);
		Class strClass = messageInfo.getClass();
		Field[] field = strClass.getDeclaredFields();
		String str = "";
		for (int i = 0; i < field.length; i++) {
			str = field[i].getName();
			temp.put(field[i].getName(), this.getFieldValue(str, messageInfo));
		}
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		request.requestData(context, ApiUrls.interactionUrl, temp, callback);
	}
	
	
	/**
	 * 多内容发送接口
	 * @param context
	 * @param groups
	 * @param receivers
	 * @param images
	 * @param audios
	 * @param content
	 * @param sign  
	 * @param sendMyself 是否接收自己发送的消息
	 * @param callback
	 */
	public void sendMultiTypeMessage(Context context,List<RequestGroupBeanForNotify> groups,List<RequestReceiverBean> receivers,List<Image> images,List<Audio> audios,String content ,String sign,int sendMyself ,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "10012");
		temp.put("sendType", 4);
		// dt comes from the shared AppGlobals.msgList when one is loaded, otherwise from the
		// current time in milliseconds as a string.
		if(AppGlobals.msgList !=null){
			temp.put("dt", AppGlobals.msgList.getDt());
		}else{
			temp.put("dt",String.valueOf(System.currentTimeMillis()));
		}
		// Type 4 needs both lists non-null and content other than "" (a null content counts as
		// text here); otherwise audio wins over images. Example: audios null, images a list,
		// content "hi" gives 2. Empty lists count as present, since only null is checked.
		if(audios !=null&& images !=null && !"".equals(content)){
			temp.put("messageType", 4);
		}else if(audios !=null){
			temp.put("messageType", 3);
		}else if(images !=null){
			temp.put("messageType", 2);
		}else{
			temp.put("messageType", 1);
		}
		temp.put("content", content);
		temp.put("groups", groups);
		temp.put("receivers", receivers);
		temp.put("images", images);
		temp.put("audios", audios);
		temp.put("sign", sign);
		temp.put("sendMyself", sendMyself);
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		request.requestData(context, ApiUrls.interactionUrl, temp,callback);
	}

	/**
	 * 老师发送消息班级接口
	 * 
	 * @param context
	 * @param messageInfo
	 * @param callback
	 */
	public void sendGroupMessageAsTeacher(Context context,
			SendGroupsMsgBean messageInfo, IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "10012");
		// Same reflective copy under command 10012, but with senderType 4 instead of 1.
		messageInfo.setSenderType(4);
		Class strClass = messageInfo.getClass();
		Field[] field = strClass.getDeclaredFields();
		String str = "";
		for (int i = 0; i < field.length; i++) {
			str = field[i].getName();
			temp.put(field[i].getName(), this.getFieldValue(str, messageInfo));
		}
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		request.requestData(context, ApiUrls.interactionUrl, temp,callback);
	}

	/**
	 * 通过getter取对象字段的值，失败时返回空字符串
	 * @param fieldName
	 * @param obj
	 * @return
	 */
	private Object getFieldValue(String fieldName, Object obj) {
		// Returned unchanged when the getter is missing, not public, needs arguments or throws,
		// since every exception is swallowed below.
		Object value = "";
		try {
			// Builds the bean-style getter name, e.g. "senderType" becomes "getSenderType";
			// getMethod finds only public methods, inherited ones included.
			String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			value = obj.getClass().getMethod(getterName).invoke(obj);
		} catch (Exception e) {
		}
		return value;
	}
	
	/**
	 * Issues a blocking GET with the current role's area, user type, id and grades, asking for the
	 * first three items (index 0, pageSize 3). The response is never read and the method always
	 * returns an empty string; Android rejects network calls on the main thread, so callers must
	 * run it elsewhere.
	 */
	public static Object fetchCircleMessages(){
		Role role = BaseApplication.getCurrentRole();
		String url= "http://content.example/circle/xxtMsgsPro.do?cityCode=" +role.getAreaAbb()+"&role="+role.getUserType()+"&xxtId="+role.getUserId()+"&index=0&pageSize=3&grades="+role.getGradebank();
		HttpGet get = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		try {
			client.execute(get);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally releases the client's connections
			// whether execute succeeded or threw.
			client.getConnectionManager().shutdown();
		}
		return "";
	}

	
	/**
	 * Command 50006 goes to the base-data URL rather than the interaction URL, and sendUser is
	 * sent under the key "url".
	 */
	public void publishMessage(Context context,int infoType,String infoId ,
			String title,int tagId,String content,String sendUser,List<Image> images,List<Audio> audios
			,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "50006");
		temp.put("infoType", infoType);
		temp.put("infoId", infoId);
		temp.put("title", title);
		temp.put("tagId", tagId);
		temp.put("content", content);
		temp.put("images", images);
		temp.put("audios", audios);
		temp.put("url", sendUser);
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.basedataUrl, temp, callback);
	}
	
	
	/**
	 * 拉取指定时间后的消息	
	 * @param context
	 * @param dt
	 * @param callback
	 */
	public void fetchMessagesSince(Context context,String dt,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "10017");
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		// dt is put after the session parameters, so it replaces any dt the session map supplies.
		temp.put("dt", dt);
		this.request.requestData(context, ApiUrls.interactionUrl, temp, callback);
	}
	
	/**
	 * 拉取最新推送时间
	 * @param context
	 * @param dt
	 * @param callback
	 */
	public void fetchNewestPushTime(Context context,String dt,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		// Session parameters are built before "cmd" is set, so temp.get returns null and
		// buildRequestParams receives the string "null"; the "0" put below then replaces any cmd
		// entry the session map added.
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		temp.put("cityCode", BaseApplication.getCurrentRole().getAreaAbb());
		temp.put("uId", BaseApplication.getCurrentRole().getUserId());
		temp.put("cmd", "0");
		temp.put("grades", BaseApplication.getCurrentRole().getGradebank());
		// Sent with getRequest to a fixed content host instead of one of the ApiUrls command
		// endpoints.
		this.request.getRequest(context, "http://content.example/dock/gd_6/newestPushTime.do", temp, callback);
	}
	
	/**
	 * 取消当前请求 ，取消指定context对象的请求
	 * @param ctx
	 */
	public void cancelRequests(Context ctx){
		request.CancelRequest(ctx);
	}
	
	/**
	 * Command 10018 on the address URL; dt is a long here, while the interaction commands take dt
	 * as a string.
	 */
	public void fetchPublicAccountMessages(Context context,long dt,String publicAccountId ,int size,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "10018");
		temp.put("dt", dt);
		temp.put("publicAccountId", publicAccountId);
		temp.put("size", size);
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.addressUrl, temp, callback);
	}
	
	
	/**
	 * Command 10019 on the address URL; n is sent as pageIndex.
	 */
	public void fetchPagedMessages(Context context,int n,int size,IApiCallBack callback){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "10019");
		temp.put("pageIndex", n);
		temp.put("size", size);
		temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.addressUrl, temp, callback);
	}
	
	
}
