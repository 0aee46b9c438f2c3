/*
 * Builds and sends timetable requests, all to ApiUrls.timetableUrl: saving a timetable, querying
 * by timetable id or class id, a per-class summary, and a summary for all classes. Each method
 * puts its command code, merges the session parameters built from that code, then adds its own
 * arguments, so the arguments override any same-named session keys. Ids are passed as Strings
 * here, and saveTimetable puts the whole list object into the map. getInstance hands out one
 * shared instance, whose request object cancelRequests also uses.
 */
package cn.teltaren.xxt.api.schedule;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.schedule.ScheduleListBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课表API接口。所有API接口只管调用
 */
public class ScheduleApi extends ApiBase {

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static ScheduleApi instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ScheduleApi getInstance()
    {
        if (instance == null)
        {
            instance = new ScheduleApi();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ScheduleApi(){
    }

    /**
     * 保存课程设置
     * @param context
     * @param scheduleInfo
     * @param classId
     * @param id
     * @param type
     * @param iApiCallBack
     */
    public void saveTimetable(Context context, ArrayList<ScheduleListBean> scheduleInfo, String classId, String id,int type,IApiCallBack iApiCallBack){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd", "100301");
        // cmd is already in the map, so the session parameters are built for "100301".
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        map.put("classId",classId);
        // The list goes in as an object, not a String; how it is encoded is left to
        // request.requestData.
        map.put("timetable",scheduleInfo);
        // id and type are sent as given; a null id is stored as a null value, which HashMap
        // allows.
        map.put("id",id);
        map.put("type",type);
        request.requestData(context, ApiUrls.timetableUrl, map, iApiCallBack);
    }

    /**
     * 根据课表id查询课表详情
     * @param context
     * @param iApiCallBack
     * @param id
     */
    public void queryScheduleById(Context context,IApiCallBack iApiCallBack,String id){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd","100302");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        // id is put after the merge, so it overrides a session key named id.
        map.put("id",id);
        request.requestData(context,ApiUrls.timetableUrl,map,iApiCallBack);
    }

    /**
     * 根据班级id查询课表
     * @param context
     * @param iApiCallBack
     * @param classId
     */
    public void queryScheduleByClass(Context context,IApiCallBack iApiCallBack,String classId){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd","100303");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        // classId is a String here, while ClassApi passes class ids as long.
        map.put("classId",classId);
        request.requestData(context,ApiUrls.timetableUrl,map,iApiCallBack);
    }

    /**
     * 根据班级id得到班级课表概要信息
     * @param context
     * @param iApiCallBack
     * @param classId
     */
    public void queryScheduleSummary(Context context,IApiCallBack iApiCallBack,String classId){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd","100304");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        map.put("classId",classId);
        request.requestData(context,ApiUrls.timetableUrl,map,iApiCallBack);
    }
    /**
     * 查询所有班级的课表概要信息
     * @param context
     * @param iApiCallBack
     */
    public void queryAllSchedules(Context context, IApiCallBack iApiCallBack) {
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("cmd","100305");
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        // Sends only the command and session parameters; the scope of all classes comes from the
        // command code alone.
        request.requestData(context,ApiUrls.timetableUrl,map,iApiCallBack);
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
