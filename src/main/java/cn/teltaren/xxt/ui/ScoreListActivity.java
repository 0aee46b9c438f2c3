/*
 * Loads the exam list (reply cmd 100131) into a plain list; tapping an exam loads its scores
 * (100133) and shows them in a dialog. Both requests share onGetResult, which dispatches on the
 * cmd field inside the JSON body rather than the cmd argument. exams and adapter are filled
 * together, so a row position indexes the matching JSON object.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.exam.ExamApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成绩：考试列表，点一场考试看各科成绩（家长看孩子的，老师看班级平均分）
 */
public class ScoreListActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack,
		AdapterView.OnItemClickListener {

	/**
	 * Kept parallel to the adapter rows: exams.get(position) is the JSON object for row position.
	 */
	private List<JSONObject> exams = new ArrayList<JSONObject>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.score_list_activity);
		((ImageView) findViewById(R.id.score_list_back)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.score_list);
		listView.setEmptyView(findViewById(R.id.score_list_empty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		DialogUtil.showProgressDialog(this, "正在加载...");
		ExamApi.getInstance().queryExamList(this, this, role.getUserType(), 0, 1, 20, "", "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject exam = exams.get(position);
		DialogUtil.showProgressDialog(this, "正在加载...");
		// optLong gives 0 when categoryId or id is missing.
		ExamApi.getInstance().queryExamDetail(this, this, exam.optLong("categoryId"), exam.optLong("id"));
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			return;
		}
		try {
			// A missing state or msg key throws JSONException, which is caught below without any
			// toast.
			if (json.getInt("state") != 1) {
				ToastUtil.showToast(this, json.getString("msg"));
				return;
			}
			// items is read before dispatch, so any reply without it ends in the catch.
			JSONArray items = json.getJSONArray("items");
			if (json.getInt("cmd") == 100131) {
				// A list reply replaces the whole list; both are cleared so positions stay
				// aligned.
				exams.clear();
				adapter.clear();
				for (int i = 0; i < items.length(); i++) {
					JSONObject exam = items.getJSONObject(i);
					exams.add(exam);
					// Row text is the name, two spaces, then dt formatted by DateUtil.
					adapter.add(exam.getString("name") + "  " + DateUtil.getStandardFormatTime(exam.getLong("dt")));
				}
			} else if (json.getInt("cmd") == 100133) {
				StringBuilder scores = new StringBuilder();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					// One line per subject, e.g. "Math：95". trim removes the final newline.
					scores.append(item.getString("subject")).append("：").append(item.getString("score")).append("\n");
				}
				new AlertDialog.Builder(this).setTitle(json.optString("name")).setMessage(scores.toString().trim())
						.setPositiveButton("确定", null).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.score_list_back) {
			finish();
		}
	}
}
