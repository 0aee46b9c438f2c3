/*
 * Shows one circle topic. A list header holds its title, text, images, like and comment counts, a
 * favourite star and, for its author, a delete action. The comments below are split into two tabs.
 * onCreate binds the header and then loads the first tab. Each tab has refresh and load-more
 * methods that page by the last comment's dt and pass replies to separate callback objects. Send
 * either posts a comment or replies to replyTarget. Back returns the topic with type 2, while a
 * successful delete returns it with type 1.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 圈子话题详情(贵州)：话题内容、点赞、收藏、删除；评论分“最新”“最热”两页，可评论(10043)、回复评论(10044)
 */
public class TopicDetailActivity extends XXTBaseActivity implements View.OnClickListener {

	public static final int REQUEST_CODE = 100;
	/**
	 * Request code for the comment detail screen. An OK return reloads whichever tab is current.
	 */
	static final int REQUEST_COMMENT_DETAIL = 101;

	Context context;
	CampusNews topic;
	/** 与 topic 是同一个话题 */
	CampusNews campusNews;
	int circleId;
	String[] dialogItems = { "复制" };
	PullToRefreshListView pullToRefreshList;
	ReplyCommentAdapter commentAdapter;
	/**
	 * tabContainer and tabGroup are set to the same RadioGroup, and commentInput and replyInput to
	 * the same EditText. Either name reaches the same view.
	 */
	RadioGroup tabContainer;
	RadioGroup tabGroup;
	/** 0 最新评论，1 最热评论 */
	int currentTab = 0;
	boolean isSecondTab = false;
	boolean secondTabLoaded = false;
	LinkedList<CampusNewsComment> firstTabComments = new LinkedList<CampusNewsComment>();
	LinkedList<CampusNewsComment> secondTabComments = new LinkedList<CampusNewsComment>();
	LinkedList<CampusNewsComment> lastLoadedComments;
	EditText commentInput;
	EditText replyInput;
	/**
	 * Starts empty. onReplyClick sends only the text after this many leading characters.
	 */
	String replyPrefix = "";
	CampusNewsComment replyTarget;
	ImageView favoriteImage;
	View toastParent;
	private int pageSize = 10;
	private TextView likeCountView;
	private TextView commentCountView;
	private ImageView likeIcon;
	private Handler countHandler = new CommentCountHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_topic_detail_activity);
		context = this;
		topic = (CampusNews) getIntent().getSerializableExtra("bean");
		campusNews = topic;
		// Uses circle 4 when the caller passes no circle id.
		circleId = getIntent().getIntExtra("circleId", 4);
		toastParent = findViewById(R.id.rl_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_comment);
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshList.setOnRefreshListener(new PullToRefreshListener(this));
		ListView listView = pullToRefreshList.getRefreshableView();
		View header = getLayoutInflater().inflate(R.layout.gz_topic_detail_head, null);
		listView.addHeaderView(header);
		commentAdapter = new ReplyCommentAdapter(this, this, 1);
		commentAdapter.setHandler(countHandler);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		// bindHeader must run before refreshTopicView, because it assigns the count and like views
		// that refreshTopicView writes to.
		bindHeader(header);
		commentInput = (EditText) findViewById(R.id.et_comment);
		replyInput = commentInput;
		replyInput.addTextChangedListener(new ReplyTextWatcher(this));
		findViewById(R.id.tv_send).setOnClickListener(this);
		tabContainer = (RadioGroup) header.findViewById(R.id.rg_comment_tab);
		tabGroup = tabContainer;
		tabContainer.setOnCheckedChangeListener(new TabSwitchListener(this));
		refreshTopicView();
		DialogUtil.showProgressDialog(this, "正在加载评论，请稍候...");
		refreshFirstTab();
	}

	private void bindHeader(View header) {
		TextView titleView = (TextView) header.findViewById(R.id.tv_title);
		titleView.setText(topic.getTitle());
		// An empty title hides the title view instead of leaving a blank line.
		titleView.setVisibility(StringUtil.isEmpty(topic.getTitle()) ? View.GONE : View.VISIBLE);
		titleView.setOnLongClickListener(new TitleLongClickListener(this));
		TextView contentView = (TextView) header.findViewById(R.id.tv_content);
		contentView.setText(topic.getContent());
		contentView.setOnLongClickListener(new ContentLongClickListener(this));
		((TextView) header.findViewById(R.id.tv_name)).setText(topic.getUserName());
		((TextView) header.findViewById(R.id.tv_time)).setText(DateUtil.getDynamicFormateDate(DateUtil
				.dateToString(DateUtil.getDate(Long.parseLong(topic.getDt())))));
		NoScrollGridView imageGrid = (NoScrollGridView) header.findViewById(R.id.gridView);
		if (topic.getImages() != null && topic.getImages().size() > 0) {
			// thumbs and originals are filled at the same index, so position i in the thumbnail
			// grid matches originals[i] given to the click listener.
			String[] thumbs = new String[topic.getImages().size()];
			String[] originals = new String[thumbs.length];
			for (int i = 0; i < thumbs.length; i++) {
				Image image = topic.getImages().get(i);
				thumbs[i] = image.getThumb();
				originals[i] = image.getOriginal();
			}
			imageGrid.setAdapter(new NetworkImageGridAdapter(thumbs, this));
			imageGrid.setOnItemClickListener(new ImageItemClickListener(this, originals));
		} else {
			// A topic with no images hides the grid entirely.
			imageGrid.setVisibility(View.GONE);
		}
		likeIcon = (ImageView) header.findViewById(R.id.iv_like);
		likeIcon.setOnClickListener(new LikeClickListener(this));
		likeCountView = (TextView) header.findViewById(R.id.tv_like_count);
		commentCountView = (TextView) header.findViewById(R.id.tv_comment_count);
		commentCountView.setOnClickListener(new CommentClickListener(this));
		favoriteImage = (ImageView) header.findViewById(R.id.iv_favorite);
		// isFavorite 1 shows the filled star, and any other value shows the empty one.
		favoriteImage.setImageResource(topic.getIsFavorite() == 1 ? R.drawable.collection_star_icon_y
				: R.drawable.collection_star_icon_n);
		favoriteImage.setOnClickListener(this);
		View deleteView = header.findViewById(R.id.tv_delete);
		// Delete is visible only when a role is set and its user id equals the topic author's id.
		deleteView.setVisibility(role != null && role.getUserId() == topic.getUserId() ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new DeleteClickListener(this));
	}

	final void refreshTopicView() {
		commentCountView.setText("评论 " + topic.getCommentCount());
		refreshLikeViews();
	}

	final void refreshLikeViews() {
		likeIcon.setBackgroundResource(topic.getIsLike() == 1 ? R.drawable.school_dynamic_praise_s
				: R.drawable.school_dynamic_praise_n);
		// Shows likeDesc when it is not empty, otherwise the numeric count. 0 likes with an empty
		// likeDesc shows "0".
		likeCountView.setText(StringUtil.isEmpty(topic.getLikeDesc()) ? String.valueOf(topic.getLikeCount())
				: topic.getLikeDesc());
	}

	/**
	 * Same as refreshLikeViews.
	 */
	final void refreshLikeView() {
		refreshLikeViews();
	}

	final void refreshFirstTab() {
		// Refresh calls pass dt 0 and pull type 1, and load-more calls pass the tab's last dt and
		// pull type 2. The type argument, 1 or 2, selects the tab.
		CircleApi.getInstance().loadComments(this, 0, 1, 1, pageSize, circleId, topic.getId(), 0,
				new CommentsLoadCallback(this));
	}

	final void loadMoreFirstTab() {
		// An empty tab pages from dt 0. Otherwise paging starts from the last comment's dt parsed
		// as a long.
		long dt = firstTabComments.isEmpty() ? 0 : Long.parseLong(firstTabComments.getLast().getDt());
		CircleApi.getInstance().loadComments(this, dt, 2, 1, pageSize, circleId, topic.getId(), 0,
				new MoreCommentsCallback(this));
	}

	final void refreshSecondTab() {
		CircleApi.getInstance().loadComments(this, 0, 1, 2, pageSize, circleId, topic.getId(), 0,
				new RefreshCommentsCallback(this));
	}

	final void loadMoreSecondTab() {
		long dt = secondTabComments.isEmpty() ? 0 : Long.parseLong(secondTabComments.getLast().getDt());
		CircleApi.getInstance().loadComments(this, dt, 2, 2, pageSize, circleId, topic.getId(), 0,
				new CommentsCallback(this));
	}

	final void refreshCommentList() {
		// currentTab 0 reloads the first tab. Any other value reloads the second.
		if (currentTab == 0) {
			refreshFirstTab();
		} else {
			refreshSecondTab();
		}
	}

	final void onCommentClick() {
		// Clearing the target and prefix makes the next send a new comment rather than a reply.
		replyTarget = null;
		replyPrefix = "";
		commentInput.requestFocus();
	}

	final void onReplyClick() {
		String text = replyInput.getText().toString();
		// A reply needs a target and more text than the prefix. With a 6-character prefix, 6 typed
		// characters are rejected. With 9, the last 3 are sent.
		if (replyTarget == null || text.length() <= replyPrefix.length()) {
			ToastUtil.showToast(this, "回复不能为空!");
			return;
		}
		DialogUtil.showProgressDialog(this, "正在回复，请稍候...");
		CircleApi.getInstance().replyComment(this, topic.getId(), 1, replyTarget.getId(),
				text.substring(replyPrefix.length()), circleId, new ReplySubmitCallback(this));
	}

	final void onLikeClick() {
		DialogUtil.showProgressDialog(this, "点赞中，请稍候...");
		// The like is sent through CircleApi.deleteTopic with the topic and circle ids.
		// LikeCallback handles the reply.
		CircleApi.getInstance().deleteTopic(this, topic.getId(), circleId, new LikeCallback(this));
	}

	final void onItemSelected(int index, String[] urls) {
		// Opens the image pager in a new task at index, with all URLs passed along.
		ActivityLauncher.startNewTaskActivity(this, ActivityNames.imagePagerActivity, "image_index", index, "image_urls", urls);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
		} else if (id == R.id.iv_favorite) {
			DialogUtil.showProgressDialog(this, "正在执行操作，请稍候...");
			// The new favourite state flips campusNews's current one, which is the same object as
			// topic: 0 sends 1, and any other value sends 0.
			CircleApi.getInstance().setFavorite(this, circleId, topic.getId(), campusNews.getIsFavorite() == 0 ? 1 : 0,
					new FavoriteCallback(this));
		} else if (id == R.id.tv_send) {
			// With no role, or user id 112, send acts like tapping the comment count instead of
			// posting.
			if (role == null || role.getUserId() == 112) {
				new CommentClickListener(this).onClick(v);
			} else if (replyTarget != null) {
				onReplyClick();
			} else if (commentInput.getText().toString().trim().length() == 0) {
				ToastUtil.showToast(this, "评论不能为空!");
			} else {
				DialogUtil.showProgressDialog(this, "正在评论，请稍候...");
				CircleApi.getInstance().updateContent(this, topic.getId(), circleId,
						commentInput.getText().toString().trim(), new CommentSubmitCallback(this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COMMENT_DETAIL && resultCode == RESULT_OK) {
			refreshCommentList();
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK with type 2 and the topic.
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("bean", topic);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 删除话题的结果：成功后把删掉的话题交回列表 */
	class HideTopicCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			DialogUtil.closeProgressDialog();
			// Success needs an error code other than 1, a body and state 1. The deleted topic is
			// then returned with type 1, which differs from the type 2 used by back.
			if (errorCode != 1 && json != null && json.optInt("state") == 1) {
				ToastUtil.showToast(context, "删除成功");
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("bean", topic);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// On failure, shows the server's msg, or a network message when there is no body.
				ToastUtil.showToast(context, json == null ? "网络连接出错，请重试..." : json.optString("msg"));
			}
		}
	}
}
