/*
 * Detail screen for a topic: the content, like and comment counts, favorite star, images and a
 * delete button for the author, with latest and hottest comment tabs below. onCreate reads the
 * topic bean and circle id from the intent, wires each view to its listener, and refreshContent
 * and updateLikeView copy the bean into the views. Actions send requests through CircleApi;
 * callbacks change topicBean and then call refreshContent, so the bean is the state the views
 * show. A successful delete returns the bean to the caller with type 1.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.gz.comment.HottestCommentFragment;
import cn.teltaren.xxt.ui.gz.comment.LatestCommentFragment;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题详情：内容、点赞(点赞数进入点赞列表)、收藏、删除，下方“最新”“最热”评论，可发表评论
 */
public class TopicDetailActivity extends XXTBaseFragmentActivity {

	static final int TOPIC_TYPE = 4;
	public static final int MSG_REFRESH = 1;

	/**
	 * The activity itself, for callbacks and toasts that need a Context.
	 */
	Context context;
	CampusNews topicBean;
	int circleId;
	/**
	 * Menu entries for the long-press copy menus on title and content.
	 */
	String[] copyMenuItems = { "复制" };
	LatestCommentFragment commentListView;
	HottestCommentFragment detailView;
	EditText commentInput;
	private ImageView likeIcon;
	private TextView likeCountView;
	private TextView commentCountView;
	private ImageView favoriteImage;
	/**
	 * Passed to both comment tabs so they can message the activity on the main thread.
	 */
	private Handler handler = new TopicDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_detail_activity);
		context = this;
		topicBean = (CampusNews) getIntent().getSerializableExtra("bean");
		// With no "circleId" extra the circle id falls back to 4.
		circleId = getIntent().getIntExtra("circleId", TOPIC_TYPE);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setOnLongClickListener(new TopicTitleLongClickListener(this));
		TextView contentView = (TextView) findViewById(R.id.tv_content);
		contentView.setOnLongClickListener(new TopicContentLongClickListener(this));
		likeIcon = (ImageView) findViewById(R.id.iv_like);
		likeIcon.setOnClickListener(new TopicLikeToggleListener(this));
		likeCountView = (TextView) findViewById(R.id.tv_like_count);
		likeCountView.setOnClickListener(new TopicPraiseClickListener(this));
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		favoriteImage = (ImageView) findViewById(R.id.iv_favorite);
		favoriteImage.setOnClickListener(new TopicSecondActionClickListener(this));
		View deleteView = findViewById(R.id.tv_delete);
		// Only the topic's author sees the delete button.
		deleteView.setVisibility(BaseApplication.getCurrentRole().getUserId() == topicBean.getUserId() ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new TopicDeleteClickListener(this));
		NoScrollGridView imageGrid = (NoScrollGridView) findViewById(R.id.gridView);
		if (topicBean.getImages() != null && topicBean.getImages().size() > 0) {
			// Thumbnails fill the grid; the originals, in the same order, go to the tap listener
			// so a tap opens the full image.
			String[] thumbs = new String[topicBean.getImages().size()];
			String[] originals = new String[thumbs.length];
			for (int i = 0; i < thumbs.length; i++) {
				Image image = topicBean.getImages().get(i);
				thumbs[i] = image.getThumb();
				originals[i] = image.getOriginal();
			}
			imageGrid.setAdapter(new NetworkImageGridAdapter(thumbs, this));
			imageGrid.setOnItemClickListener(new TopicItemClickListener(this, originals));
		} else {
			imageGrid.setVisibility(View.GONE);
		}
		commentInput = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.tv_send).setOnClickListener(new TopicActionClickListener(this));
		// Both tabs get the same circle id, topic and handler; their order must match the radio
		// buttons.
		commentListView = new LatestCommentFragment(circleId, topicBean, handler);
		detailView = new HottestCommentFragment(circleId, topicBean, handler);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(commentListView);
		fragments.add(detailView);
		new LazyFragmentTabSwitcher(this, fragments, R.id.fl_comments, (RadioGroup) findViewById(R.id.rg_comment_tab));
		refreshContent();
	}

	/** 标题栏返回 */
	public void back(View v) {
		finish();
	}

	final void refreshContent() {
		((TextView) findViewById(R.id.tv_title)).setText(topicBean.getTitle());
		((TextView) findViewById(R.id.tv_content)).setText(topicBean.getContent());
		// Example: a comment count of 5 shows as "评论 5".
		commentCountView.setText("评论 " + topicBean.getCommentCount());
		// Only 1 shows the filled star; any other value shows it empty.
		favoriteImage.setImageResource(topicBean.getIsFavorite() == 1 ? R.drawable.collection_star_icon_y
				: R.drawable.collection_star_icon_n);
		updateLikeView();
	}

	/**
	 * Like icon and count come from the bean alone, so callbacks change isLike and likeCount first
	 * and call this after.
	 */
	final void updateLikeView() {
		likeIcon.setBackgroundResource(topicBean.getIsLike() == 1 ? R.drawable.school_dynamic_praise_s
				: R.drawable.school_dynamic_praise_n);
		likeCountView.setText(topicBean.getLikeCount() + "人赞过");
	}

	final void like() {
		DialogUtil.showProgressDialog(this, "点赞中，请稍候...");
		CircleApi.getInstance().deleteTopic(this, topicBean.getId(), circleId, new TopicLikeCallback(this));
	}

	final void unlike() {
		DialogUtil.showProgressDialog(this, "取消点赞中，请稍候...");
		CircleApi.getInstance().praiseTopic(this, topicBean.getId(), circleId, new TopicUnlikeCallback(this));
	}

	/** 发表评论 */
	final void onActionClick() {
		String content = commentInput.getText().toString().trim();
		if (StringUtil.isEmpty(content)) {
			ToastUtil.showToast(this, "评论不能为空!");
			return;
		}
		DialogUtil.showProgressDialog(this, "正在评论，请稍候...");
		CircleApi.getInstance().updateContent(this, topicBean.getId(), circleId, content, new TopicCommentCallback(this));
	}

	/** 收藏或取消收藏 */
	final void onSecondActionClick() {
		// Sends the opposite state: 0 becomes 1, anything else becomes 0.
		final int favorite = topicBean.getIsFavorite() == 0 ? 1 : 0;
		CircleApi.getInstance().setFavorite(this, circleId, topicBean.getId(), favorite, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
				// Success needs error code not 1, a reply and state 1; only then is the bean
				// changed, so a failed request leaves the star as it was.
				if (errorCode != 1 && json != null && json.optInt("state") == 1) {
					topicBean.setIsFavorite(favorite);
					refreshContent();
				}
				// A toast shows on success or failure: the server's message, or a network error
				// when there was no reply.
				ToastUtil.showToast(context, json == null ? "网络连接出错，请重试..." : json.optString("msg"));
			}
		});
	}

	/**
	 * Opens the image pager at the tapped position with the list of original image URLs.
	 */
	final void handleItemClick(int index, String[] urls) {
		ActivityLauncher.startNewTaskActivity(this, ActivityNames.imagePagerActivity, "image_index", index, "image_urls", urls);
	}

	/** 删除话题的结果 */
	class DeleteTopicCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			DialogUtil.closeProgressDialog();
			// Same success test as favorite: error code not 1, a reply and state 1.
			if (errorCode != 1 && json != null && json.optInt("state") == 1) {
				Intent intent = new Intent();
				// Type 1 and the bean tell the caller which topic was deleted.
				intent.putExtra("type", 1);
				intent.putExtra("bean", topicBean);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(context, json == null ? "网络连接出错，请重试..." : json.optString("msg"));
			}
		}
	}
}
