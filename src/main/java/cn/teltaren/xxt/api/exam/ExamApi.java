/*
 * Builds and sends exam and score requests, all to ApiUrls.scoreUrl. Each method puts the command
 * code and its own arguments into a fresh HashMap first. It then merges the session parameters
 * built for that code and passes the map and the caller's callback to the inherited request
 * object. Because the session map is merged last, any key it shares with an argument replaces the
 * argument's value. getInstance hands out one shared instance, whose request object cancelRequests
 * also uses.
 */
package cn.teltaren.xxt.api.exam;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;

/**
 * 考试API接口。所有API接口只管调用
 */
public class ExamApi extends ApiBase {

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static ExamApi instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExamApi getInstance()
    {
        if (instance == null)
        {
            instance = new ExamApi();
        }
        return instance;
    }
    
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ExamApi(){
    	
    }

    /**
     * 查询考试列表
     * @param context
     * @param iApiCallBack
     * @param type
     * @param dt 列表更新时间戳
     * @param pullType
     * @param size 每页条数
     * @param categoryIds 栏目id
     * @param subjectIds 科目id
     */
    public void queryExamList(Context context, IApiCallBack iApiCallBack,int type,long dt,int pullType,int size,String categoryIds,String subjectIds){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100131");
        map.put("type",type);
        map.put("dt",dt);
        map.put("pullType",pullType);
        map.put("size",size);
        // categoryIds and subjectIds are single Strings sent as given; a null is kept as a null
        // value, which HashMap allows.
        map.put("categoryIds",categoryIds);
        map.put("subjectIds",subjectIds);
        // cmd was put first, so String.valueOf(map.get("cmd")) yields "100131". Merged after all
        // arguments, so session keys replace any same-named argument.
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.scoreUrl,map,iApiCallBack);
    }

    /**
     * 按类型查询考试
     * @param context
     * @param iApiCallBack
     * @param type
     */
    public void queryExamByType(Context context, IApiCallBack iApiCallBack,int type){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100132");
        map.put("type",type);
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.scoreUrl,map,iApiCallBack);
    }

    /**
     * 查询考试详情
     * @param context
     * @param iApiCallBack
     * @param categoryId
     * @param examId
     */
    public void queryExamDetail(Context context, IApiCallBack iApiCallBack,long categoryId, long examId){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100133");
        map.put("categoryId",categoryId);
        // Both long ids are boxed to Long when stored in the map.
        map.put("examId",examId);
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.scoreUrl,map,iApiCallBack);
    }

    /**
     * 查询成绩综述
     * @param context
     * @param iApiCallBack
     */
    public void queryExamOverview(Context context, IApiCallBack iApiCallBack){
        HashMap<String, Object> map=new HashMap<String, Object>();
        // Sends only the command and the session parameters, with no query arguments.
        map.put("cmd", "100134");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.scoreUrl,map,iApiCallBack);
    }

    /**
     * 查询考试科目
     * @param context
     * @param iApiCallBack
     * @param examId
     * @param subjectId
     */
    public void queryExamSubject(Context context, IApiCallBack iApiCallBack,long examId, String subjectId){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100135");
        map.put("examId",examId);
        map.put("subjectId",subjectId);
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.requestData(context,ApiUrls.scoreUrl,map,iApiCallBack);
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
