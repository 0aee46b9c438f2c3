/*
 * Shows today's sign-in state, the sign-in button, and the points task list with its total.
 * onCreate asks for the sign-in status and, unless the intent already carries the task JSON, the
 * task list; every reply goes through onGetResult, which dispatches on cmd. A successful sign-in
 * updates the button, stores the state in DailyPrefs and reloads the task list. The button's
 * enabled flag is what stops a repeat submit.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.tasks.TaskApi;
import cn.teltaren.xxt.util.DailyPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分会员：今日是否签到 (100114)、签到 (100115，任务 1)、积分任务列表和总积分 (100111，或 CentsBindActivity 按手机号取到的 100112)
 */
public class GDCentsMemberActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	/** 签到任务的 id */
	static final int SIGN_TASK_ID = 1;
	TextView signStateText;
	TextView totalText;
	Button signButton;
	/**
	 * Backs taskAdapter directly, so clearing and refilling it and then calling
	 * notifyDataSetChanged refreshes the list.
	 */
	private List<String> taskItems = new ArrayList<String>();
	private ArrayAdapter<String> taskAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cents_member_activity);
		findViewById(R.id.cents_btn_back).setOnClickListener(this);
		signStateText = (TextView) findViewById(R.id.cents_sign_state);
		totalText = (TextView) findViewById(R.id.cents_total);
		signButton = (Button) findViewById(R.id.cents_sign_btn);
		signButton.setOnClickListener(this);
		taskAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, taskItems);
		((ListView) findViewById(R.id.cents_task_list)).setAdapter(taskAdapter);
		// Both status and task list are requested; their replies are told apart by cmd, whatever
		// order they arrive in.
		TaskApi.getInstance().requestTaskStatus(this, this);
		// 按手机号取到的积分任务 (CentsBindActivity) 直接显示
		String tasks = getIntent().getStringExtra("tasks");
		if (tasks == null) {
			TaskApi.getInstance().requestTaskList(this, this);
		} else {
			try {
				// The passed JSON goes through the same checks as a server reply, so it needs
				// state 1 or its msg is shown instead; signButton and taskAdapter must already
				// exist at this point.
				onGetResult(null, "100111", new JSONObject(tasks), 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cents_btn_back) {
			finish();
		} else if (v.getId() == R.id.cents_sign_btn && signButton.isEnabled()) {
			// 已签到 (或签到中) 时按钮不可用，不再提交
			signButton.setEnabled(false);
			TaskApi.getInstance().submitTask(this, role.getClassId(), SIGN_TASK_ID, this);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Any failed reply, including a status or list reply, re-enables the sign button.
		if (errorCode != 0 || json == null) {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			signButton.setEnabled(true);
			return;
		}
		try {
			if (json.getInt("state") != 1) {
				ToastUtil.showToast(mContext, json.getString("msg"));
				signButton.setEnabled(true);
				return;
			}
			if ("100114".equals(cmd) || "100115".equals(cmd)) {
				// A missing isSignIn reads as 0, so the screen shows not signed in.
				showSignState(json.optInt("isSignIn") == 1);
				if ("100115".equals(cmd)) {
					ToastUtil.showToast(mContext, "签到成功");
					TaskApi.getInstance().requestTaskList(this, this);
				}
			} else if ("100111".equals(cmd)) {
				totalText.setText("我的积分：" + json.optInt("cents"));
				taskItems.clear();
				JSONArray items = json.optJSONArray("items");
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject task = items.getJSONObject(i);
					// A finished task named A worth 5 points shows as A  +5  已完成.
					taskItems.add(task.getString("name") + "  +" + task.optInt("cents")
							+ (task.optInt("isFinish") == 1 ? "  已完成" : "  未完成"));
				}
				taskAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, R.string.toast_parsing_data_exception);
		}
	}

	private void showSignState(boolean signed) {
		// commit writes the flag before returning: 1 for signed, 0 otherwise.
		DailyPrefs.sharedEditor.putInt("sign", signed ? 1 : 0).commit();
		signStateText.setText(signed ? "今日已签到" : "今日未签到");
		signButton.setText(signed ? "已签到" : "签到");
		signButton.setEnabled(!signed);
	}
}
