/*
 * Builds and sends requests for pulled items, all to ApiUrls.documentUrl: listing items, fetching
 * one by id or by class, deleting one, and changing an item's type. Each method fills a fresh
 * HashMap with its command code, the session parameters built from that code, and its arguments.
 * It then passes the map with the caller's callback to the inherited request object.
 * queryItemByClass merges the session parameters before its arguments, while the other four merge
 * them last, so the two orders differ in which value survives a shared key. One shared instance
 * comes from getInstance.
 */
package cn.teltaren.xxt.api.pull;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;

/**
 * 拉取API接口。所有API接口只管调用
 */
public class PullApi extends ApiBase {

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static PullApi instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PullApi getInstance()
    {
        if (instance == null)
        {
            instance = new PullApi();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PullApi(){
    }

    /**
     * 拉取列表
     * @param context
     * @param iApiCallBack
     * @param pullType
     * @param size 每页条数
     * @param dt 时间戳
     */
    public void queryPulledList(Context context, IApiCallBack iApiCallBack, int pullType,int size,String dt){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100161");
        map.put("pullType",pullType);
        map.put("size",size);
        // dt is a String here, unlike the long timestamp in ExamApi.queryExamList, and is sent
        // exactly as passed.
        map.put("dt",dt);
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.documentUrl,map,iApiCallBack);
    }

    /**
     * 根据拉取id得到拉取内容
     * @param context
     * @param iApiCallBack
     * @param id
     */
    public void queryItemById(Context context, IApiCallBack iApiCallBack,long id){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100162");
        map.put("id",id);
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.documentUrl,map,iApiCallBack);
    }

    /**
     * 根据班级id查询拉取信息
     * @param context
     * @param iApiCallBack
     * @param classId
     * @param id
     */

    public void queryItemByClass(Context context, IApiCallBack iApiCallBack,long classId,long id){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100163");
        // Merged before classId and id, so those two arguments override any same-named session
        // keys.
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        map.put("classId",classId);
        map.put("id",id);
        request.requestData(context,ApiUrls.documentUrl,map,iApiCallBack);
    }

    /**
     * 删除拉取
     * @param context
     * @param iApiCallBack
     * @param id
     */
    public void deleteItem(Context context, IApiCallBack iApiCallBack,long id){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100164");
        map.put("id",id);
        // Merged after id, so a session key named id would replace the argument.
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.documentUrl,map,iApiCallBack);
    }

    /**
     * 修改拉取状态
     * @param context
     * @param iApiCallBack
     * @param id
     * @param type
     */
    public void updateItemType(Context context, IApiCallBack iApiCallBack,long id,int type){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100165");
        map.put("id",id);
        // type is sent as a plain int; this method gives it no checks or range.
        map.put("type",type);
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.documentUrl,map,iApiCallBack);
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
}
