/*
 * Shows one expert topic, with its title, content and expert details in a list header, and its
 * comments below in three tabs loaded separately. Each tab has a refresh method and a load-more
 * method. Both call load with pull type 1 or 2, comment type 1 to 3, and a callback object that
 * takes the reply. Load-more pages from the dt of the tab's last comment. The send button calls
 * handleActionClick, which either replies to replyTarget or posts a new comment.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.LinkedList;

/**
 * 专家话题详情(贵州)：话题和专家介绍，评论分“最新”“最热”“专家回复”三页，可评论和回复
 */
public class ExportDetailActivity extends XXTBaseActivity {

	/** 专家话题的圈子 */
	static int circleId = 8;
	/**
	 * Request code for the comment screen. An OK result for it reloads the first tab.
	 */
	static int requestCodeComment = 100;

	Context context;
	Context activityContext;
	ExpertTopic newsBean;
	String[] menuItems = { "复制" };
	PullToRefreshListView pullListView;
	CommentAdapter commentAdapter;
	RadioGroup tabGroup;
	int currentTab = 0;
	boolean secondTabLoaded = false;
	boolean thirdTabLoaded = false;
	boolean thirdTabSelected = false;
	LinkedList<CampusNewsComment> commentList = new LinkedList<CampusNewsComment>();
	/** 第一页的评论，与 commentList 是同一个列表 */
	LinkedList<CampusNewsComment> firstTabComments = commentList;
	LinkedList<CampusNewsComment> secondTabComments = new LinkedList<CampusNewsComment>();
	LinkedList<CampusNewsComment> thirdTabComments = new LinkedList<CampusNewsComment>();
	LinkedList<CampusNewsComment> lastLoadedComments;
	EditText commentInput;
	/**
	 * Starts empty. handleActionClick strips this many characters from the front of the input
	 * before sending a reply.
	 */
	String replyPrefix = "";
	CampusNewsComment replyTarget;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_expert_detail_activity);
		context = this;
		activityContext = this;
		newsBean = (ExpertTopic) getIntent().getSerializableExtra("bean");
		findViewById(R.id.btn_back).setOnClickListener(new FinishListener());
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new CommentPullRefreshListener(this));
		ListView listView = pullListView.getRefreshableView();
		View header = getLayoutInflater().inflate(R.layout.gz_expert_detail_head, null);
		listView.addHeaderView(header);
		TextView titleView = (TextView) header.findViewById(R.id.tv_title);
		titleView.setText(newsBean.getTitle());
		titleView.setOnLongClickListener(new CommentLongClickListener(this));
		((TextView) header.findViewById(R.id.tv_content)).setText(newsBean.getContent());
		((TextView) header.findViewById(R.id.tv_name)).setText(newsBean.getExpertName());
		((TextView) header.findViewById(R.id.tv_desc)).setText(newsBean.getExpertDescription());
		commentAdapter = new CommentAdapter(this, this, 1);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener2(this));
		tabGroup = (RadioGroup) header.findViewById(R.id.rg_comment_tab);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		commentInput = (EditText) findViewById(R.id.et_comment);
		commentInput.addTextChangedListener(new ReplyTextWatcher2(this));
		findViewById(R.id.tv_send).setOnClickListener(new ActionClickListener(this));
		DialogUtil.showProgressDialog(this, "正在加载评论，请稍候...");
		refreshFirstTab();
	}

	/**
	 * Every comment request goes through here with this topic's circle and id. Refresh methods
	 * pass dt 0 and pullType 1, load-more methods pass the tab's last dt and pullType 2, and type
	 * picks the tab.
	 */
	private void load(long dt, int pullType, int type, IApiCallBack callback) {
		CircleApi.getInstance().loadComments(this, dt, pullType, type, pageSize, circleId, newsBean.getId(), 0, callback);
	}

	private long lastDt(LinkedList<CampusNewsComment> comments) {
		// An empty tab pages from 0. Otherwise the last comment's dt string is parsed as a long,
		// so "1500" becomes 1500.
		return comments.isEmpty() ? 0 : Long.parseLong(comments.getLast().getDt());
	}

	final void refreshFirstTab() {
		load(0, 1, 1, new CommentListCallback(this));
	}

	final void loadMoreFirstTab() {
		load(lastDt(firstTabComments), 2, 1, new CommentListAppendCallback(this));
	}

	final void refreshSecondTab() {
		load(0, 1, 2, new CommentListRefreshCallback(this));
	}

	final void loadMoreSecondTab() {
		load(lastDt(secondTabComments), 2, 2, new CommentListLoadMoreCallback(this));
	}

	final void refreshThirdTab() {
		load(0, 1, 3, new CommentListReplaceCallback(this));
	}

	final void loadMoreThirdTab() {
		load(lastDt(thirdTabComments), 2, 3, new CommentListPullCallback(this));
	}

	/** 发送：选中评论时回复它，否则评论话题 */
	final void handleActionClick() {
		String text = commentInput.getText().toString();
		if (replyTarget != null) {
			// The input must hold more than the prefix. With a 6-character prefix, 6 or fewer
			// characters count as an empty reply. With 9 characters, the last 3 are sent.
			if (text.length() <= replyPrefix.length()) {
				ToastUtil.showToast(this, "回复不能为空!");
				return;
			}
			DialogUtil.showProgressDialog(this, "正在回复，请稍候...");
			CircleApi.getInstance().replyComment(this, newsBean.getId(), 1, replyTarget.getId(),
					text.substring(replyPrefix.length()), circleId, new ReplyCallback(this));
		} else if (text.trim().length() == 0) {
			ToastUtil.showToast(this, "评论不能为空!");
		} else {
			DialogUtil.showProgressDialog(this, "正在评论，请稍候...");
			CircleApi.getInstance().updateContent(this, newsBean.getId(), circleId, text.trim(), new CommentPostCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first tab reloads after the comment screen returns OK. The other two tabs keep
		// their lists.
		if (requestCode == requestCodeComment && resultCode == RESULT_OK) {
			refreshFirstTab();
		}
	}

	/**
	 * Back button: closes the screen without setting a result.
	 */
	class FinishListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
