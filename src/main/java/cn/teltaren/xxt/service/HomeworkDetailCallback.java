/*
 * Callback for a homework detail request that turns a successful reply into an activity launch.
 * The reply JSON is parsed into a HomeworkDetailResponse, and its homework bean goes into the
 * serializable extra "bean". The target action is built from the service's package name and chosen
 * by the current role's user type. FLAG_ACTIVITY_NEW_TASK is set because the activity is started
 * from a service rather than from an activity.
 */
package cn.teltaren.xxt.service;

import android.content.Intent;
import android.os.Bundle;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.bean.homework.HomeworkDetailResponse;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONObject;

/**
 * 获取作业详情回调函数
 *
 */
class HomeworkDetailCallback implements IApiCallBack {

	final GuangdongLoadDataService service;

	HomeworkDetailCallback(GuangdongLoadDataService service){
		this.service=service;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// Proceeds only when errorCode is 0 and state is 1. Any other reply is ignored, and the
			// catch below swallows parse errors.
			if (errorCode == 0&&json!=null&&json.getInt("state")==1) {
				HomeworkDetailResponse detailresponse = FastJsonUtil.parseObject(json.toString(), HomeworkDetailResponse.class);
				if (detailresponse!=null&&detailresponse.getHomeworkBean()!=null) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("bean", detailresponse.getHomeworkBean());
					Intent intent =new Intent();
					// User type 1 opens the check screen and types 2 or 3 open the details screen;
					// any other type leaves the intent without an action.
					if (GuangdongLoadDataService.currentRole.getUserType() == 1) {
						//老师端
						intent.setAction(GuangdongLoadDataService.buildActionName(service.packageName,ActivityNames.homeWorkCheckActivity).toString());
					}else if(GuangdongLoadDataService.currentRole.getUserType() == 2||GuangdongLoadDataService.currentRole.getUserType() == 3){
						//学生端
						intent.setAction(GuangdongLoadDataService.buildActionName(service.packageName,ActivityNames.homeWorkDetailsActivity).toString());
					}
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
