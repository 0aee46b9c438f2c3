/*
 * Handles the school-info reply for teacher roles, requested by
 * ToolItemClickListener.showLoadingAndFetch, and then opens the screen that matches the stored
 * target type. It first dismisses the loading dialog. It then checks the transport error code and
 * the reply's state field, and parses the whole reply into a ClassList. A screen opens only when
 * that list has at least one item. The target type decides what opens: an activity started by
 * action name, or a browser page whose query string carries the role's area, user id, user type
 * and session tag.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the context, target type and role passed in by showLoadingAndFetch, so the reply can be
 * routed after the request returns. Context must be an Activity for every branch that casts it.
 */
final class ClassListCallBack implements IApiCallBack {
	final Context context;
	final int targetType;
	final Role role;

	ClassListCallBack(Context context, int targetType, Role role) {
		this.context = context;
		this.targetType = targetType;
		this.role = role;
	}

	@Override
	public void onGetResult(String requestCode, String responceCode,
			JSONObject json, int errorCode) {
		// Closes the loading dialog before any check, so it goes away on success, server error and
		// network error alike.
		if (DialogUtil.isProgressDialogShowing())
			DialogUtil.closeProgressDialog();
		if (errorCode == 0 && json != null) {

			try {
				// A missing state field throws JSONException, which is only printed below, so the
				// user sees no message in that case.
				int state = json.getInt("state");
				if (state == 1) {
					ClassList classList = FastJsonUtil.parseObject(
							json.toString(), ClassList.class);
					// A null list or an empty items list stops here with a toast telling the user
					// to set their class first, and no screen opens.
					if (classList == null || classList.getItems() == null || classList.getItems().size() == 0 ) {
						UIUtil.showToast(context,"您需要设置所属班级才能使用此功能！");
						return;
					}
					// A target type not handled in this chain opens nothing and shows nothing.
					if (targetType == 15) {// 班圈
						Intent intent = new Intent(
								ActivityLauncher.buildAction(
										(Activity) context,
										ActivityNames.homeSchooleRingActivity)
										.toString());
						intent.putExtra("themeIndex", 0);
						intent.putExtra("themeName", "班圈");
						intent.putExtra("isTeacher", true); 
						intent.putExtra("TeachClasses",
								classList);
						context.startActivity(intent);
					} else if (targetType == 5) {// 家庭作业
						ActivityLauncher.startActivityByAction(
								(Activity) context,
								ActivityNames.homeWorkTeacherActivity);

					} else if (targetType == 9) {// 成绩
						ActivityLauncher.startActivityByAction((Activity) context,
								ActivityNames.scoreListActivity);
					} else if (targetType == 43) {// 课程表
						Intent intent = new Intent(context, BrowserActivity.class);
						// Query values are joined without URL encoding, for example base +
						// "/site/courseschedule/index?CityId=<area>&UserId=<id>&RoleType=<type>&Session=<tag>".
						String url = ApiUrls.baseUrl
								+ "/site/courseschedule/index?CityId="
								+ role.getAreaAbb() + "&UserId="
								+ role.getUserId() + "&RoleType="
								+ role.getUserType() + "&Session="
								+ BaseApplication.getCurrentTag();
						intent.putExtra("url", url);
						intent.putExtra("title", "课程表");
						Bundle bundle = new Bundle();
						bundle.putInt("fromType", 1);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (targetType == 8) {// 考勤
						ActivityLauncher.startActivityByAction(
								(Activity) context,
								ActivityNames.gdTeacherAttendanceActivity);
					} else if (targetType == 16) {// 投票
						ActivityLauncher.startActivityByAction(
								(Activity) context, ActivityNames.voteListActivity);
					} else if (targetType == 17) {// 食谱
						// Logs the cookbook view with the same arguments that handleToolClick uses
						// for non-teacher roles.
						ToolItemClickListener.reportUsage(context, role,
								"user_view_cookbook", "2", 1, "2", "1");
						AnalyticsHelper.recordEvent(context,
								"user_view_cookbook");
						Intent intent = new Intent(context, BrowserActivity.class);
						String url = ApiUrls.baseUrl + "/site/meal/index?CityId="
								+ role.getAreaAbb() + "&UserId="
								+ role.getUserId() + "&RoleType="
								+ role.getUserType() + "&Session="
								+ BaseApplication.getCurrentTag();
						intent.putExtra("url", url);
						intent.putExtra("title", "食谱");
						Bundle bundle = new Bundle();
						bundle.putInt("fromType", 1);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (targetType == 10) {// 相册
						ActivityLauncher.startActivityByAction(
								(Activity) context,
								ActivityNames.classAlbumActivity);
					}
				} else {
					// Any state other than 1 shows the server's msg text. If msg is absent, the
					// JSONException path runs instead and nothing is shown.
					ToastUtil.showToast(context,
							json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			ToastUtil.showToast(context, "网络连接出错，请稍候重试...");

		}
	}
}
