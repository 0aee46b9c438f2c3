/*
 * Dispatches a click on a tool grid item, keyed by the tool's type code, to the screen for that
 * feature. onItemClick takes the ToolsBean from the clicked view's ToolsViewHolder tag and hands
 * its type to the static handleToolClick, which ClassListCallBack's siblings and other callers can
 * use directly. handleToolClick checks role access and marks messages of that type read. For
 * several features, teacher roles (user type 1) then fetch school info through
 * showLoadingAndFetch, and ClassListCallBack opens the screen once the reply arrives. Other roles
 * go straight to an activity or a browser page. Type codes of 10000 and above are looked up as CPs
 * and started through StudyCpListViewOnItemClickListener.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ToolsViewHolder;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.utils.GdToolsListHelper;

public class ToolItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	private int userType;
	private Role role = null;
	// 消息存储的数据库访问类
	private MessageDao dataStore = null;

	public ToolItemClickListener(Context context, Role role) {
		this.context = context;
		this.role = role;
		this.userType = role.getUserType();
		// A failing MessageDao lookup is caught and printed, so construction still succeeds with
		// dataStore left null.
		try {
			dataStore = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked view's tag must be a ToolsViewHolder, or the cast throws.
		final ToolsBean toolsBean = ((ToolsViewHolder) view.getTag())
				.getTool();
		handleToolClick(context, role, toolsBean.getType());
	}

	public static void handleToolClick(final Context context, Role role,
			final int type) {
		// The extended access check runs first. A refusal returns before any message is marked
		// read or any screen opens.
		if (!RoleAccessChecker.checkRoleAccessExtended((Activity) context,
				role)) {
			return;
		}
		MessageDao dataStore = null;
		try {
			// As in the constructor, a failing lookup leaves dataStore null and only skips
			// read-marking below.
			dataStore = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			dataStore = null;
		}
		// 作业、消息、成绩、考勤需要额外校验角色
		if (type == 5 || type == 4
				|| type == 9 || type == 8) {
			// This second check also runs before markSendTypeRead, so a refused click leaves that
			// type's messages unread.
			if (!RoleAccessChecker.checkRoleAccess((Activity) context, role)) {
				return;
			}
		}
		if (dataStore != null) {
			// Marks messages by the tool's type code for every type that gets this far, including
			// codes that open nothing below.
			dataStore.markSendTypeRead(type);
		}
		// 班圈
		if (type == 15) {
			// Types 15 and 10 read the user type from BaseApplication's current role, while the
			// other branches use the role argument.
			int userType = BaseApplication.getCurrentRole().getUserType();
			if (userType == 1) {// 教师
				showLoadingAndFetch(context, role, 15);
			} else {// 家长
				Intent intent = new Intent(ActivityLauncher.buildAction(
						(Activity) context,
						ActivityNames.homeSchooleRingActivity).toString());
				intent.putExtra("themeIndex", 0);
				intent.putExtra("isTeacher", false);
				intent.putExtra("themeName", "班圈");
				context.startActivity(intent);
			}

		} else if (type == 41) {// 成长树
			Intent intent = new Intent(context, BrowserActivity.class);
			// The growth-tree URL adds class id, school id and phone to the common query values,
			// all joined without encoding.
			String url = ApiUrls.baseUrl + "/site/growtree/index?CityId="
					+ role.getAreaAbb() + "&UserId=" + role.getUserId()
					+ "&RoleType=" + role.getUserType() + "&Session="
					+ BaseApplication.getCurrentTag() + "&classId="
					+ role.getClassId() + "&schoolId="
					+ role.getSchoolId() + "&phone="
					+ role.getPhone();
			intent.putExtra("url", url);
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", 1);
			bundle.putString("title", "成长树");
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (type == 10) {// 我的相册
			int userType = BaseApplication.getCurrentRole().getUserType();
			if (userType == 1) {// 教师
				showLoadingAndFetch(context, role, 10);
			} else {
				ActivityLauncher.startActivityByAction((Activity) context,
						ActivityNames.classAlbumActivity);
			}
		} else if (type == 46) {// 通讯录
			ActivityLauncher.startActivityByAction((Activity) context,
					ActivityNames.groupContactsActivity);
		} else if (type == 42) {// 班级信息
			// A class id of zero or less opens nothing, and no message is shown.
			if (role.getClassId() > 0) {
				Bundle bundle = new Bundle();
				bundle.putLong("classId", role.getClassId());
				bundle.putString("className", role.getClassName());
				ActivityLauncher.startActivity((Activity) context,
						ActivityNames.classInformationActivity, bundle);
			}

		} else if (type == 5) {// 家庭作业
			// For this type, user types other than 1, 2 and 3 open nothing.
			if (role.getUserType() == 1) {
				showLoadingAndFetch(context, role, 5);
			} else if (role.getUserType() == 2
					|| role.getUserType() == 3) {
				ActivityLauncher.startActivityByAction((Activity) context,
						ActivityNames.homeWorkParentActivity);
			}

		} else if (type == 4) {// 消息
			if (role.getUserType() == 1) {
				Bundle bundle = new Bundle();
				// Teachers land on tab index 1 of their message list.
				bundle.putInt("currentTab", 1);
				ActivityLauncher.startActivity((Activity) context,
						ActivityNames.teacherMsgNotifyListActivity, bundle);
			} else {
				ActivityLauncher.startActivityByAction((Activity) context,
						ActivityNames.parentMsgNotifyListActivity);
			}
		} else if (type == 7) {// 活动
			ActivityLauncher.startActivityByAction((Activity) context,
					ActivityNames.huoDongListActivity);
		} else if (type == 9) {// 成绩
			if (role.getUserType() == 1) {
				showLoadingAndFetch(context, role, 9);
			} else {
				ActivityLauncher.startActivityByAction((Activity) context,
						ActivityNames.scoreListActivity);
			}

		} else if (type == 43) {// 课程表
			if (role.getUserType() == 1) {
				showLoadingAndFetch(context, role, 43);
			} else {
				Intent intent = new Intent(context, BrowserActivity.class);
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
			}

		} else if (type == 8) {// 考勤
			if (role.getUserType() == 1) {
				showLoadingAndFetch(context, role, 8);
			} else {
				ActivityLauncher
						.startActivityByAction(
								(Activity) context,
								ActivityNames.gdParentAttendanceDetailActivity);
			}

		} else if (type == 14) {// 分享中心
			ActivityLauncher.startActivityByAction((Activity) context,
					ActivityNames.shareDocumentListActivity);
		} else if (type == 16) {// 投票
			if (role.getUserType() == 1) {
				showLoadingAndFetch(context, role, 16);
			} else {
				ActivityLauncher.startActivityByAction((Activity) context,
						ActivityNames.voteListActivity);
			}

		} else if (type == 17) {// 食谱
			if (role.getUserType() == 1) {
				showLoadingAndFetch(context, role, 17);
			} else {
				// The usage report and the analytics event are sent before the page opens.
				// Teachers get the same report from ClassListCallBack after the class check.
				reportUsage(context, role, "user_view_cookbook", "2", 1,
						"2", "1");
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
			}

		}
		// CP处理
		else if (type >= 10000) {
			// findCpByType may return null, for example for a type such as 10005 with no matching
			// CP, and startCp then does nothing.
			FoundCpBean cp = GdToolsListHelper.getInstance().findCpByType(type);
			new StudyCpListViewOnItemClickListener(context).startCp(cp, null);
		}
	}

	private void openBrowser(String url, String title) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.putExtra("title", title);
		// FLAG_ACTIVITY_NEW_TASK lets the browser start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开CP页面
	 * 
	 * @param id
	 *            CP id
	 * @param name
	 *            CP name
	 */
	private void openCpDetailPage(String id, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putInt("type", 1);
		ActivityLauncher.startActivity((Activity) context,
				ActivityNames.foundBrowserActivity, bundle);
	}

	private static void showLoadingAndFetch(Context context, Role role,
			final int targetType) {
		// The dialog shown here is closed by ClassListCallBack when the reply arrives. targetType
		// is carried into that callback so it can pick the screen.
		DialogUtil.showProgressDialog(context, "加载中,请稍候...");
		SchoolApi.getInstance().querySchoolInfo(context,
				new ClassListCallBack(context, targetType, role));

	}

	/**
	 * Package-private and static so ClassListCallBack can send the same report. A null role sends
	 * the report with the boolean flag true and EmptyCallBack, and any other role sends it with
	 * false and EmptyResultCallBack, both with event code 103 and a fixed "1" argument.
	 */
	static void reportUsage(Context context, Role role, String extraMode,
			String optype, int sourceType, String itemid, String action) {
		if (role == null) {
			StatApi.getInstance().reportEvent(context, true,
					103, optype, "1",
					extraMode, sourceType, itemid, action, new EmptyCallBack());
		} else {
			StatApi.getInstance().reportEvent(context, false,
					103, optype, "1",
					extraMode, sourceType, itemid, action,
					new EmptyResultCallBack());
		}
	}
}
