/*
 * Sends circle topic requests: listing, publishing, editing, replying, deleting, hiding, praising,
 * favoriting and paging comments. Each method except loadCircleTopics and cancel fills a new map
 * with a "cmd" code and its fields and passes it to submit, which adds the user-session fields and
 * posts to ApiUrls.html5Url. Several methods normalize input before sending: an empty or null dt
 * becomes "0", a pullType other than 1 or 2 becomes 1, and in the comment loaders a non-positive
 * size becomes 10. A few fields depend on the configured package name and the current role read
 * from BaseApplication.
 */
package cn.teltaren.xxt.api2;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleApi extends ApiBase {

    /**
     * The single shared instance, created on the first getInstance call; the constructor is
     * private.
     */
    private static CircleApi instance = null;

    public static CircleApi getInstance() {

        if (instance == null) {
            instance = new CircleApi();
        }
        return instance;
    }

    private CircleApi() {
    }

    /**
     * Builds a new map instead of writing into the caller's. Session fields go in first and the
     * caller's entries are added after, so a caller key with the same name replaces a session
     * field. With a null map the command code becomes the text "null", because String.valueOf of a
     * null Object gives "null", and only session fields are sent.
     */
    public void submit(Context c, Map<String, Object> map, IApiCallBack callBack) {

        Map<String, Object> newMap = new HashMap<>();

        newMap.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map != null ? map.get("cmd") : null)));
        if (map != null)
            newMap.putAll(map);


        request.requestData(c, ApiUrls.html5Url, newMap, callBack);

    }


    //100416
    public void loadCircleTopics(Context c, String dt, int size, int pullType, int type, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "100416");

        map.put("size", size);
        // dt falls back to "0" when null or empty: dt "" sends "0", while dt "42" sends "42". The
        // null check is still needed because the empty-string test alone lets null through.
        if (!"".equals(dt) && dt != null) {
            map.put("dt", dt);
        } else {
            map.put("dt", "0");
        }
        // Any pullType other than 1 or 2 is sent as 1: pullType 0 or 3 becomes 1, and 2 stays 2.
        if (pullType != 1 && pullType != 2) {
            map.put("pullType", 1);
        } else {
            map.put("pullType", pullType);
        }
        // This method merges the session fields itself instead of calling submit, and it merges
        // them after its own fields. A session field with a same-named key therefore overrides the
        // values set above.
        map.put("type", type);

        //user
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        //接口
        request.requestData(c, ApiUrls.html5Url, map, callBack);

    }

    /**
     * Same query as the overload below, plus the page number.
     */
    public void loadCircleTopicsByCircle(Context c, String dt, int size, int currentPage, int pullType, int type, int circleId, int topicCircleId, int classId, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10041");
        map.put("size", size);
        map.put("page", currentPage);
        if (!"".equals(dt) && dt != null) {
            map.put("dt", dt);
        } else {
            map.put("dt", "0");
        }
        if (pullType != 1 && pullType != 2) {
            map.put("pullType", 1);
        } else {
            map.put("pullType", pullType);
        }
        map.put("type", type);//可见范围
        map.put("circleId", circleId);
        map.put("topicCircleId", topicCircleId);

        //广东班级确定
        if (("cn.teltaren.xxt.guangdong").equals(BaseApplication.getConfig().getPkName())) {
            // classId is added only for the one package name checked above and only when the
            // current role's userType is 1; in every other case the argument is not sent.
            if (BaseApplication.getCurrentRole().getUserType() == 1) {
                map.put("classId", classId);
            }
        }

        // submit puts the session fields underneath this map, so none of the keys set here can be
        // overwritten by them.
        submit(c, map, callBack);

    }


    /**
     * Follows the same dt, pullType and classId rules as the paged overload, without a page field.
     */
    public void loadCircleTopicsByCircle(Context c, String dt, int size, int pullType, int type, int circleId, int topicCircleId, int classId, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10041");
        map.put("size", size);
        if (!"".equals(dt) && dt != null) {
            map.put("dt", dt);
        } else {
            map.put("dt", "0");
        }
        if (pullType != 1 && pullType != 2) {
            map.put("pullType", 1);
        } else {
            map.put("pullType", pullType);
        }
        map.put("type", type);//可见范围
        map.put("circleId", circleId);
        map.put("topicCircleId", topicCircleId);

        //广东班级确定
        if (("cn.teltaren.xxt.guangdong").equals(BaseApplication.getConfig().getPkName())) {
            if (BaseApplication.getCurrentRole().getUserType() == 1) {
                map.put("classId", classId);
            }
        }

        submit(c, map, callBack);

    }

    public void loadCircleTopicsSince(Context c, String dt, long lastUpdateTime, int size, int pullType, int type, int circleId, int topicCircleId, int lastId, int classId,
                                      IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10041");
        map.put("size", size);
        if (!"".equals(dt) && dt != null) {
            map.put("dt", dt);
        } else {
            map.put("dt", "0");
        }
        if (pullType != 1 && pullType != 2) {
            map.put("pullType", 1);
        } else {
            map.put("pullType", pullType);
        }
        map.put("type", type);//可见范围
        // An incremental form of the same 10041 query that adds lastUpdateTime and sends lastId
        // under topicId; the dt, pullType and classId rules match the other 10041 callers.
        map.put("lastUpdateTime", lastUpdateTime);
        map.put("circleId", circleId);
        map.put("topicCircleId", topicCircleId);
        map.put("topicId", lastId);


        //广东班级确定
        if (("cn.teltaren.xxt.guangdong").equals(BaseApplication.getConfig().getPkName())) {
            if (BaseApplication.getCurrentRole().getUserType() == 1) {
                map.put("classId", classId);
            }
        }
        submit(c, map, callBack);

    }

    /**
     * Publishes a titled topic under command 10042, with the type argument sent as circleId.
     * Images and audios are put into the map as List objects, leaving their encoding to the
     * request object.
     */
    public void publishTitledTopic(Context c, String title, String content, int type, int sTo, long scId, int classId, List<Image> images, List<Audio> audios, String classIds, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10042");
        map.put("circleId", type);
        map.put("title", title);
        map.put("content", content);
        map.put("images", images);

        //广州没有topicCircleIds字段
        if (("teltaren.xxt.gz").equals(BaseApplication.getConfig().getPkName())) {
            // The package name decides the key: the build checked here receives the singular
            // topicCircleId, and all others get topicCircleIds, both carrying the same scId.
            map.put("topicCircleId", scId);
        } else {
            map.put("topicCircleIds", scId);
        }

        map.put("syncType", sTo);

        map.put("audios", audios);

        //圈子话题限定班级
        map.put("classId", classId);

        map.put("classIds", classIds);

        submit(c, map, callBack);

    }

    /**
     * Builds the same 10042 request as publishTitledTopic, minus the title field.
     */
    public void publishTopic(Context c, String content, int type, int sTo, long scId, int classId, List<Image> images, List<Audio> audios, String classIds, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10042");
        map.put("circleId", type);
        map.put("content", content);
        map.put("images", images);

        //广州没有topicCircleIds字段
        if (("teltaren.xxt.gz").equals(BaseApplication.getConfig().getPkName())) {
            map.put("topicCircleId", scId);
        } else {
            map.put("topicCircleIds", scId);
        }
        map.put("syncType", sTo);

        map.put("audios", audios);

        //圈子话题限定班级
        map.put("classId", classId);

        map.put("classIds", classIds);


        submit(c, map, callBack);

    }

    public void publishWish(Context c, String content, int type, int sTo, int classId, int syncType, long topicCircleId, List<Image> images, List<Audio> audios, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10042");
        map.put("circleId", type);
        map.put("content", content);
        map.put("images", images);
        // Shares command 10042 with the topic publishers; sTo is sent as isPhotoWish, and
        // topicCircleId always goes under the singular key with no package-name check.
        map.put("isPhotoWish", sTo);
        map.put("classId", classId);
        map.put("topicCircleId", topicCircleId);
        map.put("syncType", syncType);

        map.put("audios", audios);

        submit(c, map, callBack);

    }

    public void updateContent(Context c, int id, int type, String content, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10043");
        map.put("content", content);
        map.put("id", id);
        // The type argument is sent as circleId.
        map.put("circleId", type);
        submit(c, map, callBack);

    }

    public void replyComment(Context c, int userId, int replyType, int topicId, String content, int type, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10044");
        map.put("content", content);
        map.put("id", userId);
        map.put("commentId", topicId);
        // replyType is clamped to 1 or 2 the same way pullType is; userId goes under id and
        // topicId under commentId.
        if (replyType != 1 && replyType != 2) {
            map.put("type", 1);
        } else {
            map.put("type", replyType);
        }
        map.put("circleId", type);
        submit(c, map, callBack);

    }

    public void deleteTopic(Context c, int userId, int type, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10045");
        map.put("id", userId);
        map.put("circleId", type);
        submit(c, map, callBack);

    }

    public void hideTopic(Context c, int type, int circleId, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10046");
        map.put("id", type);
        map.put("circleId", circleId);
        submit(c, map, callBack);

    }

    public void setTopicType(Context c, int type, int userId, int type2, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10047");
        map.put("id", type);
        // userId becomes the type field, sent as the String "1" or "2": userId 7 sends "1".
        if (userId != 1 && userId != 2) {
            map.put("type", "1");
        } else {
            map.put("type", String.valueOf(userId));
        }

        map.put("circleId", type2);

        submit(c, map, callBack);

    }

    public void praiseTopic(Context c, int type, int userId, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10048");

        // type is sent as id and userId as circleId.
        map.put("id", type);
        map.put("circleId", userId);

        submit(c, map, callBack);
    }

    public void loadComments(Context c, int type, int userId, int scId, String dt, int type2, IApiCallBack callBack) {

        // 10049

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10049");

        map.put("id", type);
        map.put("dt", dt);
        // scId is the page size here: 0 or a negative value sends 10, so scId -1 gives size 10 and
        // scId 20 gives 20.
        if (scId <= 0) {
            map.put("size", 10);
        } else {
            map.put("size", scId);
        }

        // userId serves as the pullType and is sent as a String, unlike the int pullType of the
        // topic listing calls.
        if (userId != 1 && userId != 2) {
            map.put("pullType", String.valueOf(1));
        } else {
            map.put("pullType", String.valueOf(userId));
        }

        map.put("circleId", type2);

        submit(c, map, callBack);
    }


    public void loadByTypeCode(Context c, int type, IApiCallBack callBack) {
        //100410
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100410");
        map.put("type", type);
        submit(c, map, callBack);
    }

    //100410
    public void loadByTime(Context c, long dt, int pullType, int size, int type, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        // Shares command 100410 with loadByTypeCode, adding the dt, pullType and size paging
        // fields to type.
        map.put("cmd", "100410");
        map.put("dt", dt);
        map.put("pullType", pullType);
        map.put("size", size);
        map.put("type", type);

        submit(c, map, callBack);
    }

    //100411
    public void setFavorite(Context c, int type, int circleId, int topicId, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100411");
        // type is sent as circleId, circleId as id and topicId as isFavorite.
        map.put("circleId", type);
        map.put("id", circleId);
        map.put("isFavorite", topicId);

        submit(c, map, callBack);
    }

    //100412
    public void loadFavorites(Context c, int type, String dt, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100412");

        submit(c, map, callBack);
    }

    public void loadFavoriteByCircle(Context c, long dt, int type, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100413");
        // dt is sent as circleId and type as isFavorite.
        map.put("circleId", dt);
        map.put("isFavorite", type);

        submit(c, map, callBack);
    }

    public void loadAllFavorites(Context c, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "100414");

        submit(c, map, callBack);
    }

    public void loadDetail(Context c, long scId, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        // scId is sent as id; the order of the puts has no effect on a HashMap.
        map.put("id", scId);
        map.put("cmd", "100415");

        submit(c, map, callBack);
    }

    public void loadReplyPage(Context c, int type, int userId, int scId, long dt, int type2, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each key takes a differently named argument: type goes to circleId, scId to pullType,
        // userId to id and type2 to size.
        map.put("circleId", type);
        map.put("dt", dt);
        map.put("pullType", scId);
        map.put("cmd", "100417");
        map.put("id", userId);
        map.put("size", type2);
        submit(c, map, callBack);

    }

    /**
     * This loadComments overload also uses command 10049, but sends every argument as given. It
     * applies no default size and no pullType clamp, and it adds commentId and type.
     */
    public void loadComments(Context c, long dt, int pullType, int type, int size, int circleId, int id, int commentId, IApiCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("circleId", circleId);
        map.put("cmd", "10049");
        map.put("id", id);
        map.put("commentId", commentId);
        map.put("dt", dt);
        map.put("pullType", pullType);
        map.put("type", type);
        map.put("size", size);
        submit(c, map, callBack);
    }


    // 100418
    public void deleteReply(Context c, int type, int userId, int scId, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        // type is sent as circleId, userId as id and scId as commentId.
        map.put("circleId", type);
        map.put("cmd", "100418");
        map.put("id", userId);
        map.put("commentId", scId);
        submit(c, map, callBack);
    }

    /**
     * Delegates to CancelRequest on the shared request object with the given Context.
     */
    public void cancel(Context c){
        request.CancelRequest(c);
    }

    // 10049
    public void loadCommentsNext(Context c, int commentId, int id, int type, int pullType, int size, long dt, int circleId, int nextPageCommentId, IApiCallBack callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "10049");
        map.put("id", id);
        map.put("dt", dt);
        map.put("commentId", commentId);
        map.put("type", type);
        // A non-positive size becomes 10 and pullType is clamped and sent as a String, matching
        // the seven-argument loadComments; nextPageCommentId is added on top.
        if (size <= 0) {
            map.put("size", 10);
        } else {
            map.put("size", size);
        }

        if (pullType != 1 && pullType != 2) {
            map.put("pullType", String.valueOf(1));
        } else {
            map.put("pullType", String.valueOf(pullType));
        }

        map.put("circleId", circleId);
        map.put("nextPageCommentId", nextPageCommentId);

        submit(c, map, callBack);
    }
}
