/*
 * Shows the questionnaire list with pull-down and pull-up paging, plus a link to reward records.
 * onCreate builds the views and starts the first load. The refresh listener and the return from a
 * questionnaire both set loadMode and lastDt before calling loadData. The API answers through
 * onGetResult, which reads loadMode to decide whether to replace, prepend or append the page.
 */
package cn.teltaren.xxt.ui.questionnaire;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.QuestionnaireListAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.questionnaire.QuestionnaireBean;
import cn.teltaren.xxt.bean.questionnaire.QuestionnaireList;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 问卷调查列表
 */
public class QuestionnaireListActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	
	/**
	 * The request code passed to startActivityForResult in
	 * QuestionnaireItemClickListener, so coming back from a questionnaire reloads the list.
	 */
	static final int REQUEST_REFRESH = 1;
	private ImageView backButton;
	private Button rewardRecordButton;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout emptyView;
	QuestionnaireListAdapter adapter;
	private int loadState = 0;  //0:尚未显示加载提示  1:已显示加载提示
	int loadMode = -1;   //-1:初次加载  1:下拉刷新
						//2:上拉加载更多
	private int pageSize = 10;
	/**
	 * Time cursor sent with each request: 0 for a fresh load, otherwise the dt of the first or
	 * last shown item, as set by the refresh listener.
	 */
	long lastDt = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.questionnaire_list);
		initViews();
		loadData();
	}
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		rewardRecordButton = (Button) findViewById(R.id.questionnaire_reward_record_btn);
		rewardRecordButton.setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.llQuestionnaireEmpty);
		emptyView = (LinearLayout) findViewById(R.id.llQuestionnaireEmpty);
		refreshListView = (PullToRefreshListView) findViewById(R.id.questionnaire_listview);
		// BOTH enables pull-down and pull-up, and each is routed to QuestionnaireRefreshListener.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new QuestionnaireRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		adapter = new QuestionnaireListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new QuestionnaireItemClickListener(this));
	}
	/** 加载问卷列表数据*/
	final void loadData(){
		// The dialog appears only on the first load. loadState is never reset, so later fresh
		// loads after returning from a questionnaire run without it.
		if(loadMode == -1 && loadState == 0){
			DialogUtil.showProgressDialog(this, "数据加载中……");
			loadState = 1;
		}
		// A loadMode of -1 is sent as 1, so a fresh load requests the same mode as a pull-down;
		// only the handling of the reply differs.
		InteractApi.getInstance().loadFeedSince(this, this, this.lastDt, loadMode < 0 ? 1 : loadMode, pageSize);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		try {
			// Both the refresh spinner and the dialog are stopped before the reply is checked, so
			// they also close on failure.
			refreshListView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
			// errorCode 1 or a missing body counts as a failed request.
			if(errorCode == 1 || json == null){
				UIUtil.showToast(mContext, "请求失败!");
				emptyView.setVisibility(View.VISIBLE);
			}else{
				// Only this cmd changes the list. Any other cmd leaves the items and
				// the empty view as they are.
				if("100712".equals(cmd)){
					QuestionnaireList bean = FastJsonUtil.parseObject(json.toString(), QuestionnaireList.class);
					List<QuestionnaireBean> list = bean.getItems();
					// A fresh load replaces the items, a pull-down puts the page before them, and
					// a pull-up appends it after them.
					if(loadMode == -1){
						adapter.clear();
						if(list != null && list.size()>0)adapter.addAll(list);
					}else if(loadMode == 1){
						adapter.addAllFirst(list);
					}else if(loadMode == 2){
						if(list != null && list.size()>0)adapter.addAll(list);
					}
					// Visibility follows the count after the merge, so a page with no items still
					// hides the empty view when earlier items remain.
					if(adapter.getCount()>0)emptyView.setVisibility(View.GONE);
					else emptyView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back leaves the screen with a right-slide animation, and the reward button opens the
		// record list with a left-slide.
		if(id == R.id.btn_back){//页面退出
			this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(id == R.id.questionnaire_reward_record_btn){//奖励记录
			startActivity(new Intent(this,RewardRecordListActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored. Any return from REQUEST_REFRESH restarts from scratch, with no
		// cursor and replace mode.
		if(requestCode == REQUEST_REFRESH){
			loadMode = -1;
			lastDt = 0;
			loadData();
		}
	}
}
