/*
 * Builds and sends the interactive-content requests through one shared client. Each method starts
 * a new HashMap holding a numeric command code under "cmd" and adds its own arguments. It then
 * merges in the per-user fields that UserSession.buildRequestParams returns for that code and
 * hands the map to the inherited request object with a base URL from ApiUrls. Results arrive only
 * through the IApiCallBack passed in, since no method returns data or keeps per-call state. cancel
 * reaches the same request object.
 */
package cn.teltaren.xxt.api.semester;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class InteractApi extends ApiBase {

    private static final int maxBuffer = 1024;

    /**
     * Created lazily by getInstance on first use; the private constructor makes every caller share
     * this one object and so the same inherited request object.
     */
    private static InteractApi instance = null;

    public static InteractApi getInstance() {
        if (instance == null) {
            instance = new InteractApi();
        }
        return instance;
    }

    private InteractApi() {
    }

    //10071
    public void loadNoticeList(Context c, int phase, long dt, int type, IApiCallBack callBack) {

        // The phase argument picks the base URL further down: 1 sends to mainUrlAlt, 2 to
        // legacyMainUrl and 3 to mainUrl. Any other value builds the map but sends nothing, so
        // callBack is never handed on from here.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10071");

        // These fields go in before the session fields are merged, and putAll replaces values for
        // equal keys, so a session field with the same name would win over them.
        map.put("dt", dt);
        map.put("type", type);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        // Runs after the session merge, so the "-1" replaces any userId the session supplied. It
        // applies only when the configured package name is one of the two listed and the current
        // role's level is 0.
        if (("cn.teltaren.xxt.zhejiang".equals(UserSession.getInstance().getConfig().getPkName())||
                "cn.teltaren.xxt.android.teacher".equals(UserSession.getInstance().getConfig().getPkName()))&&(BaseApplication.getCurrentRole().getLevel()==0)) {
            map.put("userId", "-1");
        }

        //接口
        if (phase == 1)
            request.requestData(c, ApiUrls.mainUrlAlt, map, callBack);
        else if (phase == 2)
            request.requestData(c, ApiUrls.legacyMainUrl, map, callBack);
        else if (phase == 3)
            request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }

    //10072
    public void setFavorite(Context c, int phase, int id, int type, int isFav, IApiCallBack callBack) {

        // Uses the same phase routing as loadNoticeList without the phase 3 branch, so only 1 and
        // 2 send a request; isFav travels under the key "favorite".
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10072");

        map.put("id", id);
        map.put("type", type);
        map.put("favorite", isFav);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        if (phase == 1)
            request.requestData(c, ApiUrls.mainUrlAlt, map, callBack);
        else if (phase == 2)
            request.requestData(c, ApiUrls.legacyMainUrl, map, callBack);

    }

    //10073
    public void loadFeed(Context c, int phase, long dt, int pullType, int size, IApiCallBack callBack) {

        // Only phases 1 and 2 send; dt, pullType and size are passed through as given, with no
        // range check or default.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10073");

        map.put("dt", dt);
        map.put("pullType", pullType);
        map.put("size", size);

        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        if (phase == 1)
            request.requestData(c, ApiUrls.mainUrlAlt, map, callBack);
        else if (phase == 2)
            request.requestData(c, ApiUrls.legacyMainUrl, map, callBack);

    }


    //10074
    public void loadSummary(Context c, IApiCallBack callBack) {

        // Carries only cmd and the session fields and always goes to legacyMainUrl, with no phase
        // choice.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10074");


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.legacyMainUrl, map, callBack);

    }

    //10075
    public void loadStatistics(Context c, IApiCallBack callBack) {

        // Carries only cmd and the session fields, sent to mainUrl.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10075");


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }

    //10076
    public void loadByDate(Context c,IApiCallBack callBack,String id,int pageSize) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10076");


        // The id argument is sent under the key "dt", not "id"; pageSize goes as an int.
        map.put("dt", id);
        map.put("pageSize", pageSize);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //根据时间content
    public void loadByDateSize(Context c,IApiCallBack callBack,String id,String pageSize) {

        // Same keys as loadByDate under command 10078, but pageSize arrives as a String, so the
        // value reaches the request object as text.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "10078");


        map.put("dt", id);
        map.put("pageSize", pageSize);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }

    public void postComment(Context c,IApiCallBack callBack,String id,String comment) {

        Map<String, Object> map = new HashMap<>();
        // Command 10079 with the target id and comment text as given; HashMap accepts null values,
        // so a null comment is stored as a null entry.
        map.put("cmd", "10079");


        map.put("id", id);
        map.put("comment", comment);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    public void loadReplies(Context c,IApiCallBack callBack,String id,String dt,String pageSize) {

        Map<String, Object> map = new HashMap<>();
        // The command code here is the six-character string "100710"; id, dt and pageSize are all
        // passed as Strings.
        map.put("cmd", "100710");


        map.put("id",id);
        map.put("dt", dt);
        map.put("pageSize", pageSize);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    public void loadRepliesPage(Context c,IApiCallBack callBack,String id,String dt,String pageSize) {

        Map<String, Object> map = new HashMap<>();
        // Paging fields dt and pageSize are sent as Strings under command 100711.
        map.put("cmd", "100711");


        map.put("dt", dt);
        map.put("pageSize", pageSize);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100712
    public void loadFeedSince(Context c,IApiCallBack callBack,long dt,int pullType,int size) {

        Map<String, Object> map = new HashMap<>();
        // Same three paging fields as loadFeed, but sent straight to mainUrl with no phase
        // routing.
        map.put("cmd", "100712");


        map.put("dt", dt);
        map.put("pullType", pullType);
        map.put("size",size);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100713
    public void loadFeedBefore(Context c,IApiCallBack callBack,long dt,int pullType,int size) {

        Map<String, Object> map = new HashMap<>();
        // Identical map layout to loadFeedSince; only the command code 100713 differs, so the two
        // requests are told apart by cmd alone.
        map.put("cmd", "100713");


        map.put("dt", dt);
        map.put("pullType", pullType);
        map.put("size",size);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100715

    public void loadByType(Context c,IApiCallBack callBack,int type) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100715");


        // type is sent only when positive: with type 0 or -1 the key is left out and the request
        // carries just cmd plus the session fields.
        if (type > 0)
            map.put("type", type);

        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100716
    public void loadCount(Context c,IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100716");


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100717
    public void loadFlag(Context c,IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100717");


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100718
    public void loadRange(Context c,IApiCallBack callBack,long start,long end) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100718");

        map.put("start",start);
        map.put("end",end);
        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100719
    public void loadAll(Context c,IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100719");

        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }


    //100720
    public void invite(Context c,IApiCallBack callBack,long invited,int classId) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100720");

        // invited goes under inviteUserId and classId under inviteUserType, so the second argument
        // is sent as the invitee's type.
        map.put("inviteUserId",invited);
        map.put("inviteUserType",classId);

        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100721
    public void loadPending(Context c,IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100721");


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }
    //100722
    public void loadTimeline(Context c, long dt, int pullType, int size, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        // Same dt, pullType and size fields as loadFeedSince, with the callback placed second in
        // the signature.
        map.put("cmd", "100722");


        map.put("dt", dt);
        map.put("pullType", pullType);
        map.put("size", size);

        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }

    //100723
    public void askQuestion(Context c, String question, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100723");


        // The question text is the only request-specific field.
        map.put("question", question);


        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));

        //接口
        request.requestData(c, ApiUrls.mainUrl, map, callBack);

    }

    /**
     * Delegates to CancelRequest on the inherited request object with the given Context; what gets
     * cancelled is decided there.
     */
    public void cancel(Context c){
        request.CancelRequest(c);
    }

}
