/*
 * Loads score records once on start and lists them; tapping a row opens that record's URL in
 * BrowserActivity. onGetResult refills scoreList, clears displayScores and sends message 1 to
 * GuiJiMessageHandler, which is built with this activity. onItemClick indexes displayScores by the
 * tapped position, so that list must hold the rows in the order the adapter shows them.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.found.GuiJiScoreAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundCpScore;
import cn.teltaren.xxt.bean.FoundCpScoreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学习轨迹：全部成绩报告 (10089)，同一天的记录只在第一条显示日期，点一条打开它的报告页
 */
public class GuangdongFoundGuiJiActivity extends XXTBaseActivity implements IApiCallBack,
		View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	ListView scoreListView;
	GuiJiScoreAdapter scoreAdapter;
	List<FoundCpScoreBean> scoreList = new ArrayList<FoundCpScoreBean>();
	List<FoundCpScoreBean> displayScores = new ArrayList<FoundCpScoreBean>();
	private Handler handler = new GuiJiMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guangdong_found_guiji_activity);
		context = this;
		findViewById(R.id.btn_back).setOnClickListener(this);
		scoreListView = (ListView) findViewById(R.id.guangdong_found_guiji_listview_id);
		scoreListView.setOnItemClickListener(this);
		DialogUtil.showProgressDialog(this, "正在加载数据！");
		// A single request with fixed arguments 0, 1 and 200; no further page is requested from
		// this class.
		AppApi.getInstance().pullUpdates(this, 0L, 1, 200, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Failures, missing bodies and replies for other commands are dropped silently once the
		// dialog has closed.
		if (errorCode != 0 || json == null || !"10089".equals(cmd)) {
			return;
		}
		FoundCpScore score = FastJsonUtil.parseObject(json.toString(), FoundCpScore.class);
		// Both lists are cleared before refilling, so a repeated reply replaces the data. A null
		// result or null items leaves scoreList empty, and message 1 is still sent.
		scoreList.clear();
		displayScores.clear();
		if (score != null && score.getItems() != null) {
			scoreList.addAll(score.getItems());
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes displayScores, not scoreList.
		FoundCpScoreBean bean = displayScores.get(position);
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", bean.getUrl());
		// The browser opens with type 1, the record's name as the title and sharing hidden through
		// ishideshard.
		intent.putExtra("type", 1);
		intent.putExtra("title", bean.getName());
		intent.putExtra("ishideshard", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
