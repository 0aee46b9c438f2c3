/*
 * Loads one user's attendance records for one day and lists them with AttendanceAdapter in display
 * mode 1. The user, the day and the title name come from the extras when present, otherwise from
 * the current role and the current time. One requestUserClass call is made, and a reply with cmd
 * 100121411 and state 1 fills the adapter from its items.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.AttendanceAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.GDParentAttendanceBean;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 家长查看孩子一天的考勤记录（打卡时间、体温、状态）。
 * 老师从学生列表点开时带 userId、userType、userName、time，否则为当前角色当天的记录。
 */
public class GDParentAttendanceDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private AttendanceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gd_parent_attendance_detail_activity);
		((ImageView) findViewById(R.id.gd_parent_attendance_back)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.gd_parent_attendance_list);
		listView.setEmptyView(findViewById(R.id.gd_parent_attendance_empty));
		adapter = new AttendanceAdapter(this, null);
		adapter.setDisplayMode(1);
		listView.setAdapter(adapter);

		Bundle extras = getIntent().getExtras();
		// getLong returns 0 for a missing time, so 0 or less means today; userId and userType use
		// containsKey instead, so an explicit 0 from the caller is kept.
		long time = extras != null && extras.getLong("time") > 0 ? extras.getLong("time") : DateUtil.getCurrentTime();
		long userId = extras != null && extras.containsKey("userId") ? extras.getLong("userId") : role.getUserId();
		int userType = extras != null && extras.containsKey("userType") ? extras.getInt("userType") : role.getUserType();
		String name = extras != null && extras.getString("userName") != null ? extras.getString("userName") : role.getStuName();
		((TextView) findViewById(R.id.gd_parent_attendance_title)).setText(name + " " + DateUtil.getStandardFormatTime(time));
		DialogUtil.showProgressDialog(this, "正在加载...");
		ClassApi.getInstance().requestUserClass(this, this, time, 1, userId, userType);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Closed first, so the dialog goes away for every reply, including failures.
		DialogUtil.closeProgressDialog();
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			return;
		}
		try {
			// Any other cmd or state leaves the adapter as it was; parse errors are only logged.
			if (json.getInt("cmd") == 100121411 && json.getInt("state") == 1) {
				adapter.setAttendances(JSON.parseArray(json.getJSONArray("items").toString(), GDParentAttendanceBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gd_parent_attendance_back) {
			finish();
		}
	}
}
