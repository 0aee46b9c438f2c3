/*
 * Publishes, lists and deletes notices against the notice URL: each call puts a "cmd" code (100102
 * publish, 100101 pull, 100103 delete) and its fields into a fresh map, merges UserSession's
 * parameters for that code last and sends the map through the inherited request object. One
 * instance is created lazily and shared.
 */
package cn.teltaren.xxt.g.notice;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 通知接口
 * 
 */
public class NotificationPublishApi extends ApiBase {

	private static NotificationPublishApi instance = null;

	/**
	 * The private constructor at the end of the class leaves this as the only way to get the
	 * instance.
	 */
	public static NotificationPublishApi getInstance() {
		if (instance == null) {
			instance = new NotificationPublishApi();
		}
		return instance;
	}

	/**
	 * 发布通知
	 * 
	 * @param context
	 * @param content
	 * @param gids
	 * @param title
	 * @param images
	 * @param callback
	 */
	public void publishNotification(Context context, String content,
			String gids, String title, List<Image> images,
			IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100102");
		// gids is one string rather than a list and is passed through unchanged; images may be
		// null and is still put under its key.
		temp.put("gids", gids);
		temp.put("title", title);
		temp.put("content", content);
		temp.put("images", images);
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp,callback);
	}

	/**
	 * 拉取通知列表
	 * 
	 * @param context
	 * @param dt
	 * @param pullType
	 * @param size
	 * @param callback
	 */
	public void pullNotificationsList(Context context, String dt,
			int pullType, int size, IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100101");
		temp.put("dt", dt);// 时间戳
		temp.put("pullType", pullType);
		temp.put("size", size);// 拉取条数
		temp.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}

	/**
	 * 删除单个公告
	 * int id，通知编号
	 * @param context
	 * @param id
	 * @param callback
	 */
	public void deleteNotificationById(Context context, int id, IApiCallBack callback) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("cmd", "100103");
		// The notice is identified by an int under the key "id", not by the msgId keys that
		// NotificationApi uses.
		temp.put("id", id);
	    temp.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(temp.get("cmd"))));
		this.request.requestData(context, ApiUrls.noticeUrl, temp, callback);
	}

	private NotificationPublishApi() {
	}

}
