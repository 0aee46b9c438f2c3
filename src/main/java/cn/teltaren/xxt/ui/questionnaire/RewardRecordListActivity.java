/*
 * Shows the user's reward records with pull-down and pull-up paging, in the same way as the
 * questionnaire list but calling loadFeedBefore and expecting cmd 100713.
 * RewardRecordRefreshListener sets loadMode and lastDt and then calls loadData. onGetResult sorts
 * each page newest first, then replaces, prepends or appends it according to loadMode. It shows
 * the empty view when no items are left. Rows have no click handler.
 */
package cn.teltaren.xxt.ui.questionnaire;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.RewardRecordAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.questionnaire.RewardRecordBean;
import cn.teltaren.xxt.bean.questionnaire.RewardRecordList;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 奖励记录列表
 */
public class RewardRecordListActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	
	private RelativeLayout backLayout;
	private TextView closeButton;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout emptyView;
	RewardRecordAdapter adapter;
	private int loadState = 0;  //0:尚未显示加载提示  1:已显示加载提示
	int loadMode = -1;   //-1:初次加载  1:下拉刷新
						//2:上拉加载更多
	private int pageSize = 10;
	/**
	 * Time cursor for loadFeedBefore: 0 on the first load, then the dt of the first or last shown
	 * record, set by the refresh listener.
	 */
	long lastDt = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.questionnaire_reward_record_list);
		initViews();
		loadData();
	}
	private void initViews(){
		// The back area and the close text both leave the screen through onClick.
		backLayout = (RelativeLayout) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.btn_back_close);
		closeButton.setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.llRewardRecordEmpty);
		refreshListView = (PullToRefreshListView) findViewById(R.id.questionnaire_record_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new RewardRecordRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		adapter = new RewardRecordAdapter(this);
		listView.setAdapter(adapter);
	}
	/** 加载奖励记录列表数据*/
	final void loadData(){
		// loadState is never reset, so the progress dialog shows at most once per activity.
		if(loadMode == -1 && loadState == 0){
			DialogUtil.showProgressDialog(this, "数据加载中……");
			loadState = 1;
		}
		// A loadMode of -1 goes out as 1, while the reply handler still tells the fresh load apart
		// by the field.
		InteractApi.getInstance().loadFeedBefore(this, this, this.lastDt, loadMode < 0 ? 1 : loadMode, pageSize);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		try {
			// The spinner and dialog stop before the reply is checked, whatever the outcome.
			refreshListView.onRefreshComplete();
			DialogUtil.closeProgressDialog();
			if(errorCode == 1 || json == null){
				emptyView.setVisibility(View.VISIBLE);
				UIUtil.showToast(mContext, "请求失败!");
			}else{
				// Only cmd 100713 updates the list. Other codes leave it unchanged.
				if("100713".equals(cmd)){
					RewardRecordList bean = FastJsonUtil.parseObject(json.toString(), RewardRecordList.class);
					List<RewardRecordBean> list = bean.getItems();
					// Sorting applies to the new page only; records already shown are not
					// reordered.
					if(list!=null ) Collections.sort(list, new RecordDateComparator());
					if(loadMode == -1){
						adapter.clear();
						if(list != null && list.size()>0)adapter.addAll(list);
					}else if(loadMode == 1){
						// Empty or null pages are skipped in every mode, so the adapter only gains
						// items when records arrive.
						if(list != null && list.size()>0)adapter.addAllFirst(list);
					}else if(loadMode == 2){
						if(list != null && list.size()>0)adapter.addAll(list);
					}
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
		if(id == R.id.btn_back || id == R.id.btn_back_close){//页面退出
			this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	/** 按时间倒序排列*/
	private class RecordDateComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByDate((RewardRecordBean)lhs,(RewardRecordBean)rhs);
		}
		public int compareByDate(RewardRecordBean lhs,RewardRecordBean rhs){
			// A larger dt sorts first: dt 9 against dt 5 returns -1, so 9 comes before 5, and
			// equal dt values give 0.
			if(lhs.getDt()<rhs.getDt()) return 1; 
			if(lhs.getDt()>rhs.getDt()) return -1;
			return 0;
		}
	}
}
