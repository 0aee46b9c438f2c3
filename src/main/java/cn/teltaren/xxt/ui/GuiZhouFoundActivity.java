/*
 * Shows the role's discovery tools in a ListView and opens a different screen for each tool type
 * when a row is tapped. On create it builds the tool list from FoundToolsManager for the role and
 * hands that same ArrayList to a ToolsAdapter. Later changes reach the screen through message 0 on
 * the handler. That message is posted both by the broadcast receiver and by the click path that
 * marks a new tool as used. The receiver is registered through UIUtil.getBroadcastManager in
 * onCreate and unregistered there in onDestroy.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.ToolsAdapter;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.found.FoundToolsManager;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class GuiZhouFoundActivity extends XXTBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * When true, initView replaces the role's HTML5 items with ten generated entries before the
	 * tool list is built; when false, that block is skipped.
	 */
	private boolean useFakeData = false;

	/**
	 * Built with this activity at construction time, so it already exists before onCreate; the
	 * receiver and onItemClick both post empty message 0 to it.
	 */
	private Handler handler = new AdapterRefreshHandler(this);
	private ListView listView;
	private ArrayList<ToolsBean> tools;
	ToolsAdapter adapter;

	private IntentFilter filter;
	private MyCenterReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guizhou_found_activity);
		// mContext has to be set before initView, which passes it to FoundToolsManager.start;
		// openBrowser and openIdentityPage also use it.
		mContext = this;
		initView();
		registerToolsReceiver();
		initExtras();
	}

	// 监听发现工具的刷新广播
	private void registerToolsReceiver() {
		// Only this one action is matched. The receiver instance is kept in a field so that
		// onDestroy can unregister the same object.
		filter = new IntentFilter();
		filter.addAction("com.gz.found.tools.update");
		receiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is assigned only in registerToolsReceiver, so the check skips unregistering
		// when that step never ran.
		if (receiver != null) {
			UIUtil.getBroadcastManager(this).unregisterReceiver(receiver);
		}
	}

	private void initView() {
		if (useFakeData) {
			// fake data
			List<H5Item> list = new ArrayList<H5Item>();
			// Ten items with ids "0" to "9", each using the same URL for both its page and its
			// icon.
			for (int i = 0; i < 10; i++) {
				H5Item item = new H5Item();
				item.setName("某某应用" + i);
				item.setId(i + "");
				item.setUrl("http://203.0.113.10:9080/upfile/picture/tea/userpic/gz/1000001/1000001_portrait.png");
				item.setIcon("http://203.0.113.10:9080/upfile/picture/tea/userpic/gz/1000001/1000001_portrait.png");
				list.add(item);
			}
			role.setHtml5Items(list);
		}

		listView = (ListView) findViewById(R.id.guizhou_found_main_refresh_id);
		listView.setOnItemClickListener(this);

		// The adapter is given this same list, so changes to its beans (such as the used flag)
		// show after the next refresh. start opens the role's preferences and asks for the CP
		// tools, whose reply rebuilds the list and broadcasts the update.
		FoundToolsManager.getInstance().start(mContext, role, 300L);
		tools = FoundToolsManager.getInstance().buildToolsList(role);

		adapter = new ToolsAdapter(this, tools, role);

		listView.setAdapter(adapter);

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the start succeed even from a non-Activity context; here
	 * mContext is this activity.
	 */
	private void openBrowser(String url, String title) {
		Intent intent = new Intent(mContext, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Opens the found browser with the id, the name and a fixed type of 1. The cast needs mContext
	 * to be an Activity, which holds because onCreate assigns this.
	 */
	private void openIdentityPage(String h5IdentityId, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("id", h5IdentityId);
		bundle.putString("name", name);
		bundle.putInt("type", 1);
		ActivityLauncher.startActivity((Activity) mContext,
				ActivityNames.foundBrowserActivity, bundle);
	}

	private void initExtras() {

	}

	/**
	 * Routes a tap by tool type: 1 goes to the cents main screen if the role has a non-empty
	 * phone, otherwise to the bind screen; 2 goes to teacher attendance for user type 1 and to
	 * parent attendance otherwise; 3 opens FoundActivity; 4 opens the class album; 10000 to 19999
	 * is an H5 link; 20000 and above is a CP tool. Any other type, such as 0 or 5, does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When showDialogForCode returns true (guest 112 sent to login), the click is dropped without opening anything.
		if (UIUtil.showDialogForCode(mContext, role.getUserId())) {
			return;
		}
		// The tool is read from the row view's tag rather than from position; if that tag is not a
		// ToolsAdapter.ToolViewHolder, the cast throws ClassCastException.
		ToolsBean tool = ((ToolsAdapter.ToolViewHolder) view.getTag())
				.getTool();
		int type = tool.getType();
		if (type == 1) {
			if (role.getPhone() != null && !role.getPhone().equals("")) {
				ActivityLauncher.startActivityByAction(this,
						ActivityNames.centsMainActivity);
			} else {
				ActivityLauncher.startActivityByAction(this,
						ActivityNames.centsBindActivity);
			}
		} else if (type == 2) {
			// jump to t-attendance or p-attendance
			if (role.getUserType() == 1) {// teacher
				ActivityLauncher.startActivityByAction(this,
						ActivityNames.teacherAttendanceActivity);
			} else {
				ActivityLauncher.startActivityByAction(this,
						ActivityNames.parentAttendanceDetailActivity);
			}
		} else if (type == 4) {
			ActivityLauncher.startActivityByAction(this,
					ActivityNames.classAlbumActivity);
		} else if (type == 3) {// "发现"
			startActivity(new Intent(this, FoundActivity.class));
		} else if (type >= 10000 && type < 20000) {// h5
			// 跳转到h5
			if (tool.getUrl() != null && tool.getUrl().contains("{token}")) {
				// A URL still holding the {token} placeholder only shows a toast and is not
				// opened; for example, type 15000 with url "a?t={token}" ends here. A null URL
				// skips the check and goes straight to openBrowser.
				ToastUtil.showToast(this, "Url need token!");
			} else {
				openBrowser(tool.getUrl(), tool.getName());
			}
		} else if (type >= 20000) {
			// The used flag is set and saved only on the first tap, while ischeck is 0. Message 0
			// then goes to the handler so the shared list can show the changed bean. Later taps on
			// the same tool, for example type 20001, go straight to the CP lookup.
			if (tool.getIscheck() == 0) {// 将新工具标记为已使用
				tool.setIscheck(1);
				FoundToolsManager.getInstance().saveUsedTypes();
				handler.sendEmptyMessage(0);
			}
			// findCpBean maps the tool to its CP bean, which is passed both to the listener's
			// constructor and to startCp.
			FoundCpBean cpBean = FoundToolsManager.getInstance().findCpBean(
					tool);
			new StudyCpListViewOnItemClickListener(mContext, cpBean, null)
					.startCp(cpBean, null);
		}
	}

	public class MyCenterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again, so only this update action posts message 0.
			if ("com.gz.found.tools.update".equals(intent.getAction())) {
				handler.sendEmptyMessage(0);
			}
		}

	}
}
