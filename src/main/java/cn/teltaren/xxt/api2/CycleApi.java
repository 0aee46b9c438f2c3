/*
 * A shared client for module requests. submitParams adds the session fields to a command map and
 * posts it to ApiUrls.modulesUrl, while loadCycle sends its own field set to a fixed endpoint
 * through requestDataForGd.
 */
package cn.teltaren.xxt.api2;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;
import java.util.Map;

public class CycleApi extends ApiBase {

	private static CycleApi instance = null;

	public static CycleApi getInstance() {

		if (instance == null) {
			instance = new CycleApi();
		}
		return instance;
	}

	private CycleApi() {
	}

	public void submitParams(Context c, Map<String, Object> map, IApiCallBack callBack) {

		if (map==null)
			map = new HashMap<>();

		// Writes the session fields into the caller's own map after its entries, so the caller's
		// map changes and same-named keys take the session values.
		map.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(map.get("cmd"))));
		request.requestData(c, ApiUrls.modulesUrl, map, callBack);

	}
	public void loadCycle(Context c,String device,int appId,int position,String size,String version,IApiCallBack callBack){
		Map<String, Object> map = new HashMap<>();
		// No session fields are merged here, and arguments are renamed on the way out: appId goes
		// as userId, position as userType and size as province.
		map.put("cmd", "80004");
		map.put("area", device);
		map.put("userId", appId);
		map.put("userType", position);
		map.put("province", size);
		map.put("gradeBank", version);
		request.requestDataForGd("http://api.partner.example/api/access/xxtCycle.do",c, map, callBack);
	}

	public void cancel(Context c){
		request.CancelRequest(c);
	}



}
