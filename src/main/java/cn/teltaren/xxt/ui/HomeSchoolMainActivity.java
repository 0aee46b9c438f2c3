/*
 * Shows the home-school circles stored in the user session in a pull-to-refresh list, and opens
 * circle, teacher-ring, web and function screens. Separate listener and callback classes handle
 * taps, refresh and the first-show guide, and each calls back into this activity's package-private
 * methods. The circle list is read again from `UserSession` on create and on every pull.
 * Statistics events go through `sendMessage`, which flags the report as a guest report when no
 * role is logged in.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.CircleAdapter;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.CircleItem;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.circle.fjcircle.FJCircleListActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;

import java.util.List;

/**
 * 家校圈首页(广东)：班圈、校园圈、兴趣圈和更多圈子的列表。班圈进入 HomeSchooleRingActivity，老师先取任教班级(50001)
 */
public class HomeSchoolMainActivity extends XXTBaseActivity {

	Context context;
	/**
	 * Set from `BaseApplication.getCurrentRole()` and may be null; null is treated as not logged
	 * in by the guide, `isTeacher` and statistics code.
	 */
	Role user;
	CircleAdapter circleAdapter;
	/** 点中的圈子在列表数据里的位置和类型 */
	int selectedPosition;
	int circleType;
	/** 首次进入时引导提示的锚点 */
	View anchorView;
	private PullToRefreshListView refreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before `setContentView`, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_school_main_activity);
		context = this;
		user = BaseApplication.getCurrentRole();
		anchorView = findViewById(R.id.title);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_circle);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new HomeSchoolRefreshListener(this));
		ListView listView = refreshListView.getRefreshableView();
		circleAdapter = new CircleAdapter(this);
		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(new HomeSchoolCircleItemClickListener(this));
		findViewById(R.id.tv_more_circle).setOnClickListener(new HomeSchoolMoreClickListener(this));
		((TextView) findViewById(R.id.title)).setText("家校圈");
		// Runs after the adapter is attached, so the session's circles show without waiting for a
		// pull.
		loadCircles();
		if (user != null) {
			// Posting defers the guide until the title view has been laid out, so the anchor has a
			// position; it is skipped for a null role.
			anchorView.post(new HomeSchoolFirstShowRunnable(this));
		}
	}

	/** 圈子列表取自会话里登录时带回的圈子 */
	private void loadCircles() {
		List<CircleItem> circles = UserSession.getInstance().getCircleItems();
		// The adapter is cleared without notifying and then notified once after the refill, so the
		// list redraws a single time; a null session list leaves it empty.
		circleAdapter.clearWithoutNotify();
		if (circles != null) {
			circleAdapter.addAll(circles);
		}
		circleAdapter.notifyDataSetChanged();
		// Ends the pull indicator; on the first load from `onCreate` no pull is active.
		refreshListView.onRefreshComplete();
	}

	final void onFreePullRefresh() {
		loadCircles();
	}

	final void onGuangdongPullRefresh() {
		sendMessage("user_circle_refresh", "2", 1, "2", "1");
		loadCircles();
	}

	final void onDefaultPullRefresh() {
		loadCircles();
	}

	/** 老师先取任教班级，再进入班圈 */
	final void openTeacherRing() {
		DialogUtil.showProgressDialog(this, "正在获取班级，请稍候...");
		// The progress dialog stays up until `ClassListCallback` receives the school-info reply.
		SchoolApi.getInstance().querySchoolInfo(this, new ClassListCallback(this));
	}

	final void openCircleDetail(int position) {
		CircleItem circle = circleAdapter.getItem(position);
		Intent intent = new Intent(this, HomeSchooleRingActivity.class);
		// The list position itself is passed as the theme index, so it depends on the session's
		// circle order.
		intent.putExtra("themeIndex", position);
		intent.putExtra("themeName", circle.getCircleName());
		// True only for a non-null role whose user type is 1; a guest always opens the ring as a
		// non-teacher.
		intent.putExtra("isTeacher", user != null && user.getUserType() == 1);
		startActivity(intent);
	}

	final void onCircleClick(int position) {
		ActivityNavigator.startActivity(this, FJCircleListActivity.class);
	}

	/** 打开已安装的校园应用里的功能 */
	final void openFunction(String code) {
		// Returns null when that package isn't installed, and then the tap does nothing.
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.istudy.school.add");
		if (intent != null) {
			intent.putExtra("function", code);
			startActivity(intent);
		}
	}

	final void openWebView(String url, int type, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("type", type);
		bundle.putString("title", title);
		ActivityLauncher.startActivity(this, ActivityNames.browserActivity, bundle);
	}

	@Override
	protected void sendMessage(String eventId, String eventDuration, int kv, String value, String message) {
		// A null role reports with the second argument `true`, and a logged-in role with `false`;
		// the other arguments are passed through unchanged.
		if (user == null) {
			StatApi.getInstance().reportEvent(context, true, 103, eventDuration, "1", eventId, kv, value, message,
					new HomeSchoolNoopCallbackA(this));
		} else {
			StatApi.getInstance().reportEvent(context, false, 103, eventDuration, "1", eventId, kv, value, message,
					new HomeSchoolNoopCallbackB(this));
		}
	}
}
