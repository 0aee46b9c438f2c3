/*
 * Loads the current role's class timetable and lists one line per lesson. A progress dialog is
 * shown, `ScheduleApi` is queried with the class id, and the reply in `onGetResult` fills a plain
 * `ArrayAdapter`. When the adapter is empty, the list shows its empty view.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.schedule.ScheduleApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程表：班级一周的课，按星期、节次列出
 */
public class JXScheduleDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/**
	 * Index 0 is blank so week numbers 1 to 7 index directly into Monday to Sunday.
	 */
	private static final String[] WEEK_NAMES = { "", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jx_schedule_detail_activity);
		((ImageView) findViewById(R.id.jx_schedule_back)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.jx_schedule_list);
		listView.setEmptyView(findViewById(R.id.jx_schedule_empty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		DialogUtil.showProgressDialog(this, "正在加载...");
		// The activity is both the context and the callback; `onGetResult` must close the dialog
		// opened above.
		ScheduleApi.getInstance().queryScheduleByClass(this, this, String.valueOf(role.getClassId()));
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// An error code of 1 or a missing body counts as a network failure, and the old list is
		// kept.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			return;
		}
		try {
			if (json.getInt("cmd") == 100303 && json.getInt("state") == 1) {
				JSONArray items = json.getJSONArray("items");
				// Cleared only after a successful reply, so a failed load leaves earlier rows in
				// place.
				adapter.clear();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					int week = item.getInt("week");
					// For week 3, section 2 and course "数学", the row reads "周三 第2节  数学"; a week
					// outside 1 to 7 gets no day prefix.
					adapter.add((week > 0 && week < WEEK_NAMES.length ? WEEK_NAMES[week] : "") + " 第" + item.getInt("section")
							+ "节  " + item.getString("course"));
				}
			} else {
				ToastUtil.showToast(this, "课程表加载失败，请重试...");
			}
		} catch (Exception e) {
			// A JSON error partway through leaves the rows added so far on screen.
			e.printStackTrace();
			ToastUtil.showToast(this, "课程表加载失败，请重试...");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jx_schedule_back) {
			finish();
		}
	}
}
