/*
 * Builds and sends class requests: each query method fills a fresh HashMap with a command code,
 * merges in the session parameters built from that code, adds its own arguments, and passes the
 * map, a target URL and the caller's callback to the inherited request object. Four methods target
 * ApiUrls.committeeUrl and the class list targets ApiUrls.sysUrl. getInstance hands out one shared
 * instance, so every caller goes through the same request object, which cancelRequests also uses.
 */
package cn.teltaren.xxt.api.classes2;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;

/**
 * 班级API接口。所有API接口只管调用
 */
public class ClassApi extends ApiBase {

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static ClassApi instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ClassApi getInstance()
    {
        if (instance == null)
        {
            instance = new ClassApi();
        }
        return instance;
    }

    /**
     * 查询班级详情
     */
    public void queryClassDetail(Context context, long classId, IApiCallBack iApiCallBack){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100153");
        // The command is read back from the map, so "cmd" must be put first. Otherwise map.get
        // returns null and String.valueOf turns it into the text "null". Because putAll replaces
        // existing keys, a "cmd" key in the session map would overwrite the one above.
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map
                .get("cmd"))));
        // Put after the session merge, so classId overrides any session key with the same name.
        map.put("classId",classId);
        request.requestData(context, ApiUrls.committeeUrl, map, iApiCallBack);
    }

    /**
     * 班级成员列表
     * @param context
     * @param classId
     * @param iApiCallBack
     */
    public void queryClassMembers(Context context, long classId, IApiCallBack iApiCallBack){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100151");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map
                .get("cmd"))));
        map.put("classId",classId);
        request.requestData(context, ApiUrls.committeeUrl, map, iApiCallBack);
    }

    /**
     * 批量移动/转让班级成员
     * @param context
     * @param classId
     * @param type
     * @param userIds
     * @param iApiCallBack
     */
    public void updateClassUsers(Context context, long classId, int type, String userIds, IApiCallBack iApiCallBack) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100152");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map
                .get("cmd"))));
        map.put("classId",classId);
        // userIds carries every id in one String, in whatever form the caller built it.
        map.put("type",type);
        map.put("userIds",userIds);
        request.requestData(context, ApiUrls.committeeUrl, map, iApiCallBack);
    }

    /**
     * 查询班级状态
     * @param context
     * @param classId
     * @param iApiCallBack
     */
    public void queryClassStatus(Context context,long classId,IApiCallBack iApiCallBack){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100154");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map
                .get("cmd"))));
        map.put("classId",classId);
        request.requestData(context, ApiUrls.committeeUrl, map, iApiCallBack);
    }
    /**
     * 查询班级列表
     * @param context
     * @param iApiCallBack
     */
    public void queryClassList(Context context,IApiCallBack iApiCallBack){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100023");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map
                .get("cmd"))));
        // Unlike the other class queries, this one sends no classId and goes to ApiUrls.sysUrl.
        request.requestData(context, ApiUrls.sysUrl, map, iApiCallBack);
    }

    /**
     * 取消所有请求
     *
     * @param context
     */
    public void cancelRequests(Context context) {
        // Cancels through the same request object that every query here uses, passing only the
        // context.
        request.CancelRequest(context);
    }

}
