/*
 * Builds and sends school-wide requests to several services. School info, settings, version check,
 * log upload and grade lookup go to ApiUrls.basedataUrl, and student search and audits go to
 * ApiUrls.cpUrlLegacy. Invite info and adding a student go to ApiUrls.mobileMainUrl, the unread
 * count goes to ApiUrls.mainUrl, and the category list goes to ApiUrls.sysUrl. Every method fills
 * a fresh HashMap with its command code, merges the session parameters built from that code, and
 * passes the map and callback to the inherited request object. Arguments are put before or after
 * that merge depending on the method, which decides whether a session key or an argument wins on a
 * clash.
 */
package cn.teltaren.xxt.api.school;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;

/**
 * 学校API。
 * 所有API接口只管调用
 */
public class SchoolApi extends ApiBase
{

	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static SchoolApi instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SchoolApi getInstance()
	{
		if (instance == null)
		{
			instance = new SchoolApi();
		}
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SchoolApi()
	{
	}

	/**
	 * 获取学校信息
	 * @param context
	 * @param iApiCallBack
	 */
	public void querySchoolInfo(Context context, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "50001");
		// The command string is read from the map, so "cmd" must be put before this line; here it
		// yields "50001".
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.basedataUrl, map, iApiCallBack);
	}

	/**
	 * 获取学校设置
	 * @param context
	 * @param iApiCallBack
	 */
	public void querySchoolSettings(Context context, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "50002");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.basedataUrl, map, iApiCallBack);
	}

	/**
	 * 按班级和关键字搜索学生
	 * @param context
	 * @param classId
	 * @param keyword
	 * @param iApiCallBack
	 */
	public void searchStudents(Context context, int classId, String keyword, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10085");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		// classId is an int here, while ClassApi passes class ids as long. Both classId and
		// keyword are put after the merge, so they override same-named session keys.
		map.put("classId", classId);
        map.put("keyword", keyword);
		request.requestData(context, ApiUrls.cpUrlLegacy, map, iApiCallBack);
	}

	/**
	 * 查询邀请信息
	 * @param context
	 * @param iApiCallBack
	 */
	public void queryInviteInfo(Context context, int classId, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100725");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		// Put after the merge, so it overrides a session key named classId.
		map.put("classId", classId);
		request.requestData(context, ApiUrls.mobileMainUrl, map, iApiCallBack);
	}

	/**
	 * 将所选的孩子添加到班级
	 * @param context
	 * @param classId
	 * @param studentId
	 * @param studentName
	 * @param iApiCallBack
	 */
	public void addStudent(Context context, int classId, int isInvited, int isNewStudent, String stuPhoneNum, int studentId, String studentName, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100724");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		// All six student fields are put after the merge and sent as given. Null Strings for
		// stuPhoneNum or studentName are stored as null values.
		map.put("classId", classId);
		map.put("isInvited", isInvited);
		map.put("isNewStudent", isNewStudent);
		map.put("stuPhoneNum", stuPhoneNum);
		map.put("studentId", studentId);
		map.put("studentName", studentName);
		request.requestData(context, ApiUrls.mobileMainUrl, map, iApiCallBack);
	}

	/**
	 * 检测版本更新
	 * @param context
	 * @param iApiCallBack
	 */
	public void checkAppVersion(Context context, String appVersion, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "50004");
		// appVersion is put before the merge, so a session key named appVersion would replace it.
		map.put("appVersion", appVersion);
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.basedataUrl, map, iApiCallBack);
	}

	/**
	 * 上传log日志
	 * @param context
	 * @param log
	 * @param userId
	 * @param userType
	 * @param area
	 * @param iApiCallBack
	 */
	public void uploadLog(Context context, String log, int userId, int userType, String area, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "50007");
		// userId and userType come from the arguments, not from UserSession. All four fields are
		// put before the merge, so session keys with the same names would replace them.
		map.put("log", log);
		map.put("userId", userId);
		map.put("userType", userType);
		map.put("area", area);
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.basedataUrl, map, iApiCallBack);
	}

	/**
	 *审核列表
	 */
	public void queryAuditList(Context context, IApiCallBack iApiCallBack){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("cmd", "10093");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrlLegacy, map, iApiCallBack);
	}

	/**
	 *  提交审核
	 */
	public void submitAudit(Context context, int id,int auditType, IApiCallBack iApiCallBack){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("cmd", "10094");
		// Both arguments come before the merge, so a session key named id or auditType would
		// replace them.
		map.put("auditType",auditType);
		map.put("id",id);
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrlLegacy, map, iApiCallBack);
	}

	/**
	 * 查询未读消息数量
     */
	public void queryNoticeCount(Context context, IApiCallBack iApiCallBack)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100714");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		// This is the only request in this class sent to ApiUrls.mainUrl.
		request.requestData(context, ApiUrls.mainUrl, map, iApiCallBack);
	}

	/**
	 * 根据年级id及学校id查询年级信息
	 * @param context
	 * @param gradeId
	 * @param schoolId
	 * @param iApiCallBack
     */
	public void querySchoolGrade(Context context,int gradeId,int schoolId,IApiCallBack iApiCallBack){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("cmd","50008");
		// gradeId is put before the merge and schoolId after it. On a name clash, the session
		// value wins over gradeId, but schoolId wins over the session value.
		map.put("gradeId",gradeId);
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		map.put("schoolId",schoolId);
		request.requestData(context,ApiUrls.basedataUrl,map,iApiCallBack);
	}

	/**
	 * 取消所有请求
	 *
	 * @param context
	 */
	public void cancelRequests(Context context) {
		// Cancels through the shared request object, passing only the context.
		request.CancelRequest(context);
	}

	/**
	 * 查询栏目列表
	 * @param iApiCallBack
     */
	public void queryCategories(Context context,IApiCallBack iApiCallBack){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100029");
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map
				.get("cmd"))));
		// Sent to ApiUrls.sysUrl, the same URL that ClassApi.queryClassList uses, with no
		// arguments beyond the session parameters.
		request.requestData(context, ApiUrls.sysUrl, map, iApiCallBack);
	}
}
