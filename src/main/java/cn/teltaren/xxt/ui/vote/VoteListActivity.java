/*
 * Shows votes in a pull-to-refresh list that requests pages of ten from DynamicApi. loadVotes
 * sends lastDt, refreshMode and voteType, and onGetResult gets the reply, parses the vote list and
 * hands further work to a VoteQueryCallback on TaskExecutor. VoteListHandler later merges newVotes
 * into the adapter according to refreshMode. VoteRefreshListener and VoteTabCheckListener change
 * these shared fields before calling loadVotes again. Only user type 1 sees the create button and
 * the tabs.
 */
package cn.teltaren.xxt.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.VoteListAdapter;
import cn.teltaren.xxt.api.dynamic.DynamicApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.vote.VoteBean;
import cn.teltaren.xxt.bean.vote.VoteList;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.AnalyticsHelper;

import com.task.TaskExecutor;

import cn.teltaren.xxt.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 班级投票列表
 * 
 * 
 */
public class VoteListActivity extends XXTBaseActivity implements
		OnClickListener, IApiCallBack {

	// 返回按钮
	private ImageView backButton;
	// 新建投票
	private TextView createButton;

	LinearLayout emptyLayout;

	private TextView emptyText;
	// 发布投票按钮
	Button emptyPublishButton;

	/**
	 * 刷新控件
	 */
	private PullToRefreshListView refreshListView;

	ListView listView;

	VoteListAdapter voteAdapter;
	/**
	 * 当前数据加载状态
	 * 0 | 未加载
	 * 1 | 加载中
	 */
	int loadState = 0;
	/**
	 * 当前刷新方式：
	 * -1 初始加载
	 * 1 下拉刷新
	 * 2 上拉加载
	 */
	int refreshMode = -1;
	/*
	 * 每页显示的条数
	 */
	private int pageSize = 10;
	/**
	 * This paging anchor is sent with each request: it is 0 on first load and after a tab change,
	 * and otherwise it is the dt of the first or last adapter item, set by VoteRefreshListener.
	 */
	long lastDt = 0;

	int voteType = 1;

	/**
	 * 数据库管理类
	 */
	MessageDao dbManager = null;


	RadioGroup tabGroup;

	List<VoteBean> newVotes = null;

	List<VoteBean> voteItems = null;

	/**
	 * It is created during activity construction on the main thread, so message 1 updates the list
	 * on the UI thread.
	 */
	Handler handler = new VoteListHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vote_list_activity);

		try {
			dbManager = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		createButton = (Button) findViewById(R.id.vote_create);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.vote_empty_tv);

		emptyPublishButton = (Button) findViewById(R.id.vote_empty_publish_btn);
		emptyPublishButton.setOnClickListener(this);
		// User type 1 gets the publish prompt and types 2 and 3 get the no-votes-yet text; any
		// other type, or a null role, keeps the layout's text.
		if (role != null && role.getUserType() == 1) {
			emptyText.setText("暂无投票，快去发布投票吧！");
		} else if (role != null
				&& (role.getUserType() == 2 || role.getUserType() == 3)) {
			emptyText.setText("老师还没发起投票！");
		}

		tabGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);

		if (role != null && role.getUserType() == 1) {
			createButton.setVisibility(View.VISIBLE);
			createButton.setOnClickListener(this);
			tabGroup.setVisibility(View.VISIBLE);
			tabGroup.setOnCheckedChangeListener(new VoteTabCheckListener(this));
		} else {
			createButton.setVisibility(View.GONE);
			tabGroup.setVisibility(View.GONE);
		}
		refreshListView = (PullToRefreshListView) findViewById(R.id.vote_list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new VoteRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		voteAdapter = new VoteListAdapter(role != null ? role.getUserType() : 0, this);
		listView.setAdapter(voteAdapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first, with whatever refreshMode and lastDt the
		// last pull or tab change left.
		loadVotes();
	}

	/**
	 * 加载数据
	 */
	final void loadVotes() {
		// The progress dialog opens only when refreshMode is -1 and loadState is 0; loadState is
		// not reset in this class, so later resumes reload without a dialog until a tab change
		// sets it back to 0.
		if (refreshMode == -1 && loadState == 0) {
			DialogUtil.showProgressDialog(this, "正在加载数据……");
			loadState = 1;
		}
		// The initial mode -1 is sent as 1, so a first load asks like a pull-down; for example,
		// refreshMode -1 with lastDt 0 sends mode 1 with anchor 0, page size 10 and the current
		// voteType.
		DynamicApi.getInstance(this).pullDynamics(lastDt,
				refreshMode >= 0 ? refreshMode : 1, pageSize, voteType, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			refreshListView.onRefreshComplete();
			if (errorCode == 1 || json == null) {
				// On failure the empty view follows the adapter's current contents, so votes that
				// are already loaded stay visible.
				if (voteAdapter != null && voteAdapter.getCount() > 0) {
					emptyLayout.setVisibility(View.GONE);
					if (role != null && role.getUserType() == 1) {
						emptyPublishButton.setVisibility(View.GONE);
					}
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					if (role != null && role.getUserType() == 1) {
						emptyPublishButton.setVisibility(View.VISIBLE);
					}
				}
				UIUtil.showToast(mContext, "请求失败!");
				DialogUtil.closeProgressDialog();
				return;
			}
			// On success the progress dialog stays open here; VoteListHandler closes it when it
			// applies the results.
			emptyLayout.setVisibility(View.GONE);
			if (role != null && role.getUserType() == 1) {
				emptyPublishButton.setVisibility(View.GONE);
			}
			// Only a reply carrying this command code is parsed; any other successful reply only
			// hides the empty view.
			if ("100141".equals(cmd)) {
				VoteList vl = FastJsonUtil.parseObject(json.toString(),VoteList.class);
				voteItems = vl.getItems();
				
				VoteQueryCallback call = new VoteQueryCallback(
						VoteListActivity.this,"queryvotebean");
				TaskExecutor.getInstance().execute(call);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.vote_create
				|| id == R.id.vote_empty_publish_btn) {
			
			if (pkName.equals("cn.teltaren.xxt.guangdong")) {
				this.sendMessage("user_create_vote", "2", 1, "2", "1");
			}
			
			AnalyticsHelper.recordEvent(this, "user_create_vote");
			
			Intent intent = new Intent(mContext, BrowserActivity.class);
			// This path expects a non-null role, whose area abbreviation, user id and user type,
			// plus the current session tag, become query parameters of the publish page opened in
			// BrowserActivity.
			String publicUrl = ApiUrls.baseUrl
					+ "/site/vote/publish?CityId="
					+ role.getAreaAbb()
					+ "&UserId="
					+ role.getUserId()
					+ "&RoleType="
					+ role.getUserType()
					+ "&Session="
					+ BaseApplication.getCurrentTag();
			intent.putExtra("url", publicUrl);
			intent.putExtra("title", "发布投票");
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	@Override
	protected void sendMessage(String event, String eventType,
			int appid, String loginName, String password) {
		// Reports are sent only when the package name matches; a null role reports with the flag
		// true and NullRoleApiCallback, otherwise false and RoleApiCallback.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (role == null) {
				StatApi.getInstance().reportEvent(mContext, true,
					103, eventType, "1", event, appid, loginName, password,
					new NullRoleApiCallback(VoteListActivity.this));
			} else {
				StatApi.getInstance().reportEvent(mContext, false,
					103, eventType, "1", event, appid, loginName, password,
					new RoleApiCallback(VoteListActivity.this));
			}
		}
	}
}
