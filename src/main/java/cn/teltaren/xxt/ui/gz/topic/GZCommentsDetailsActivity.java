/*
 * Shows one comment, its parent and teacher reply counts, and a pull-to-refresh list of replies,
 * and lets the comment's author delete it after a confirmation dialog. onCreate fills the header
 * from the "comment" intent extra. loadComments then requests replies with this activity as the
 * callback. onGetResult merges each page into the shared replies list and posts a message to
 * handler, and refreshView copies replies into replyAdapter. DeleteCommentCallback closes the
 * screen with RESULT_OK once the server reports state 1.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.gz.topic.TopicCommentAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.google.gson.Gson;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 一条评论的详情：评论内容、家长和老师的回复数(100418)、回复列表(10049)；自己的评论可删除(10047)
 */
public class GZCommentsDetailsActivity extends XXTBaseActivity implements IApiCallBack, View.OnClickListener {

	Context context;
	CampusNewsComment comment;
	int topicId;
	int commentId;
	/** 0 刷新，1 加载更多 */
	int loadState = 0;
	int pullType = 0;
	PullToRefreshListView pullListView;
	String[] menuItems = { "复制" };
	private int circleId;
	private int pageSize = 15;
	private TopicCommentAdapter replyAdapter;
	/**
	 * Replies in display order. loadComments reads the last element as the paging cursor, and
	 * refreshView copies the whole list into replyAdapter.
	 */
	private LinkedList<CampusNewsComment> replies = new LinkedList<CampusNewsComment>();
	private TextView countView;
	/**
	 * Receives one empty message after every reply response, successful or not, so the follow-up
	 * UI work is queued on the handler's looper instead of running inside the network callback.
	 */
	private Handler handler = new CommentsDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_comments_details_activity);
		context = this;
		// The launching intent must carry a serialized "comment". commentId and every header field
		// come from it, so a missing extra fails on the following lines.
		comment = (CampusNewsComment) getIntent().getSerializableExtra("comment");
		topicId = getIntent().getIntExtra("topicId", 0);
		circleId = getIntent().getIntExtra("circleId", 0);
		commentId = comment.getId();
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.topic_comment_name)).setText(comment.getUserName());
		TextView contentView = (TextView) findViewById(R.id.topic_comment_content);
		contentView.setText(comment.getContent());
		contentView.setOnLongClickListener(new CommentLongClickListener(this));
		((TextView) findViewById(R.id.topic_comment_time)).setText(DateUtil.getDynamicFormateDate(DateUtil
				.dateToString(DateUtil.getDate(Long.parseLong(comment.getDt())))));
		countView = (TextView) findViewById(R.id.tv_comment_count);
		View deleteView = findViewById(R.id.tv_delete);
		// The delete link shows only when the comment's author id equals the current role's user
		// id. For anyone else it is GONE and takes no space.
		deleteView.setVisibility(comment.getUserId() == BaseApplication.getCurrentRole().getUserId() ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new CommentsDetailsRefreshListener(this));
		replyAdapter = new TopicCommentAdapter(this, 2);
		pullListView.getRefreshableView().setAdapter(replyAdapter);
		// The counts come from the passed-in comment, so they appear at once, before any network
		// reply.
		showComments();
		DialogUtil.showProgressDialog(this, "正在加载，请稍候...");
		CircleApi.getInstance().deleteReply(this, circleId, topicId, commentId, new CommentDetailCallback(this));
		loadComments(1);
	}

	/** 家长、老师的回复数 */
	final void showComments() {
		countView.setText("家长回复 " + comment.getParentComments() + "  老师回复 " + comment.getTeacherComments());
	}

	/** pullType 1 从头取最新的回复，2 从最后一条往前取 */
	final void loadComments(int pullType) {
		// The cursor is 0 for a fresh load or while the list is still empty. For pullType 2 it is
		// the last reply's dt parsed as a long, so a last dt of "1500" sends 1500. A non-numeric
		// dt would throw NumberFormatException.
		long dt = pullType == 2 && !replies.isEmpty() ? Long.parseLong(replies.getLast().getDt()) : 0;
		CircleApi.getInstance().loadCommentsNext(this, commentId, topicId, 2, pullType, pageSize, dt, circleId, 0, this);
	}

	final void refreshView() {
		// Clearing before appending keeps the adapter an exact copy of replies instead of stacking
		// duplicates. onRefreshComplete then stops the pull indicator.
		replyAdapter.clearList();
		replyAdapter.appendList(replies);
		pullListView.onRefreshComplete();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// A page counts only when the error code is not 1, the body exists, the command is "10049"
		// and state is 1. Any other response, including one for another command, shows the network
		// toast.
		if (errorCode != 1 && json != null && "10049".equals(cmd) && json.optInt("state") == 1) {
			// A missing items array is parsed as "[]", which gives an empty page rather than a
			// null list.
			LinkedList<CampusNewsComment> page = new Gson().fromJson(json.optJSONArray("items") == null ? "[]"
					: json.optJSONArray("items").toString(), new CommentListTypeToken(this).getType());
			// loadState 0 means refresh, so the old replies are dropped and this page replaces
			// them. Any other value appends.
			if (loadState == 0) {
				replies.clear();
			}
			replies.addAll(page);
		} else {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
		}
		// Posted in both branches, so the handler runs even after a failed request.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_delete) {
			// Nothing is deleted here. The positive button's listener does the deletion, and
			// cancel only dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("操作提示").setMessage("是否删除此评论？")
					.setPositiveButton("确定", new DeleteCommentClickListener(this))
					.setNegativeButton("取消", new DismissClickListener(this)).show();
		}
	}

	/** 删除评论的结果：成功后返回 */
	class DeleteCommentCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			// Closed first, so the progress dialog disappears on both success and failure.
			DialogUtil.closeProgressDialog();
			if (errorCode != 1 && json != null && json.optInt("state") == 1) {
				ToastUtil.showToast(context, "删除评论成功");
				// RESULT_OK tells a caller that started this screen for a result that the comment
				// is gone.
				setResult(RESULT_OK);
				finish();
			} else {
				// When the server refuses, its "msg" text is shown. Only a missing body gets the
				// generic network message.
				ToastUtil.showToast(context, json == null ? "网络连接出错，请重试..." : json.optString("msg"));
			}
		}
	}
}
