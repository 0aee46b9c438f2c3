/*
 * Shows one leave request passed in the launching intent as a serialized bean under "leaveDetail":
 * the student's name and class, the leave period, the reason, when it was applied for and its
 * status. If the extra is missing, the screen shows only its layout and a working back button.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.event.leave.LeaveEventConstants;

/**
 * 一条请假的详情（审批历史里点开）
 */
public class TeacherAskLeaveDetailActivity extends XXTBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teacher_ask_leave_detail_activity);
		((ImageView) findViewById(R.id.ask_leave_detail_back)).setOnClickListener(this);
		Ask4LeaveListBean leave = (Ask4LeaveListBean) getIntent().getSerializableExtra("leaveDetail");
		// getStartdt, getEnddt and getDt must hold millisecond timestamps as decimal strings,
		// because each one goes through Long.parseLong below; a blank or non-numeric value throws.
		if (leave == null) {
			return;
		}
		((TextView) findViewById(R.id.ask_leave_detail_name)).setText(leave.getName() + "  " + leave.getClassName());
		((TextView) findViewById(R.id.ask_leave_detail_time)).setText(
				DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getStartdt())) + " 至 "
						+ DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getEnddt())));
		((TextView) findViewById(R.id.ask_leave_detail_content)).setText(leave.getContent());
		((TextView) findViewById(R.id.ask_leave_detail_apply_time)).setText(
				"申请时间：" + DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getDt())));
		// When an agent is set, it is appended in full-width brackets: agent "A" gives the status
		// text followed by "（A）".
		String status = LeaveEventConstants.getStatusText(leave.getStatus());
		if (!StringUtil.isEmpty(leave.getAgent())) {
			status += "（" + leave.getAgent() + "）";
		}
		((TextView) findViewById(R.id.ask_leave_detail_status)).setText(status);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ask_leave_detail_back) {
			finish();
		}
	}
}
