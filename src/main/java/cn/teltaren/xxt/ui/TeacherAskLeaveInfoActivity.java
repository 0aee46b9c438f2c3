/*
 * Hosts leave approval as two pages, pending and history, swapped inside one container, with a
 * title-bar button that drives batch approval on the pending page. The status field tracks the
 * pending page's mode: 0 approves one at a time and 2 approves in batch. Clicks do not change the
 * mode directly; they post message 100 to handler with the wanted mode in arg1. In batch mode the
 * same button instead sends message 1 to the pending fragment's own handler.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.fragment.TeacherAskLeaveHistoryFragment;
import cn.teltaren.xxt.ui.fragment.TeacherAskLeaveUnCheckedFragment;

/**
 * 老师审批请假：待审批与历史记录两页。标题栏右边的按钮切到批量审批，批量时再点即提交。
 */
public class TeacherAskLeaveInfoActivity extends XXTBaseFragmentActivity implements View.OnClickListener {

	/** 消息 100：arg1 为待审批页的新状态，0 逐条审批，2 批量审批 */
	public Handler handler = new TeacherAskLeaveHandler(this);
	private TeacherAskLeaveUnCheckedFragment uncheckedFragment;
	private TeacherAskLeaveHistoryFragment historyFragment;
	private TextView uncheckedTab;
	private TextView historyTab;
	private TextView batchButton;
	/**
	 * Starts at 0, single mode, and is assigned only in updateStatus.
	 */
	private int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teacher_ask_leave_info_activity);
		((ImageView) findViewById(R.id.ask_leave_info_back)).setOnClickListener(this);
		uncheckedTab = (TextView) findViewById(R.id.ask_leave_info_unchecked_tab);
		historyTab = (TextView) findViewById(R.id.ask_leave_info_history_tab);
		batchButton = (TextView) findViewById(R.id.ask_leave_info_batch_btn);
		uncheckedTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		batchButton.setOnClickListener(this);
		// Both pages are built once here and reused on every tab switch.
		uncheckedFragment = new TeacherAskLeaveUnCheckedFragment();
		historyFragment = new TeacherAskLeaveHistoryFragment();
		showPage(uncheckedFragment);
	}

	/**
	 * Replaces whatever page is in the container, marks the matching tab as selected and shows the
	 * batch button only on the pending page.
	 */
	private void showPage(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.ask_leave_info_content, fragment).commit();
		uncheckedTab.setSelected(fragment == uncheckedFragment);
		historyTab.setSelected(fragment == historyFragment);
		batchButton.setVisibility(fragment == uncheckedFragment ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ask_leave_info_back) {
			finish();
		} else if (id == R.id.ask_leave_info_unchecked_tab) {
			showPage(uncheckedFragment);
		} else if (id == R.id.ask_leave_info_history_tab) {
			// Switching to history first asks for mode 0, so batch mode does not stay on after the
			// pending page is left.
			if (status != 0) {
				handler.obtainMessage(100, 0, 0).sendToTarget();
			}
			showPage(historyFragment);
		} else if (id == R.id.ask_leave_info_batch_btn) {
			if (status == 0) {
				handler.obtainMessage(100, 2, 0).sendToTarget();
			} else {
				// 批量时提交所选
				uncheckedFragment.handler.sendEmptyMessage(1);
			}
		}
	}

	/** 标题栏按钮随状态变 */
	final void updateStatus(int status) {
		this.status = status;
		// Any non-zero status, such as 2, shows the submit label.
		batchButton.setText(status == 0 ? "批量审批" : "提交审批");
	}

	/** 待审批页随状态换列表的模式 */
	final void notifyStatus(int status) {
		uncheckedFragment.setMode(status);
	}
}
