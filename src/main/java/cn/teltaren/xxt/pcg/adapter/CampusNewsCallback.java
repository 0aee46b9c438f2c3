/*
 * Handles the reply to a campus news request started from the chat message list. On success it
 * turns the JSON body into a CampusNews bean and opens the comment detail screen with it. It
 * closes the progress dialog after either branch.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Activity;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONException;
import org.json.JSONObject;

class CampusNewsCallback implements IApiCallBack {
	final ChatMessageAdapter adapter;
	
	CampusNewsCallback(ChatMessageAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {    
        // A non-zero errorCode or a missing body only shows a network error toast.
        if(errorCode != 0 || json == null) {
        	ToastUtil.showToast(adapter.context, "网络连接出错，请稍候重试...");
        }else {
        	try {
	            // getInt throws JSONException when "state" is missing or not numeric; the catch
	            // below logs it, so no screen opens.
	            int code = json.getInt("state");
	            // Only state 1 opens the detail screen; any other state ends without a message.
	            if(code == 1) {
	            	CampusNews news = FastJsonUtil.parseObject(json.toString(), CampusNews.class);
	            	// adapter.context must be an Activity here, because it is cast to launch the
	            	// screen.
	            	ActivityLauncher.startActivityWithSerializable((Activity)adapter.context, ActivityNames.commentDetailActivity, "CampusNews", news);
	            }
            } catch (JSONException e) {
	            e.printStackTrace();
            }
        }
        DialogUtil.closeProgressDialog();
	}
}
