/*
 * Shows one student's clock-in records for a chosen period and loads today's records on start.
 * onCreate wires the back button and the date label, which opens a period-picker dialog. It also
 * creates the list adapter with no items. resetDate shows a progress dialog and asks ClassApi for
 * the current role's student records; onGetResult closes the dialog and replaces the adapter's
 * items. Each of the dialog's three options uses its own listener class, built with this activity.
 */
package cn.teltaren.xxt.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.StudentAttendanceAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.GDStudentAttendanceStatusBean;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 学生的考勤状态：今天、本周或本月的每次打卡
 */
public class GDStudentsAttendanceStatusDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/**
	 * Built once in onCreate and shown again on each tap of the date label.
	 */
	Dialog dialog;
	TextView dateText;
	private StudentAttendanceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gd_students_attendance_status_detail_activity);
		((ImageView) findViewById(R.id.gd_students_attendance_back)).setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.gd_students_attendance_date);
		dateText.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.gd_students_attendance_list);
		adapter = new StudentAttendanceAdapter(this, null);
		listView.setAdapter(adapter);

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gd_attendance_date_dialog);
		dialog.findViewById(R.id.gd_attendance_today).setOnClickListener(new GDAttendanceTodayClickListener(this));
		dialog.findViewById(R.id.gd_attendance_week).setOnClickListener(new GDAttendanceWeekClickListener(this));
		dialog.findViewById(R.id.gd_attendance_month).setOnClickListener(new GDAttendanceMonthClickListener(this));
		// Today's records load at once, so the list fills without the user opening the picker.
		resetDate(1);
	}

	/** 1 今天，2 本周，3 本月 */
	final void resetDate(int type) {
		DialogUtil.showProgressDialog(this, "正在加载...");
		// The student id is cast to int. This activity is passed both as the context and as the
		// callback that receives the reply.
		ClassApi.getInstance().requestStudentStatus(this, this, (int) role.getStudentId(), type);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 or a missing body counts as a network failure; the list keeps its
		// previous items.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			return;
		}
		try {
			// Items are replaced only when the reply carries command 1001212 and state 1. Any
			// other reply, or a parse exception, leaves the list unchanged and shows no message.
			if (json.getInt("cmd") == 1001212 && json.getInt("state") == 1) {
				adapter.setItems(JSON.parseArray(json.getJSONArray("items").toString(), GDStudentAttendanceStatusBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gd_students_attendance_back) {
			finish();
		} else if (v.getId() == R.id.gd_students_attendance_date) {
			dialog.show();
		}
	}
}
