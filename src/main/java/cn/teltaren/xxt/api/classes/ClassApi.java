/*
 * Builds attendance and class commands and sends each one to ApiUrls.attendanceUrl through the
 * shared request object inherited from ApiBase. Each request method fills a fresh HashMap with a
 * numeric command string under "cmd", merges in the common parameters that UserSession builds from
 * a command string, adds its own arguments and passes the map, the caller's context and the
 * callback to requestData. Because putAll overwrites existing keys, order matters: arguments put
 * after the merge replace any same-named session value, while arguments put before it lose to the
 * session value. Results arrive only through the callback, since every method returns void.
 */
package cn.teltaren.xxt.api.classes;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ClassApi extends ApiBase {
	
	/**
	 * Stays null until the first getInstance call creates the object.
	 */
	private static ClassApi instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * private constructor keeps other code from making more.
	 */
	public static ClassApi getInstance() {
		if (instance == null) {
			instance = new ClassApi();
		}
		return instance;
	}

	private ClassApi() {
	}

	/**
	 * 请求班级考勤信息
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 */
	public void requestClassInfo(Context context, IApiCallBack callBack,
			long classId, long dt) {
		// Command 100121: "cmd" is put first so String.valueOf reads it back as "100121" for
		// buildRequestParams, and classId and dt go in after the merge so they replace any session
		// values under those keys.
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100121");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("classId", classId);
		paraMap.put("dt", dt);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 请求班级考勤信息
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 * @param section
	 */
	public void requestClassSection(Context context, IApiCallBack callBack,
			long classId, long dt, String section) {
		// Same shape as requestClassInfo under command 100122, with section added; a null section
		// is stored as a null map value, which HashMap allows.
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100122");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("classId", classId);
		paraMap.put("dt", dt);
		paraMap.put("section", section);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 请求某天下的班级
	 * 
	 * @param callBack
	 * @param dt
	 */
	public void requestClassByDate(Context context, IApiCallBack callBack,
			long dt) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100123");
		// dt is put before the merge here, so a "dt" entry from the session parameters would
		// replace the caller's value.
		paraMap.put("dt", dt);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 获取班级列表
	 * 
	 * @param callBack
	 * @param type
	 * @param begin
	 * @param end
	 * @param dt
	 * @param pageSize
	 */
	public void requestClassList(Context context, IApiCallBack callBack,
			int type, long begin, long end, long dt, int pageSize) {
		// Every argument of command 100124, including the paging values begin, end and pageSize,
		// is put before the merge, so session parameters win on any key clash.
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100124");
		paraMap.put("type", type);
		paraMap.put("begin", begin);
		paraMap.put("end", end);
		paraMap.put("dt", dt);
		paraMap.put("pageSize", pageSize);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 删除班级
	 * 
	 * @param callBack
	 * @param id
	 * @param type
	 */
	public void deleteClass(Context context, IApiCallBack callBack,
			String id, int type) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100125");
		// Only the "teltaren.xxt.gz" build sends type plus the id under "ids". Every other build
		// sends it under "id" and ignores type.
		if ("teltaren.xxt.gz".equals(UserSession.getInstance().getConfig().getPkName())) {
			paraMap.put("type", type);
			paraMap.put("ids", id);
		} else {
			paraMap.put("id", id);
		}
		// The merge runs after the build-specific keys, so in either build a session key named id,
		// ids or type would replace the caller's value.
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 根据班级id获取班级信息
	 * 
	 * @param callBack
	 * @param id
	 */
	public void requestClassById(Context context, IApiCallBack callBack, int id) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100126");
		// id is an int here, while deleteClass takes its id as a String.
		paraMap.put("id", id);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 发布班级通知
	 * 
	 * @param callBack
	 * @param content
	 * @param pwd
	 * @param startdt
	 * @param enddt
	 */
	public void publishNotice(Context context, IApiCallBack callBack,
			String content, String pwd, long startdt, long enddt) {
		// The notice text, pwd and the startdt/enddt pair go into the map exactly as given;
		// nothing here checks that startdt is not after enddt.
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100127");
		paraMap.put("content", content);
		paraMap.put("pwd", pwd);
		paraMap.put("startdt", startdt);
		paraMap.put("enddt", enddt);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 指定人群发布通知
	 * 
	 * @param callBack
	 * @param cid
	 * @param content
	 * @param startdt
	 * @param enddt
	 * @param userIds
	 */
	public void publishNoticeToUsers(Context context, IApiCallBack callBack,
			String cid, String content, long startdt, long enddt, String userIds) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100128");
		paraMap.put("cid", cid);
		paraMap.put("content", content);
		paraMap.put("startdt", startdt);
		paraMap.put("enddt", enddt);
		// userIds is one String passed through unchanged, so joining several ids into it is left
		// to the caller.
		paraMap.put("userIds", userIds);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 获取当前用户的班级列表
	 * 
	 * @param callBack
	 */
	public void requestAllClasses(Context context, IApiCallBack callBack) {
		// Carries no arguments of its own: the map holds only the command and the session
		// parameters.
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "100129");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 获取年级班级信息
	 * 
	 * @param callBack
	 * @param dt
	 * @param type
	 */
	public void requestClassType(Context context, IApiCallBack callBack, long dt,
			int type) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "1001214");
		paraMap.put("dt", dt);
		paraMap.put("type", type);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 根据用户Id获取到用户班级考勤信息
	 * 
	 * @param callBack
	 * @param dt
	 * @param type
	 * @param userId
	 */
	public void requestUserClass(Context context, IApiCallBack callBack, long dt,
			int type, long userId ,int userType) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// Unlike the other methods here, the merge runs before "cmd" is put, so the command, dt,
		// type, userId and userType all replace any same-named session values.
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("cmd", "100121411");
		paraMap.put("dt", dt);
		paraMap.put("type", type);
		paraMap.put("userId", userId);
		paraMap.put("userType", userType);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 获取班级考勤状态
	 * 
	 * @param callBack
	 * @param classId
	 */
	public void requestClassStatus(Context context, IApiCallBack callBack,
			int classId) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// classId is an int here and is put after the merge, so it overrides a session "classId".
		paraMap.put("cmd", "1001213");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("classId", classId);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 获取班级考勤小结
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 */
	public void requestClassSummary(Context context, IApiCallBack callBack,
			long classId, long dt) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// dt and classId are added after the merge, so the caller's values take precedence.
		paraMap.put("cmd", "1001215");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("dt", dt);
		paraMap.put("classId", classId);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 批量点名记录考勤
	 * 
	 * @param callBack
	 * @param section
	 * @param type
	 * @param dt
	 * @param classId
	 */
	public void recordAttendance(Context context, IApiCallBack callBack,
			int section, int type, long dt, int classId) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// section, type, dt and classId are put after the merge, so each takes precedence over a
		// session value with the same key.
		paraMap.put("cmd", "1001211");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("dt", dt);
		paraMap.put("section", section);
		paraMap.put("type", type);
		paraMap.put("classId", classId);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 请假
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 * @param goOrLeave
	 * @param section
	 */
	public void recordLeave(Context context, IApiCallBack callBack, long classId,
			long dt, int goOrLeave, int section) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// Uses the same command code, 1001211, as recordAttendance; this request carries goOrLeave
		// instead of type, and classId is a long here rather than an int.
		paraMap.put("cmd", "1001211");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("dt", dt);
		paraMap.put("goOrLeave", goOrLeave);
		paraMap.put("section", section);
		paraMap.put("classId", classId);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 获取学生考勤状态
	 * 
	 * @param callBack
	 * @param stuId
	 * @param type
	 */
	public void requestStudentStatus(Context context, IApiCallBack callBack,
			int stuId, int type) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// stuId and type go in before the merge, so session values with those keys would replace
		// them.
		paraMap.put("cmd", "1001212");
		paraMap.put("stuId", stuId);
		paraMap.put("type", type);
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 根据ID和时间查询班级考勤信息
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 */
	public void requestClassRecord(Context context, IApiCallBack callBack,
			long classId, long dt) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// Commands 1001216, 1001217 and 1001218 share this shape: classId and dt are put after the
		// merge; requestClassStat takes an int classId while the other two take a long.
		paraMap.put("cmd", "1001216");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("classId", classId);
		paraMap.put("dt", dt);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 请求班级考勤信息
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 */
	public void requestClassRank(Context context, IApiCallBack callBack,
			long classId, long dt) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "1001217");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("classId", classId);
		paraMap.put("dt", dt);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	/**
	 * 请求班级考勤信息
	 * 
	 * @param callBack
	 * @param classId
	 * @param dt
	 */
	public void requestClassStat(Context context, IApiCallBack callBack,
			int classId, long dt) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("cmd", "1001218");
		paraMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paraMap.get("cmd"))));
		paraMap.put("classId", classId);
		paraMap.put("dt", dt);
		request.requestData(context, ApiUrls.attendanceUrl, paraMap, callBack);
	}

	public void cancelRequests(Context context) {
		// Passes the context to CancelRequest on the shared request object, the same context each
		// request method here hands to requestData.
		request.CancelRequest(context);
	}

}
