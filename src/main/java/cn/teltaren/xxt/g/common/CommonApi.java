/*
 * A shared helper that sends a caller-built map to a caller-supplied URL through the inherited
 * request object's getRequest. It sends the map either with the user-session fields merged in or
 * exactly as passed.
 */
package cn.teltaren.xxt.g.common;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.Map;

public class CommonApi extends ApiBase{

    private static CommonApi instance = null;
    public static CommonApi getInstance() {
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
    }

    private CommonApi() {}


    public void requestWithParams(Context context, String url, Map<String, Object> map,
                                  IApiCallBack callBack) {

        if (map == null)
            map = new HashMap<>();

        // Session fields are written into the caller's map after its entries, so they override
        // same-named keys and the caller sees the change; a null map yields the command code
        // "null".
        map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
        request.getRequest(context, url, map, callBack);
    }
    public void requestPlain(Context context, String url, Map<String, Object> map,
                                  IApiCallBack callBack) {

        if (map == null)
            map = new HashMap<>();
        // No session fields are added; a null map is replaced by an empty one, so getRequest never
        // receives null.
        request.getRequest(context, url, map, callBack);
    }
    public void cancel(Context context){
        request.CancelRequest(context);
    }

}
