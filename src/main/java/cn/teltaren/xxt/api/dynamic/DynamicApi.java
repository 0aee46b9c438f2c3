/*
 * Sends a paged request for dynamics. A lazily created single instance fills a parameter map with
 * the command code and paging arguments, merges in the session's request parameters, and posts the
 * map through the inherited request object.
 */
package cn.teltaren.xxt.api.dynamic;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;

import java.util.HashMap;

public class DynamicApi extends ApiBase {

	private static DynamicApi instance = null;
	private static Context appContext;

	/**
	 * Only the first call's context is kept; contexts passed on later calls are ignored.
	 */
	public static DynamicApi getInstance(Context context) {
		if (instance == null) {
			instance = new DynamicApi();
			appContext = context;
		}
		return instance;
	}

	private DynamicApi() {
	}

	public void pullDynamics(long dt, int pullType, int size, int type, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String cmd = "100141";
		params.put("cmd", cmd);
		params.put("dt", dt);
		params.put("pullType", pullType);
		params.put("size", size);
		params.put("type", type);
		// Merged last, so session keys overwrite any same-named keys set above.
		params.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd"))));
		request.requestData(appContext, ApiUrls.voteUrl, params, callback);
	}

}
