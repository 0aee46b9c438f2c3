/*
 * Click handler for a leave row's call button. It builds a confirmation dialog on the adapter's
 * context, and the dialog's confirm and cancel buttons get listeners built from this handler,
 * which carries the adapter and the leave.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.Ask4LeaveListBean;

import cn.teltaren.xxt.R;

class CallLeaveClickListener implements View.OnClickListener {
	final TeacherAskLeaveAdapter adapter;
	final Ask4LeaveListBean leave;

	CallLeaveClickListener(TeacherAskLeaveAdapter adapter,
			final Ask4LeaveListBean leave) {
		this.adapter = adapter;
		this.leave = leave;
	}



	@Override
	public void onClick(View view) {
		// The id and visibility check ignores clicks from any other view and from a hidden button.
		if (view.getId() == R.id.teacher_help_ask_leave_call_btn
				&& view.isShown()) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle("操作提示");
			String title = "是否拨打家长电话？";
			builder.setMessage(title);
			builder.setPositiveButton("确定", new CallPhoneClickListener(this));

			builder.setNegativeButton("取消", new CancelClickListener2(this));
			builder.show();
		}
	}
}
