/*
 * API callback that always closes the progress dialog first. When the request succeeded with state
 * 1, it parses the homework detail and starts a screen with the bean. User type 1 goes to the
 * homework check screen, and every other type goes to homework details. Anything else, parse
 * errors included, ends with no screen.
 */
package cn.teltaren.xxt.service;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.homework.HomeworkDetailResponse;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * 取到作业详情后打开：老师去批改作业，家长去作业详情
 */
class HomeworkDetailCallback2 implements IApiCallBack {
	final LoadDataService service;

	HomeworkDetailCallback2(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		try {
			if (errorCode == 0 && json != null && json.getInt("state") == 1) {
				HomeworkDetailResponse response = FastJsonUtil.parseObject(json.toString(), HomeworkDetailResponse.class);
				if (response != null && response.getHomeworkBean() != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", response.getHomeworkBean());
					Intent intent = new Intent();
					if (LoadDataService.currentUser.getUserType() == 1) {
						// The action is the service's package prefix plus the screen name, so the
						// screen is reached by an implicit intent.
						intent.setAction(LoadDataService.appendAppPrefix(service.packageName, ActivityNames.homeWorkCheckActivity).toString());
					} else {
						intent.setAction(LoadDataService.appendAppPrefix(service.packageName, ActivityNames.homeWorkDetailsActivity).toString());
					}
					intent.putExtras(bundle);
					// Starting an activity from a non-activity context requires NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
