/*
 * Shows, for one class and one time section, who was late, who didn't check in, who left early and
 * who didn't check out. Everything comes from intent extras: an arrival bean, a leaving bean, the
 * class name, a timestamp and a section type. Each name list is joined into its `TextView`.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.JXTeacherAttendanceBean;

import java.util.List;

/**
 * 老师查看班级某一时段的考勤明细：迟到、未打卡、早退、离校未打卡的学生
 */
public class JxTeacherAttendanceDetailActivity extends XXTBaseActivity implements View.OnClickListener {

	/**
	 * Index 0 is blank so type values 1 to 3 map straight to morning, afternoon and evening.
	 */
	private static final String[] SECTION_NAMES = { "", "上午", "下午", "晚上" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jx_teacher_attendance_detail_activity);
		ImageView backView = (ImageView) findViewById(R.id.jx_attendance_detail_back);
		backView.setOnClickListener(this);

		// Defaults to 1 (morning) when the extra is missing.
		int type = getIntent().getIntExtra("type", 1);
		JXTeacherAttendanceBean goBean = (JXTeacherAttendanceBean) getIntent().getSerializableExtra("goBean");
		JXTeacherAttendanceBean leaveBean = (JXTeacherAttendanceBean) getIntent().getSerializableExtra("leaveBean");
		((TextView) findViewById(R.id.jx_attendance_detail_title)).setText(
				getIntent().getStringExtra("className") + " " + DateUtil.getStandardFormatTime(getIntent().getLongExtra("time", 0))
						+ " " + (type > 0 && type < SECTION_NAMES.length ? SECTION_NAMES[type] : ""));
		// A missing bean gives a null list, which `showNames` shows as "无".
		showNames(R.id.jx_attendance_detail_late, goBean == null ? null : goBean.getLates());
		showNames(R.id.jx_attendance_detail_uncard, goBean == null ? null : goBean.getNotsigns());
		showNames(R.id.jx_attendance_detail_zaotui, leaveBean == null ? null : leaveBean.getLeaves());
		showNames(R.id.jx_attendance_detail_leave_uncard, leaveBean == null ? null : leaveBean.getNotsigns());
	}

	/** 名单，没有时显示“无” */
	private void showNames(int viewId, List<String> names) {
		StringBuilder sb = new StringBuilder();
		if (names != null) {
			for (String name : names) {
				// A separator is added only after the first name, so ["A", "B"] becomes "A、B".
				sb.append(sb.length() > 0 ? "、" : "").append(name);
			}
		}
		((TextView) findViewById(viewId)).setText(sb.length() > 0 ? sb.toString() : "无");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jx_attendance_detail_back) {
			finish();
		}
	}
}
