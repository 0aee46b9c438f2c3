/*
 * Singleton that turns each homework operation into a parameter map and posts it through the
 * request object inherited from ApiBase. Every public method starts from params(cmd) or
 * params(cmd, homeworkId), adds its own fields, and ends in send. send merges in the session
 * parameters built for the same cmd. Several public methods only delegate to another one, so they
 * share that method's cmd and the callback cannot tell which name was used.
 */
package cn.teltaren.xxt.api.homework;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.BaseBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业接口。所有方法都发到 ApiUrls.homeworkUrl，由 "cmd" 区分操作；
 * 回调里的 cmd 就是这里放进去的值，各界面按它分派结果。
 */
public class HomeworkApi extends ApiBase {

	private static HomeworkApi instance = null;

	/**
	 * Created lazily without locking; the first caller builds the shared instance.
	 */
	public static HomeworkApi getInstance() {
		if (instance == null) {
			instance = new HomeworkApi();
		}
		return instance;
	}

	private HomeworkApi() {
	}

	/** 只带 cmd 的参数 */
	private Map<String, Object> params(String cmd) {
		// Each call builds a new HashMap, so no two requests share a parameter map.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", cmd);
		return map;
	}

	/** 带 cmd 和作业 id 的参数 */
	private Map<String, Object> params(String cmd, long homeworkId) {
		// Builds on params(cmd), so cmd is already in the map before homeworkId is added as a
		// long.
		Map<String, Object> map = params(cmd);
		map.put("homeworkId", homeworkId);
		return map;
	}

