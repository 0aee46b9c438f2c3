/*
 * Builds and sends command-style requests to remote endpoints on behalf of the logged-in user.
 * Each request method except requestWithParams puts a "cmd" code and its own arguments into a
 * fresh map, merges in the parameters UserSession builds for that cmd, then passes map, URL and
 * callback to the inherited request object, whose reply arrives through IApiCallBack. One lazily
 * created instance is shared through getInstance. Most methods post to ApiUrls.cpUrl;
 * requestWithParams uses html5Url, getSchoolCategories and getSchoolAll use cpUrlLegacy, and
 * submitStudentApplication uses sysUrl. Whether the session merge comes before or after a method's
 * own puts decides which value wins when keys clash.
 */
package cn.teltaren.xxt.api.cp;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AppApi extends ApiBase {
	
	/**
	 * Stays null until the first getInstance call.
	 */
	private static AppApi instance=null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppApi getInstance(){
		if(instance==null){
			instance=new AppApi();
		}
		return instance;
	}
	
	private AppApi() {
		
	}

	/**
	 * The caller supplies "cmd" and every other field in params, and the caller's own map receives
	 * the session parameters in place.
	 */
	public void requestWithParams(final Context context,Map<String, Object> params,final IApiCallBack callBack) {
		// With a null map there is no "cmd" entry, so String.valueOf(null) passes the text "null"
		// to buildRequestParams.
		if(params==null){
			params=new HashMap<>();
		}
		// The session parameters go in last, so a session key with the same name as a caller key
		// replaces the caller's value.
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.html5Url, params, callBack);
	}
	
	/**
	 * 获取课程列表
	 * @param context
	 * @param uptime  时间
	 * @param smallGradeId 年级ID
	 * @param smallClassId  学科ID
	 * @param cacheset  分类ID
	 * @param callBack
	 */
	public void getCourseList(final Context context, final String uptime, final int smallGradeId, final int smallClassId, final int cacheset, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// "cmd" must be stored before the session merge, because buildRequestParams receives it
		// back through params.get("cmd").
		params.put("cmd", "10081");
		params.put("dt", uptime);
		params.put("gradeId", smallGradeId);
		params.put("subjectId", smallClassId);
		params.put("categoryId", cacheset);
		// The session values are merged after dt, gradeId, subjectId and categoryId, so a session
		// key with any of those names would overwrite the argument.
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
   /**
    * 获取资源
    * @param context
    * @param resourceId
    * @param callBack
    */
	public void getResourceById(final Context context, final String resourceId, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10082");
		// resourceId is sent under the key "id".
		params.put("id", resourceId);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	/**
	 * Sends the same command 10082 as getResourceById and adds an "appId" key.
	 */
	public void getResourceByIdAndApp(final Context context, final String id, final String appId, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10082");
		params.put("id", id);
		params.put("appId", appId);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
    /**
     * 获取资源详细信息
     * @param context
     * @param id
     * @param callBack
     */
	public void fetchInfoById(Context context, final String id, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10083");
		params.put("id", id);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		// Serializes the whole merged map, session parameters included, with fastjson and prints
		// it to standard output without a newline; the request itself is still built from the map,
		// not from this string.
		String paramsStr = JSON.toJSONString(params);
		System.out.print(paramsStr);
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	/**
	 * 删除资源
	 * @param context
	 * @param id
	 * @param callBack
	 */
	public void deleteResourceById(final Context context, final String id, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10084");
		params.put("id", id);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	/**
	 * Sends the same command 10084 as deleteResourceById and adds an "appId" key.
	 */
	public void deleteResourceByIdAndApp(final Context context, final String id, final String appId, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10084");
		params.put("id", id);
		params.put("appId", appId);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
    /**
     * 搜索课程
     * @param context
     * @param param1
     * @param param2
     * @param callBack
     */
	public void searchInClass(final Context context, final String param1, final String param2, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10085");
		// In this method the session merge runs before classId and keyword are put, so these two
		// arguments win over any session key of the same name. param1 goes out as "classId" and
		// param2 as "keyword".
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		params.put("classId", param1);
		params.put("keyword", param2);
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	/**
	 * 获取家校通续费用户信息
	 * @param context
	 * @param familyId
	 * @param callBack
	 */
	public void getFamilyInfo(Context context, final String familyId, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10086");
		// familyId is a String here, while setFamilyBusinessOpen sends an int under the same key.
		params.put("familyId", familyId);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}

	public void setFamilyBusinessOpen(Context context, final int familyId, final String businessCode, final int isShow, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10087");
		params.put("familyId", familyId);
		params.put("businessCode", businessCode);
		// isShow is sent under the key "open".
		params.put("open", isShow);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}

    public void getLatestUpdates(final Context context, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10088");
        // dt is fixed at the Integer 0, whereas pullUpdates sends a caller-chosen long under the
        // same key.
        params.put("dt",0);
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        request.requestData(context, ApiUrls.cpUrl, params, callBack);
    }

    /**
     * dt, pullType and size are forwarded unchanged, with no range check.
     */
    public void pullUpdates(final Context context,final long dt,final int pullType,final int size,final IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10089");
        params.put("dt",dt);
        params.put("pullType",pullType);
        params.put("size",size);
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        request.requestData(context,ApiUrls.cpUrl,params,callBack);
    }

	public void queryNoticeById(Context context,final String id,IApiCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10090");
		params.put("id", id);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	/**
	 * The arguments come in the order businessCode, open, familyId; setBusinessOpen sends the same
	 * command 10091 without a "familyId" key.
	 */
	public void setBusinessOpenForFamily(Context context,final String businessCode,
				final int open, int familyId,IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10091");
		params.put("familyId",familyId);
		params.put("businessCode", businessCode);
		params.put("open", open);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	public void verifyPhoneForOpen(Context context, final String verifyCode,final String businessCode, final int open,final String phone, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10092");
		params.put("businessCode", businessCode);
		// The code is sent under the key "verifyCcode", the same key verifyAndSetOpen uses for
		// command 10092.
		params.put("verifyCcode", verifyCode);
		params.put("open", open);
		params.put("phone", phone);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	/**
	 * Builds the same request as queryNoticeById: command 10090 with param1 sent as "id".
	 */
	public void queryNoticeDetail(final Context context,final String param1,IApiCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10090");
		params.put("id", param1);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	
	public void getTypeList(final Context context, final int cacheset, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10095");
		// cacheset is sent under the key "type"; getCategoryByType sends the same key with command
		// 10096.
		params.put("type", cacheset);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	public void getCategoryByType(final Context context, final int type, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10096");
		params.put("type", type);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}
	/**
	 * param1 is sent as "keyword".
	 */
	public void searchByKeyword(final Context context, final String param1, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10097");
		params.put("keyword", param1);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}


	public void getById(final Context context,final String id,IApiCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10098");
		params.put("id", id);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}


	/**
	 * param1 is sent as the int value of "type".
	 */
	public void getByTypeCode(final Context context,final int param1,IApiCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10099");
		params.put("type", param1);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}

	/**
	 * Sends only the command code and the session parameters.
	 */
	public void getSummary(final Context context,IApiCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100910");
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}

	public void getBusinessStatus(final Context context, final String businessCode,final IApiCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100911");
		params.put("businessCode",businessCode);
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.cpUrl, params, callBack);
	}

	/**
	 * Posts to cpUrlLegacy, and the session merge comes before schoolId and category, so those
	 * arguments take precedence; categoryId goes out under the key "category".
	 */
	public void getSchoolCategories(final Context context, final String schoolId, final int categoryId, final IApiCallBack callBack) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100822");
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		params.put("schoolId", schoolId);
		params.put("category", categoryId);
		request.requestData(context, ApiUrls.cpUrlLegacy, params, callBack);
	}

    /**
     * Posts to sysUrl after the session merge, so businessCode, classId, phone and student
     * override session keys of the same name; class_ is sent as "classId".
     */
    public void submitStudentApplication(final Context context, final String businessCode, final String class_, final String phone,final String student, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100012");
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        params.put("businessCode", businessCode);
        params.put("classId", class_);
        params.put("phone", phone);
        params.put("student", student);
        request.requestData(context, ApiUrls.sysUrl, params, callBack);
    }

    /**
     * Sends nothing beyond the command code and session parameters, to cpUrlLegacy.
     */
    public void getSchoolAll(final Context context, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100823");
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        request.requestData(context, ApiUrls.cpUrlLegacy, params, callBack);
    }

    /**
     * Same command 10091 as setBusinessOpenForFamily but with no "familyId", and the arguments
     * here are put after the session merge.
     */
    public void setBusinessOpen(final Context ctx, final String businessCode, final int setOpen, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10091");
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        params.put("businessCode",businessCode);
        params.put("open",setOpen);
        request.requestData(ctx, ApiUrls.cpUrl,params, callBack);
    }

    /**
     * Same command 10092 as verifyPhoneForOpen but with no "phone" key; businessCode, open and
     * verifyCcode are put after the session merge.
     */
    public void verifyAndSetOpen(final Context ctx, final String businessCode, final int setOpen, final String verifyCode, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10092");
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        params.put("businessCode",businessCode);
        params.put("open",setOpen);
        params.put("verifyCcode",verifyCode);
        request.requestData(ctx,ApiUrls.cpUrl,params, callBack);
    }

    public void registerDevice(final Context ctx, final int cpId, final String deviceNumber, final String imei, final int schoolId, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100912");
        params.put("cpId", cpId);
        params.put("deviceNumber",deviceNumber);
        params.put("imei",imei);
        // The schoolId argument is sent under the key "type".
        params.put("type",schoolId);
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        request.requestData(ctx, ApiUrls.cpUrl,params, callBack);
    }

    /**
     * Sends command 100913 with the same single "cpId" key that getCpStatus sends under 100914.
     */
    public void getCpInfo(final Context ctx,final int cpId, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100913");
        params.put("cpId", cpId);
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        request.requestData(ctx, ApiUrls.cpUrl,params, callBack);
    }

    public void getCpStatus(final Context ctx, final int cpId, final IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100914");
        params.put("cpId", cpId);
        params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
        request.requestData(ctx,ApiUrls.cpUrl,params, callBack);
    }

    /**
     * Hands the context to the inherited request object's CancelRequest.
     */
    public void cancelRequests(final Context ctx) {
        request.CancelRequest(ctx);
    }
}
