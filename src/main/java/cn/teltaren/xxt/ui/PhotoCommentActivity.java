/*
 * Shows the comments of one photo, whose id and comment count arrive as intent extras, and lets
 * the user post a new one. Loading and sending both go through PhotoApi and answer in onGetResult,
 * which tells the two apart by the response cmd. loadMode records why a load was made: 0 for the
 * first load with a progress dialog and a fresh adapter, 1 and -1 for reloads that replace the
 * adapter contents, and 2 for the reload after a successful send, which prepends the page. The
 * handler made at construction goes to every PhotoCommentAdapter built here.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.PhotoCommentAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.PhotoComment;
import cn.teltaren.xxt.bean.PhotoCommentList;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * 图片点评类
 *
 */
public class PhotoCommentActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/** 图片ID **/
	public static final String PHOTO_ID_KEY = "photoId";

	/** 标题 **/
	private TextView titleView;
	/** 返回按钮 **/
	private ImageView backButton;
	/** 刷新视图 **/
	private PullToRefreshListView refreshListView;
	/** ListView **/
	private ListView commentListView;
	/** 评论框 **/
	private LinearLayout commentLayout;
	/** 评论输入框 **/
	private EditText commentInput;
	/** 评论发送按钮 **/
	private Button sendButton;
	/** 评论适配器 **/
	PhotoCommentAdapter commentAdapter;
	/** 图片ID **/
	private Long photoId;
	/**
	 * Holds only the latest page: each comment-list response clears it before adding the new
	 * items.
	 */
	final List<PhotoComment> comments = new ArrayList<PhotoComment>();
	/**
	 * Read by loadComments to decide on the progress dialog and by onGetResult to choose how a
	 * page reaches the adapter.
	 */
	int loadMode = 0;
	private final int initialMode = 0;
	private Activity activity;
	private int commentCount;
	private LinearLayout emptyView;
	private long lastSendTime;
	private Handler handler;

	public PhotoCommentActivity() {
		// Made in the constructor so it exists before onGetResult builds an adapter with it.
		handler = new PhotoCommentHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_comment_me);
		readExtras();
		initViews();
		initCommentLayout();
		loadComments(1, 20, "0");
	}

	/**
	 * 读取传递的数据
	 */
	private void readExtras() {
		// getExtras must be non-null, so the launching Intent has to carry extras; a missing
		// photoId key gives 0.
		photoId = getIntent().getExtras().getLong(PHOTO_ID_KEY);
		commentCount = getIntent().getExtras().getInt("commentcount");
	}

	/**
	 * 加载评论内容
	 */
	final void loadComments(int pageNum, int pageSize, String lastDt) {
		// Only mode 0 shows the blocking dialog, and onGetResult closes it only in mode 0, so the
		// two stay paired.
		if (loadMode == 0) {
			DialogUtil.showProgressDialog(this, "加载评论中，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		PhotoApi.getInstance().requestPhotoComments(this, photoId.longValue(), pageNum, pageSize, lastDt, this);
	}

	final void sendComment(long replyToUserId) {
		PhotoApi.getInstance().addPhotoComment(this, photoId.longValue(), commentInput.getEditableText().toString(), replyToUserId, this);
	}

	private void initViews() {
		activity = this;
		titleView = (TextView) findViewById(R.id.title);
		// The title starts from the count passed in the extras; after a send it shows
		// UIUtil.pendingState instead.
		titleView.setText(String.format(getResources().getString(R.string.picture_comment_title_string), String.valueOf(commentCount)));
		backButton = (ImageView) findViewById(R.id.btn_back);
		commentLayout = (LinearLayout) findViewById(R.id.comment);
		commentInput = (EditText) findViewById(R.id.comment_et);
		sendButton = (Button) findViewById(R.id.comment_send);

		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.comment_empty);

		refreshListView = (PullToRefreshListView) findViewById(R.id.photo_comment_listview);
		commentListView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PhotoCommentRefreshListener(this));
		
	}

	/**
	 * 初始化评论界面
	 */
	private void initCommentLayout() {
		commentLayout = (LinearLayout) findViewById(R.id.comment);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		if (view.getId() == R.id.comment_send) {
			// Whitespace-only input counts as empty.
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				UIUtil.showToast(activity, "点评内容不能为空!");
			}else{
				// The sensitive-word check is skipped when pkName equals the compared package
				// name; when the check runs and returns true this empty branch is taken, so
				// nothing is sent and no message is shown here.
				if (!"com.kuaike.app".equals(pkName)&&((BaseApplication) getApplication()).checkSensitiveWords(backButton,
										commentInput.getText().toString().trim())) {
				}else {
				// Sends at most once per 1500 ms, always with 0 as replyToUserId.
				if (System.currentTimeMillis() - lastSendTime > 1500) {
					lastSendTime = System.currentTimeMillis();
						sendComment(0l);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back finishes with the same slide animation as the back button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// In mode -1 a failed response only ends the refresh and resets the mode to 0.
		if (loadMode == -1 && (errorCode != 0 || json == null)) {
			loadMode = 0;
			refreshListView.onRefreshComplete();
		} else {
			if (loadMode == 0) {
				DialogUtil.closeProgressDialog();
			}
			// pageComments and comments receive the same items; pageComments is what the
			// prepending modes use.
			List<PhotoComment> pageComments = new ArrayList<PhotoComment>();
			refreshListView.onRefreshComplete();
			try {
				if (errorCode == 0 && json != null) {
					if (json.getInt("cmd") == 110057 || json.getInt("cmd") == 10057) {
						PhotoCommentList pcl = FastJsonUtil.parseObject(json.toString(), PhotoCommentList.class);
						if (pcl != null) {
							ArrayList<PhotoComment> items = pcl.getItems();
							// Cleared even when items is null, in which case comments stays empty.
							comments.clear();
							if (items != null) {
								int len = items.size();
								for (int i = 0; i < len; i++) {
									PhotoComment photoComment = items.get(i);
									comments.add(photoComment);
									pageComments.add(photoComment);
								}
								items.iterator();
							}
						}
						if (loadMode == 0) {
							commentAdapter = new PhotoCommentAdapter(activity, photoId, handler);
							commentListView.setAdapter(commentAdapter);
							commentAdapter.addAll(comments);
							commentAdapter.notifyDataSetChanged();
						} else if (loadMode == -1) {
							commentAdapter.clear();
							commentAdapter.addAllFirst(pageComments);
							commentAdapter.notifyDataSetChanged();
							loadMode = 0;
						} else if (loadMode == 1) {

							commentAdapter.clear();
							commentAdapter.addAll(comments);
							commentAdapter.notifyDataSetChanged();
						} else if (loadMode == 2) {

							// Mode 2 follows a send and prepends the fetched page to what is
							// shown, building the adapter if no list load has done so yet.
							if (commentAdapter == null) {
								commentAdapter = new PhotoCommentAdapter(activity, photoId, handler);
								commentListView.setAdapter(commentAdapter);
							}
							commentAdapter.addAllFirst(pageComments);
							commentAdapter.notifyDataSetChanged();
						}
						// The empty view follows the adapter's count after every list response.
						if (commentAdapter.getCount() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}else if (json.getInt("cmd") == 110058 || json.getInt("cmd") == 10058) {
						int state = json.getInt("state");
						// The success branch runs unless state is 102 while pkName equals the
						// compared package name; only that case shows the server's msg.
						if (state == 1 || state != 102 || !"com.kuaike.app".equals(pkName)) {
							UIUtil.showToast(activity, "评论成功！");
							// The shared UIUtil.pendingState is incremented on each success and
							// drives the title, not commentCount.
							UIUtil.pendingState=UIUtil.pendingState+1;
							titleView.setText(String.format(getResources().getString(R.string.picture_comment_title_string), String.valueOf(UIUtil.pendingState)));
							commentInput.setText("");
							loadMode = 2;
							if (commentAdapter == null) {
								commentAdapter = new PhotoCommentAdapter(activity, photoId, handler);
								commentListView.setAdapter(commentAdapter);
							}
							if (commentAdapter.getCount() != 0) {
								// Re-fetches with a page size one larger than what is shown and
								// the first item's dt: with 5 shown comments it requests 6 items
								// after that dt, and mode 2 prepends them.
								loadComments(1, commentAdapter.getCount() + 1, commentAdapter.getFirstItem().getDt());
							} else {
								loadComments(1, 20, "0");
							}
						}else {
							ToastUtil.showToast(mContext, json.getString("msg"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Orders comments by numeric dt, larger first: compare(dt 200, dt 100) returns -1, so 200
	 * sorts first. It never returns 0, so equal dts also give -1, and a dt that is not a number
	 * makes Long.parseLong throw.
	 */
	private class CommentTimeComparator implements Comparator {

		@Override
		public int compare(Object photoComment1, Object photoComment2) {
			PhotoComment oo1 = (PhotoComment) photoComment1;
			PhotoComment oo2 = (PhotoComment) photoComment2;
			return compareByTime(oo1, oo2);
		}

		public int compareByTime(PhotoComment oo1, PhotoComment oo2) {
			if (Long.parseLong(oo1.getDt()) < Long.parseLong(oo2.getDt())) {
				return 1;
			} else {
				return -1;
			}
		}
	}
}