	/** 会话参数最后放入，再发出请求 */
	private void send(Context context, Map<String, Object> map, IApiCallBack callBack) {
		// The session parameters are merged last, so any session key that matches an operation key
		// overwrites it. The cmd is read back from the map as text, for example "10061".
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.homeworkUrl, map, callBack);
	}

	/** 取消该 context 发出的请求 */
	public void cancelRequest(Context context) {
		request.CancelRequest(context);
	}

	/**
	 * 拉取作业列表
	 * @param dt 时间戳，0 为最新
	 * @param pullType 1 刷新，2 更多
	 * @param size 条数
	 */
	public void getHomeworkList(Context context, long dt, int pullType, int size, IApiCallBack callBack) {
		// dt is sent here as a long, whereas getCommentList sends its dt as a String.
		Map<String, Object> map = params("10061");
		map.put("dt", dt);
		map.put("pullType", pullType);
		map.put("size", size);
		send(context, map, callBack);
	}

	/** 作业详情（推送点击） */
	public void loadHomeworkDetail(Context context, long homeworkId, IApiCallBack callBack) {
		send(context, params("10062", homeworkId), callBack);
	}

	/** 作业查阅情况：已查阅、未查阅的学生 id */
	public void getHomeworkAccess(Context context, long homeworkId, IApiCallBack callBack) {
		send(context, params("10063", homeworkId), callBack);
	}

	/**
	 * Delegates to getHomeworkAccess, so the request and callback use cmd 10063.
	 */
	public void requestHomeworkAccess(Context context, long homeworkId, IApiCallBack callBack) {
		getHomeworkAccess(context, homeworkId, callBack);
	}

	/**
	 * Delegates to getHomeworkAccess, so the request and callback use cmd 10063.
	 */
	public void queryReadStatus(Context context, long homeworkId, IApiCallBack callBack) {
		getHomeworkAccess(context, homeworkId, callBack);
	}

	/** 作业完成情况：已完成、做不完、未反馈的学生 id */
	public void requestHomeworkFinish(Context context, long homeworkId, IApiCallBack callBack) {
		send(context, params("10064", homeworkId), callBack);
	}

	/**
	 * Delegates to requestHomeworkFinish, so the request and callback use cmd 10064.
	 */
	public void getFinishInfo(Context context, long homeworkId, IApiCallBack callBack) {
		requestHomeworkFinish(context, homeworkId, callBack);
	}

	/**
	 * 作业评论列表
	 * @param dt 分页时间戳，"0" 为最新
	 */
	public void getCommentList(Context context, long homeworkId, String dt, int pullType, int size,
			IApiCallBack callBack) {
		Map<String, Object> map = params("10065", homeworkId);
		map.put("dt", dt);
		map.put("pullType", pullType);
		map.put("size", size);
		send(context, map, callBack);
	}

	/** 发表评论（老师点评、家长分享完成情况） */
	public void saveHomeworkReview(Context context, long homeworkId, long commentId, String content,
			List<Image> images, IApiCallBack callBack) {
		// Shares sendComment with replyComment; the two differ only in cmd, 10066 here and 100619
		// there.
		sendComment(context, "10066", homeworkId, commentId, content, images, callBack);
	}

	/**
	 * Delegates to saveHomeworkReview, so the request and callback use cmd 10066.
	 */
	public void shareResult(Context context, long homeworkId, long commentId, String content,
			List<Image> images, IApiCallBack callBack) {
		saveHomeworkReview(context, homeworkId, commentId, content, images, callBack);
	}

	/** 删除评论 */
	public void deleteComment(Context context, long homeworkId, long commentId, IApiCallBack callBack) {
		// Both ids are sent, the homework id and the comment id to delete.
		Map<String, Object> map = params("10067", homeworkId);
		map.put("commentId", commentId);
		send(context, map, callBack);
	}

	/** 点赞 1，取消点赞 0 */
	public void setCommentLike(Context context, long homeworkId, long commentId, int like,
			IApiCallBack callBack) {
		Map<String, Object> map = params("10068", homeworkId);
		map.put("commentId", commentId);
		// like is passed through without checking, so a value other than 0 or 1 reaches the server
		// unchanged.
		map.put("like", like);
		send(context, map, callBack);
	}

	/**
	 * 布置作业
	 * @param classIds 班级 id，逗号分隔
	 * @param endDt 作业时间
	 * @param signature 落款
	 */
	public void sendHomework(Context context, int type, int objectType, int subjectId, String classIds,
			long endDt, String content, int isSms, String smsTitle, String signature, int source,
			int sendMode, List<Image> images, List<Audio> audios, int sendType, IApiCallBack callBack) {
		// Every field is put in as given, including null image or audio lists. sendComment, by
		// contrast, leaves out a null image list.
		Map<String, Object> map = params("10069");
		map.put("type", type);
		map.put("objectType", objectType);
		map.put("subjectId", subjectId);
		map.put("classIds", classIds);
		map.put("endDt", endDt);
		map.put("content", content);
		map.put("isSms", isSms);
		map.put("smsTitle", smsTitle);
		map.put("signature", signature);
		map.put("source", source);
		map.put("sendMode", sendMode);
		// The lists go in as objects; when they are written out as text, Audio.toString gives
		// fastjson JSON for each element.
		map.put("images", images);
		map.put("audios", audios);
		map.put("sendType", sendType);
		send(context, map, callBack);
	}

	/**
	 * 提醒家长
	 * @param remindType 1 未查阅，2 未完成
	 */
	public void sendRemind(Context context, String content, long homeworkId, int remindType,
			List<BaseBean> receivers, IApiCallBack callBack) {
		// homeworkId is added by hand rather than through params(cmd, homeworkId), which gives the
		// same map.
		Map<String, Object> map = params("100610");
		map.put("content", content);
		map.put("homeworkId", homeworkId);
		map.put("remindType", remindType);
		// Each BaseBean in receivers turns into a userId/userType JSON object through its
		// toString.
		map.put("receivers", receivers);
		send(context, map, callBack);
	}

	public void remindParents(Context context, String content, long homeworkId, int remindType,
			List<BaseBean> receivers, IApiCallBack callBack) {
		sendRemind(context, content, homeworkId, remindType, receivers, callBack);
	}

	/**
	 * 完成用时、难易程度的统计
	 * @param type 1 用时，2 难易
	 */
	public void requestHomeworkTimeAndEasy(Context context, long homeworkId, int type, IApiCallBack callBack) {
		Map<String, Object> map = params("100611", homeworkId);
		map.put("type", type);
		send(context, map, callBack);
	}

	/**
	 * Delegates to requestHomeworkTimeAndEasy, so the request and callback use cmd 100611 with the
	 * same type.
	 */
	public void getHomeworkReport(Context context, long homeworkId, int type, IApiCallBack callBack) {
		requestHomeworkTimeAndEasy(context, homeworkId, type, callBack);
	}

	/**
	 * Delegates to requestHomeworkTimeAndEasy, so the request and callback use cmd 100611 with the
	 * same type.
	 */
	public void queryFinishStatus(Context context, long homeworkId, int type, IApiCallBack callBack) {
		requestHomeworkTimeAndEasy(context, homeworkId, type, callBack);
	}

	/** 家长看的作业报告：查阅、完成、用时、难易 */
	public void queryReportData(Context context, long homeworkId, IApiCallBack callBack) {
		send(context, params("100612", homeworkId), callBack);
	}

	/** 家长提交已完成：用时、难易 */
	public void submitFinish(Context context, long homeworkId, int elapsedId, int difficultyId,
			IApiCallBack callBack) {
		Map<String, Object> map = params("100613", homeworkId);
		map.put("elapsedId", elapsedId);
		map.put("difficultyId", difficultyId);
		send(context, map, callBack);
	}

	/** 家长提交做不完及原因 */
	public void submitNotOver(Context context, long homeworkId, String content, IApiCallBack callBack) {
		Map<String, Object> map = params("100614", homeworkId);
		map.put("content", content);
		send(context, map, callBack);
	}

	/** 老师的科目列表 */
	public void getSubjectList(Context context, long dt, IApiCallBack callBack) {
		// No homeworkId is sent; only dt and the session parameters are.
		Map<String, Object> map = params("100615");
		map.put("dt", dt);
		send(context, map, callBack);
	}

	/** 老师该科目所教的班级 */
	public void getClassList(Context context, long dt, int subjectId, IApiCallBack callBack) {
		Map<String, Object> map = params("100616");
		map.put("dt", dt);
		map.put("subjectId", subjectId);
		send(context, map, callBack);
	}

	/** 科目拉取之后，拉取当前科目的班级 */
	public void loadSubjects(Context context, long dt, int subjectId, IApiCallBack callBack) {
		// Despite its name, this sends the class-list request, cmd 100616, for the given subject.
		getClassList(context, dt, subjectId, callBack);
	}

	/** 完成用时、难易的选项 */
	public void getFinishOptions(Context context, long dt, IApiCallBack callBack) {
		Map<String, Object> map = params("100617");
		map.put("dt", dt);
		send(context, map, callBack);
	}

	/** 作业完成情况汇总 */
	public void getHomeworkFinishInfo(Context context, long homeworkId, IApiCallBack callBack) {
		send(context, params("100618", homeworkId), callBack);
	}

	/**
	 * Delegates to getHomeworkFinishInfo, so the request and callback use cmd 100618.
	 */
	public void getCommentSummary(Context context, long homeworkId, IApiCallBack callBack) {
		getHomeworkFinishInfo(context, homeworkId, callBack);
	}

	/** 回复评论 */
	public void replyComment(Context context, long homeworkId, long commentId, String content,
			List<Image> images, IApiCallBack callBack) {
		sendComment(context, "100619", homeworkId, commentId, content, images, callBack);
	}

	/**
	 * Shared by saveHomeworkReview and replyComment. commentId and content are always sent. When
	 * images is null the key is left out entirely, so the server sees no images field rather than
	 * an empty one.
	 */
	private void sendComment(Context context, String cmd, long homeworkId, long commentId, String content,
			List<Image> images, IApiCallBack callBack) {
		Map<String, Object> map = params(cmd, homeworkId);
		map.put("commentId", commentId);
		map.put("content", content);
		if (images != null) {
			map.put("images", images);
		}
		send(context, map, callBack);
	}
}
