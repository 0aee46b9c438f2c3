/*
 * Lists students' attendance for one day and refilters the list by status. onCreate sets the day
 * and loads status -100, meaning all students. Each later choice in the filter popup calls
 * filterByStatus, which shows a progress dialog and requests the list for that day and status.
 * onGetResult then fills the adapter with the reply. The last unfiltered reply is also kept
 * separately in attendanceList.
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
import cn.teltaren.xxt.adapter.StudentAttendanceListAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.GDStudentAttendanceListBean;
import cn.teltaren.xxt.msgnotify.widget.ListSelectPopupWindow;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 老师按考勤状态筛看当天的学生，点一个学生看他家长那边的考勤明细
 */
public class ZJMTeacherAttendanceDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/** 查看的日子，各行点开明细时带上 */
	static long attendanceTime = 0;
	ListSelectPopupWindow filterPopup;
	/** 筛选项，与 AttendanceFilterDismissListener 里的状态一一对应 */
	List<String> filterTitles = Arrays.asList("全部", "旷课", "早退", "事假", "病假", "迟到", "正常", "未知", "未打卡");
	TextView filterTitleView;
	List<GDStudentAttendanceListBean> attendanceList = new ArrayList<GDStudentAttendanceListBean>();
	private StudentAttendanceListAdapter adapter;
	/**
	 * -100 stands for all; onGetResult reads this field again to decide how to handle the reply.
	 */
	private int filterStatus = -100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zjm_teacher_attendance_detail_activity);
		((ImageView) findViewById(R.id.zjm_attendance_back)).setOnClickListener(this);
		// attendanceTime is static, so each opening of this screen overwrites the one shared
		// value. Without a time extra it falls back to the current time.
		attendanceTime = getIntent().getLongExtra("time", DateUtil.getCurrentTime());
		((TextView) findViewById(R.id.zjm_attendance_date)).setText(DateUtil.getStandardFormatTime(attendanceTime));
		filterTitleView = (TextView) findViewById(R.id.zjm_attendance_filter);
		filterTitleView.setText(filterTitles.get(0));
		filterTitleView.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.zjm_attendance_list);
		adapter = new StudentAttendanceListAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AttendanceItemClickListener(this));
		filterByStatus(-100);
	}

	/** -100 为全部，其余为考勤状态 */
	final void filterByStatus(int status) {
		// The status is stored before the request goes out, so onGetResult handles each reply
		// according to the status asked for last.
		filterStatus = status;
		DialogUtil.showProgressDialog(this, "正在加载...");
		ClassApi.getInstance().requestClassType(this, this, attendanceTime, status);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The progress dialog is closed first, on success and on failure alike.
		DialogUtil.closeProgressDialog();
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			return;
		}
		try {
			// Only cmd 1001214 with state 1 updates the list. Any other reply leaves the screen
			// unchanged, and a JSON or parse exception is logged and ignored.
			if (json.getInt("cmd") == 1001214 && json.getInt("state") == 1) {
				List<GDStudentAttendanceListBean> list = JSON.parseArray(json.getJSONArray("items").toString(), GDStudentAttendanceListBean.class);
				if (filterStatus == -100) {
					// 全部学生，筛选时看它是否为空
					attendanceList = list;
				}
				// setType is called before setItems, so the type is already in place when the new
				// items arrive.
				adapter.setType(filterStatus);
				adapter.setItems(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zjm_attendance_back) {
			finish();
		} else if (v.getId() == R.id.zjm_attendance_filter) {
			// A new popup is made on each tap, and the chosen filter is applied when the popup is
			// dismissed, through AttendanceFilterDismissListener.
			filterPopup = new ListSelectPopupWindow(this, filterTitles);
			filterPopup.setOnDismissListener(new AttendanceFilterDismissListener(this));
			filterPopup.showAsDropDown(filterTitleView);
		}
	}
}
