/*
 * Holds two tab pages in one content area, starts on the attendance page and swaps pages when a
 * tab is clicked. Both fragments are created once with the activity, so switching tabs puts the
 * same instance back rather than a new one.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.fragment.GDTeacherAtSchoolFragment;
import cn.teltaren.xxt.ui.fragment.GDTeacherAttendanceFragment;

/**
 * 老师看班级考勤：“考勤”页按状态列出当天的学生，“在校”页列出此刻在校的学生
 */
public class GDTeacherAttendanceActivity extends XXTBaseFragmentActivity implements View.OnClickListener {

	private Fragment attendanceFragment = new GDTeacherAttendanceFragment();
	private Fragment atSchoolFragment = new GDTeacherAtSchoolFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gd_teacher_attendance_activity);
		((ImageView) findViewById(R.id.gd_teacher_attendance_back)).setOnClickListener(this);
		findViewById(R.id.gd_teacher_attendance_tab).setOnClickListener(this);
		findViewById(R.id.gd_teacher_at_school_tab).setOnClickListener(this);
		showPage(attendanceFragment);
	}

	/**
	 * Replaces whatever fragment fills the content area. The tab whose fragment field is identical
	 * to the argument is marked selected and the other is cleared.
	 */
	private void showPage(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.gd_teacher_attendance_content, fragment).commit();
		findViewById(R.id.gd_teacher_attendance_tab).setSelected(fragment == attendanceFragment);
		findViewById(R.id.gd_teacher_at_school_tab).setSelected(fragment == atSchoolFragment);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gd_teacher_attendance_back) {
			finish();
		} else if (v.getId() == R.id.gd_teacher_attendance_tab) {
			showPage(attendanceFragment);
		} else if (v.getId() == R.id.gd_teacher_at_school_tab) {
			showPage(atSchoolFragment);
		}
	}
}
