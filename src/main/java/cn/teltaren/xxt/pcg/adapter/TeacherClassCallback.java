/*
 * Handles the reply to a teacher class-list request: it closes the progress dialog, and when the
 * reply has state 1 it parses the JSON into a ClassList and opens the class-circle screen with it;
 * otherwise it toasts the server message or a network error.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Activity;
import android.content.Intent;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师班级列表请求回调，成功后进入班圈
 */
class TeacherClassCallback implements IApiCallBack {
	final ChatMessageAdapter adapter;

	TeacherClassCallback(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		DialogUtil.closeProgressDialog();
		// Needs error code 0 and a non-null JSON body; any other result falls to the network-error
		// toast in the else branch.
		if(errorCode == 0 && json != null)
		try {
			if(json.getInt("state")	==1 ){
				ClassList classList = FastJsonUtil.parseObject(json.toString(), ClassList.class );
				// The adapter's context is cast to Activity to build the action, so it must be an
				// Activity here.
				Intent intent = new Intent( ActivityLauncher.buildAction((Activity) adapter.context, ActivityNames.homeSchooleRingActivity).toString());
				intent.putExtra("themeIndex", 0);
				intent.putExtra("themeName", "班圈") ;
				intent.putExtra("isTeacher", true);
				intent.putExtra("TeachClasses", classList) ;
				adapter.context.startActivity( intent );
			}else{
				ToastUtil.showToast( adapter.context, json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		else
		ToastUtil.showToast(adapter.context, "网络连接出错，请稍候重试...");
	}
}
