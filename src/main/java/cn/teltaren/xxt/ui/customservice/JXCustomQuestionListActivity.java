/*
 * Customer-service question list with pull-down refresh and pull-up paging. Each onResume and each
 * pull calls requestQuestions, which asks InteractApi for a page of pageSize items and records
 * requestType. For a fresh load it passes 0; to continue, it passes the dt of the last held item.
 * onGetResult reads that requestType to decide whether to replace or append to questionItems, the
 * list the adapter shows, and also updates the hotline number. The empty view and the new-question
 * button both open the question editor, passing the current hotline number along.
 */
package cn.teltaren.xxt.ui.customservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.CustomQuestionList;
import cn.teltaren.xxt.bean.CustomQuestionListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.customservice.adapter.CustomQuestionAdapter;
import cn.teltaren.xxt.view.HighlightImageView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JXCustomQuestionListActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private View emptyView;
	private LinearLayout emptyDataLayout;
	private TextView emptyTextView;

	/**
	 * Package-visible so ListHandler can push questionItems into it.
	 */
	CustomQuestionAdapter adapter;

	private LinearLayout contentLayout;
	private LinearLayout bottomLayout;
	private ImageView backButton;
	private TextView hotLineView;
	private HighlightImageView newQuestionButton;
	private Context context;
	private PullToRefreshListView refreshListView;
	private ListView contentListView;
	private int currentPage = 0;
	/**
	 * Backing list shared with the adapter and ListHandler; onGetResult replaces it on refresh and
	 * appends to it on load-more.
	 */
	ArrayList<CustomQuestionListBean> questionItems = new ArrayList<CustomQuestionListBean>();

	private SharedPreferences loginPrefs;

	/**
	 * Number of items requested per page.
	 */
	private int pageSize = 10;

	/**
	 * 请求类型 -1：常态 1:刷新 2.加载
	 */
	private int requestType = -1;

	private static final int REQUEST_REFRESH = 1;
	private static final int REQUEST_LOAD_MORE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_question_list_activity);
		context = this;

		loginPrefs = context.getSharedPreferences("login.xml",
				android.content.Context.MODE_PRIVATE);

		this.initViews();

		BaseApplication.getCurrentRole().getUserId();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the screen comes to the front, including on return
		// from the question editor.
		refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 初始化无数据显示视图 */
	private void initEmptyView() {
		contentLayout = (LinearLayout) findViewById(R.id.custom_question_list_layout);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		emptyDataLayout = (LinearLayout) emptyView
				.findViewById(R.id.empty_data_root_layout);
		emptyTextView = (TextView) emptyView
				.findViewById(R.id.empty_data_textview);
		emptyTextView.setText("欢迎来到客户服务中心，点击屏幕提问吧");
		// The list switches to this view whenever the adapter reports no items, and tapping it
		// opens the editor via onClick.
		contentListView.setEmptyView(findViewById(R.id.empty));
		emptyView.setOnClickListener(this);
	}

	/** 填充测试数据 */
	private void fillTestData() {
		for (int i = 0; i < 10; i++) {
			CustomQuestionListBean bean = new CustomQuestionListBean();
			if (i % 2 == 0) {
				bean.setAnwser(i + ": "
						+ "您你你你你你打的卡换卡后发卡号反馈哈发卡号打开哈开会开会多看哈看的哈开发和咖啡和卡号发卡行开会的卡号的卡号的卡号的卡号的看好看");
			}
			bean.setQuestion(i + ": "
					+ "去哦无偶去哦额缺钱欧饿哦去阿饿哦去饿哦去饿哦去饿哦去偶尔去哦额uqo1的卡号的卡号的卡号的卡号快点哈肯定会卡号的看哈肯定会卡号的卡卡号的卡号地块的卡号的卡号快点哈肯定会卡号的客户");
			bean.setDt(i);
			questionItems.add(bean);
		}
	}

	private void initViews() {
		BaseApplication.getCurrentRole();

		newQuestionButton = (HighlightImageView) findViewById(R.id.creat_custom_question_btn);
		hotLineView = (TextView) this
				.findViewById(R.id.custom_question_list_hot_line);
		hotLineView.setVisibility(View.GONE);
		hotLineView.setOnClickListener(this);
		newQuestionButton.setVisibility(View.VISIBLE);
		newQuestionButton
				.setOnClickListener(new NewQuestionClickListener(this));

		backButton = (ImageView) this
				.findViewById(R.id.custom_question_list_btn_back);
		backButton.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.custom_question_list);
		// BOTH enables pull-down (refresh) and pull-up (load more), which RefreshListener routes
		// to requestQuestions.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);	
		refreshListView
				.setOnRefreshListener(new RefreshListener(this));
		contentListView = refreshListView.getRefreshableView();
		// Must follow getRefreshableView, because initEmptyView attaches the empty view to
		// contentListView.
		this.initEmptyView();

		adapter = new CustomQuestionAdapter(this, questionItems);
		contentListView.setAdapter(adapter);

		handler = new ListHandler(this);
	}

	private void refreshData() {
		requestQuestions(-1);
	}

	/**
	 * Hotline number from the last 100722 response; empty until one arrives.
	 */
	private String servicePhone = "";
	private Handler handler;
	private int lastLoadType;

	// 获取服务器数据
	final void requestQuestions(int type) {
		showDialog("正在查询列表，请稍候...");
		DialogUtil.setDialogCancelable(true);

		long lastcreateTime = 0;
		// Type 1 and any value other than 2 both ask for the first page with time 0, as a refresh.
		if (type == 1) {// 下拉刷新
			requestType = REQUEST_REFRESH;
			InteractApi.getInstance().loadTimeline(context, 0, requestType,
					pageSize, this);
		} else if (type == 2) {// 上拉加载

			requestType = REQUEST_LOAD_MORE;
			// The paging key is the dt of the last item held; with an empty list it stays 0, like
			// a first-page request but with requestType 2.
			if (questionItems != null && questionItems.size() > 0) {
				lastcreateTime = questionItems.get(questionItems.size() - 1)
						.getDt();
			}

			InteractApi.getInstance().loadTimeline(context, lastcreateTime,
					requestType, pageSize, this);
		} else {// 默认
			requestType = REQUEST_REFRESH;
			InteractApi.getInstance().loadTimeline(context, 0, requestType,
					pageSize, this);
		}
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Ends the pull animation whether the request succeeded or not.
		if (refreshListView != null)
			refreshListView.onRefreshComplete();
		// On errorCode 1 or no JSON the list stays as it was.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
		} else {
			try {
				// Responses with any other cmd leave the list and hotline untouched but still
				// close the dialog.
				if (json.getInt("cmd") == 100722) {
					if (json.isNull("servicePhone")) {
						hotLineView.setVisibility(View.GONE);
					} else {
						servicePhone = json.getString("servicePhone");
						if (servicePhone == null || servicePhone.equals("")) {
							hotLineView.setVisibility(View.GONE);
						} else {
							hotLineView.setText("客服热线： " + servicePhone);
							hotLineView.setVisibility(View.VISIBLE);
						}
					}
					// Clearing only after a successful response keeps the old items in place if a
					// refresh fails.
					if (this.requestType == REQUEST_REFRESH) {
						questionItems.clear();
					}
					Gson gson = new Gson();
					// Gson maps the whole response onto CustomQuestionList; an empty or missing
					// items array adds nothing.
					CustomQuestionList qlist = gson.fromJson(json.toString(),
							CustomQuestionList.class);

					if (qlist != null && qlist.getItems() != null
							&& qlist.getItems().size() > 0) {
						ArrayList<CustomQuestionListBean> items = qlist
								.getItems();
						questionItems.addAll(items);
					}
					adapter.setQuestions(questionItems);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				// A JSON error is only logged, and closeDialog below still runs.
				e.printStackTrace();
			}
		}
		closeDialog();
	}

	/** 重写onClick */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.custom_question_list_btn_back) {

			onBackPressed();
			// Slide-out animation applied to the back transition.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (id == R.id.empty) {// 空view
			openNewQuestion();
		} else if (id == R.id.custom_question_list_hot_line) {// 客服热线

			if (servicePhone == null || servicePhone.equals("")) {

			} else {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + servicePhone));
				context.startActivity(intent);
			}

		}

	}

	final void openNewQuestion() {
		Intent i = new Intent(context, CreatCutomQuestionActivity.class);
		// Passes the hotline so the editor can show and dial it without another request.
		i.putExtra("servicePhone", servicePhone);
		startActivity(i);
	}
	
	}
