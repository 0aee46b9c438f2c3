/*
 * Shows one campus news post and lets the user like, comment on, delete, share or favorite it. The
 * post is drawn with its author, text with inline emoji tags, images, like and comment counts, and
 * a pageable comment list. onCreate builds the header views, the share menu and popup, wires click
 * listeners and then binds the post, which ends by loading the first page of comments. Every
 * server request passes this activity as its callback, so each result returns through onGetResult,
 * which branches on the cmd string and updates the shared campusNews model, the count views and
 * the comments list. Leaving by the back button or back key returns the model and a comment count
 * as the activity result.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsCommentAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.SharePopup;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.CommentPopupWindow;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.teltaren.xxt.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the header and bottom bar buttons, OnItemClickListener for the
 * comment list, and IApiCallBack so it receives every CircleApi response.
 */
public class CommentDetailActivity extends XXTBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IApiCallBack {

	/**
	 * 图片列显示列数
	 */
	private static final int gridColumnCount = 4;

	/**
	 * 返回与分享按钮
	 */
	private ImageView backButton, shareButton;

	/*
	 * 点赞、评论layout
	 */

	private LinearLayout praiseLayout, commentLayout;

	/*
	 * 评论，点赞，删除值得设置
	 */
	private ImageView praiseIcon;
	private CircleImageView userAvatar;
	private TextView userNameView, contentView, praiseCountView, timeView, sendButton, deleteView;
	private EditText commentInput;
	private TextView titleTextView;
	String[] copyOptions = new String[] { "复制" };
	public TextView commentNumberView, commentCountView;
	/**
	 * The post being shown, read from the intent; like, favorite and comment count changes are
	 * written back into it, and it is returned to the caller on exit.
	 */
	CampusNews campusNews;
	CampusNews campusNewsBackup;

	private PullToRefreshListView commentListView = null;
	/*
	 * 评论列表
	 */
	private ListView listView;
	/*
	 * 评论列表adapter
	 */
	LinkedList<CampusNewsComment> comments = new LinkedList<CampusNewsComment>();
	/**
	 * Holds the same comments list that this class mutates, so each change to comments is followed
	 * by notifyDataSetChanged to redraw.
	 */
	CampusNewsCommentAdapter commentAdapter = null;
	/**
	 * 图片列表view
	 */
	NoScrollGridView imageGrid;

	/*
	 * 分享弹窗
	 */

	PopupWindow sharePopup;

	/*
	 * 自己的ID
	 */
	private int currentUserId = BaseApplication.getCurrentRole().getUserId();
	/**
	 * 评论弹窗
	 */
	CommentPopupWindow commentPopup;
	/*
	 * 每页加载的评论数
	 */
	int pageSize = 15;
	/**
	 * Starts at -1 for the first load; onGetResult sets it to 0 after a comment is posted, and it
	 * is public so code outside this class can pick the mode before calling loadComments.
	 */
	public int loadType = -1;
	/**
	 * Comment count the post arrived with, left at 0 when the extra is missing; the back button
	 * compares it with the shown count.
	 */
	private int initialCommentCount = 0;

	/**
	 * True while comments holds only the marker entry with id -1 that the first load adds when it
	 * finds no comments; later loads clear that entry before adding real ones.
	 */
	private boolean hasEmptyPlaceholder = false;
	private Handler handler = new CommentCountHandler(this);
	/**
	 * 图片布局
	 */
	LinearLayout albumImageLayout;

	/*
	 * 分享dialog的菜单项
	 */
	List<String> menuItems;

	/**
	 * The order matters: initHeaderViews creates menuItems and the views that initMenuItems and
	 * initSharePopup use, and bindData runs last because it sends the first comment request.
	 * initHeaderViews reads campusNews without a null check, so the intent must carry the
	 * CampusNews extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail_activity);
		campusNews = (CampusNews) getIntent().getSerializableExtra("CampusNews");
		if (campusNews != null) {
			initialCommentCount = campusNews.getCommentCount();

		}

		initHeaderViews();
		initMenuItems();

		initSharePopup();
		setClickListeners();
		bindData();

	}

	private void setClickListeners() {

		backButton.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);

		deleteView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	/*
	 * 初始化视图
	 */
	private void initHeaderViews() {
		// Inflated without a parent so it can become the list's header view; header views are
		// looked up on rootView, while the title bar, list and input bar come from the activity
		// layout.
		View rootView = getLayoutInflater().inflate(R.layout.dynamic_comment_detail_head, null);
		backButton = (ImageView) findViewById(R.id.btn_back);
		praiseIcon = (ImageView) rootView.findViewById(R.id.school_dynamic_praise);
		if (campusNews.getIsLike() == 0) {// 判断是否点赞，图标的改变
			praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
		} else {
			praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
		}

		userAvatar = (CircleImageView) rootView.findViewById(R.id.school_dynamic_picture);
		userNameView = (TextView) rootView.findViewById(R.id.school_dynamic_title);
		titleTextView = (TextView) rootView.findViewById(R.id.school_dynamic_title_text);
		contentView = (TextView) rootView.findViewById(R.id.school_dynamic_content);
		praiseCountView = (TextView) rootView.findViewById(R.id.school_dynamic_praise_number);
		commentNumberView = (TextView) rootView.findViewById(R.id.school_dynamic_comment_number);
		commentCountView = (TextView) rootView.findViewById(R.id.tv_comment_count);
		timeView = (TextView) rootView.findViewById(R.id.school_dynamic_time);
		imageGrid = (NoScrollGridView) rootView.findViewById(R.id.gridView);
		deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		// Only the author of the post gets the delete text; for anyone else the view is left
		// empty.
		deleteView.setText(currentUserId == campusNews.getUserId() ? "删除" : "");
		praiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_school_dynamic_praise);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_school_dynamic_comment);
		albumImageLayout = (LinearLayout) rootView.findViewById(R.id.album_image_layout);
		commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		sendButton = (TextView) findViewById(R.id.tv_send);
		commentInput = (EditText) findViewById(R.id.et_comment);
		listView = this.commentListView.getRefreshableView();
		listView.setAdapter(null);
		// Only a pull at the end of the list triggers the refresh listener.
		commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnItemClickListener(this);
		// Added as a non-selectable header, so it scrolls with the comments and takes list
		// position 0.
		listView.addHeaderView(rootView, null, false);
		// The adapter gets the post author's id, the shared comments list and the count handler.
		commentAdapter = new CampusNewsCommentAdapter(this, campusNews.getUserId(), comments, handler);
		listView.setAdapter(commentAdapter);
		menuItems = new ArrayList<String>();
		// For the three package names listed the share button is hidden.
		if ("cn.teltaren.xxt.zhejiang".equals(pkName) || "teltaren.xxt.gz".equals(pkName) || "cn.teltaren.xxt.android.teacher".equals(pkName)) {// 这些包不显示分享按钮
			shareButton.setVisibility(View.GONE);
		}
	}

	private void bindData() {

		ImageLoader loader = RequestManager.getImageLoader();
		// The avatar is loaded only for a non-empty, valid URL; otherwise the view keeps its
		// layout default.
		if (!StringUtil.isEmpty(campusNews.getUserThumb()) && UIUtil.isValidUrl(campusNews.getUserThumb())) {
			userAvatar.setImageUrl(campusNews.getUserThumb(), loader);
		}
		userNameView.setText(campusNews.getUserName());
		// In one package the post title is shown when present and the content is drawn in light
		// gray; elsewhere the title is hidden.
		if ("teltaren.xxt.gz".equals(pkName)) {
			contentView.setTextColor(getResources().getColor(R.color.hot_topic_txt_light_gray));
			if (!StringUtil.isEmpty(campusNews.getTitle())) {
				titleTextView.setText(campusNews.getTitle());
				titleTextView.setVisibility(View.VISIBLE);
			} else {
				titleTextView.setVisibility(View.GONE);
			}
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		// 解析文本中的表情标记
		if (campusNews.getContent() != null && campusNews.getContent().contains("<f")
				&& campusNews.getContent().contains(">")) {
			// Content holding both "<f" and ">" is split in order into text pieces and emoji tags,
			// tags are swapped for emoji images, and all pieces are appended. For "hi<f001>there"
			// the pieces are "hi", "<f001>", "there".
			contentView.setText("");

			String content = campusNews.getContent();

			// 文本与表情符号的集合
			List<Object> info = new ArrayList<Object>();

			// 表情字符串的集合
			List<String> emotionText = new ArrayList<String>();

			// Each pass sets this to the length of its tag as the regex matched it, six characters
			// for "<f000>".
			int length = "<f000>".length();

			// A tag is "<f" followed by word characters and ">"; all matches are collected first,
			// in the order they appear.
			Pattern p = Pattern.compile("<f[\\w]*>");

			Matcher m = p.matcher(campusNews.getContent());

			while (m.find()) {

				emotionText.add(m.group());

			}

			for (int i = 0; i < emotionText.size(); i++) {

				length = emotionText.get(i).length();
				// Each pass takes its tag from the front of content, plus any text up to the next
				// "<", so the remaining content starts with the next tag. For "<f001>ok<f002>"
				// pass one adds "<f001>" and "ok" and leaves "<f002>" for pass two.
				if (content.startsWith(emotionText.get(i))) {
					info.add(content.substring(0, length));

					/**
					 * 截取表情后面的字符串
					 */
					content = content.substring(length, content.length());
					if (content.length() > 0 && !content.startsWith("<f")) {

						if (content.contains("<f") && content.contains(">")) {

							// index points at the next "<", so only the text between this tag and
							// it is added; content keeps the rest for later passes.
							int index = content.indexOf("<");
							info.add(content.substring(0, index));
							content = content.substring(index, content.length());

						} else {
							// No further tag follows, so the rest is the last text piece.
							info.add(content);
						}

					}

				} else {

					// Content starts with plain text here. The text up to this pass's tag is taken
					// as text, then the tag itself.
					int index = content.indexOf(emotionText.get(i));

					info.add(content.substring(0, index));
					content = content.substring(index, content.length());
					info.add(content.substring(0, length));
					content = content.substring(length, content.length());
					// Trailing text is added only when no further tag follows; otherwise it stays
					// in content for the next pass.
					if (content.length() > 0 && !(content.contains("<f") && content.contains(">"))) {
						info.add(content);
					}

				}

			}

			// Parallel list, the same size as info, holding an emoji image for each tag slot and
			// null for text slots.
			List<Object> imgNameString = new ArrayList<Object>();
			for (int i = 0; i < info.size(); i++) {
				imgNameString.add(null);
			}

			for (int i = 0; i < info.size(); i++) {
				if (info.get(i).toString().startsWith("<f")) {
					// The tag loses "<", ">" and its leading "f", so "<f001>" is looked up as
					// "001".
					imgNameString.set(i, emoji.getImg(this, info.get(i).toString().replace("<", "")
							.replace(">", "").substring(1)));
				}
			}

			for (int i = 0; i < imgNameString.size(); i++) {
				if (imgNameString.get(i) != null) {
					// Tag slots with an image are replaced by it; a tag whose lookup returned null
					// stays as plain text.
					info.set(i, imgNameString.get(i));
				}
			}

			for (int i = 0; i < info.size(); i++) {
				// Each entry is cast to CharSequence, so every value getImg returns must be one.
				contentView.append((CharSequence) info.get(i));
			}

		} else {
			contentView.setText(campusNews.getContent());
		}

		contentView.setOnLongClickListener(new ContentLongClickListener(this));

		praiseCountView.setText(campusNews.getLikeCount() + "");
		// Both count views start from the model's count; commentNumberView is later set to the
		// number of loaded comments, while commentCountView changes only when a comment is posted
		// or the first load finds none.
		commentNumberView.setText(campusNews.getCommentCount() + "");
		commentCountView.setText(campusNews.getCommentCount() + "");
		String dt = campusNews.getDt();
		// dt must be a numeric string; Long.parseLong throws NumberFormatException otherwise, and
		// nothing here catches it.
		timeView.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(dt)))));

		Collection<Image> images = campusNews.getImages();
		if (images != null && images.size() > 0) {
			Iterator<Image> iterator = images.iterator();
			// Thumbnail and original URLs are filled in iteration order into parallel arrays, so
			// grid position i opens original i.
			String[] thumbUrls = new String[images.size()];
			String[] originalUrls = new String[images.size()];
			int index = 0;
			while (iterator.hasNext()) {
				Image image = iterator.next();
				thumbUrls[index] = image.getThumb();
				originalUrls[index++] = image.getOriginal();
			}
			// One image gets a wrap-content grid with one column; two or more fill the width in
			// gridColumnCount columns.
			if (images.size() == 1) {
				imageGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageGrid.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
				imageGrid.setNumColumns(thumbUrls.length);
			} else {
				imageGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageGrid.setNumColumns(gridColumnCount);

			}
			imageGrid.setVisibility(View.VISIBLE);
			imageGrid.setAdapter(new NetworkImageGridAdapter(thumbUrls, this));
			// Tapping a thumbnail opens the pager on the matching original URL.
			imageGrid.setOnItemClickListener(new ImageItemClickListener(this, originalUrls));

		} else {
			imageGrid.setVisibility(View.GONE);
		}
		// The refresh listener is attached before the first request; loadType is still -1 here, so
		// loadComments asks for the first page.
		commentListView.setOnRefreshListener(new RefreshListener(this));
		loadComments();
	}

	/**
	 * Opens the full-size pager with every original URL and starts it at the tapped index.
	 */
	void openImagePager(int position, String[] originalUrls) {

		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", originalUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		// Returns flag "praise", the model with its current like state and a comment count, then
		// finishes.
		if (viewId == R.id.btn_back) {
			Intent intent = new Intent();
			intent.putExtra("flag", "praise");
			intent.putExtra("campusNews", campusNews);

			try {
				// If the news came in with a non-zero count, the larger of that count and the
				// shown count is returned. For example, initial 5 and shown 3 returns 5, while
				// shown 7 returns 7. Non-numeric text falls back to the model's count.
				if (initialCommentCount != 0) {
					if (initialCommentCount >= Integer.valueOf(commentCountView.getText().toString())) {
						intent.putExtra("count", initialCommentCount);

					} else {
						intent.putExtra("count", Integer.valueOf(commentCountView.getText().toString()));
					}

				} else {
					intent.putExtra("count", Integer.valueOf(commentCountView.getText().toString()));

				}

			} catch (NumberFormatException e) {
				// Non-numeric shown text falls back to the model's count.
				intent.putExtra("count", campusNews.getCommentCount());
				e.printStackTrace();
			}

			setResult(RESULT_OK, intent);

			finish();

		} else if (viewId == R.id.ll_school_dynamic_praise) {
			// 广东包需校验角色权限
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				// In this one package each action below first passes a narrow role check; if the
				// check fails the click does nothing.
				if (RoleAccessChecker.checkRoleAccessNarrow(this, role)) {

					// Chooses like or unlike from the model's flag; the flag, icon and count
					// change only when the response is handled.
					if (campusNews.getIsLike() == 0) {
						likeDynamic();
					} else {
						cancelLikeDynamic();
					}

				}
			} else {
				if (campusNews.getIsLike() == 0) {
					likeDynamic();
				} else {
					cancelLikeDynamic();
				}
			}

		} else if (viewId == R.id.ll_school_dynamic_comment) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				if (RoleAccessChecker.checkRoleAccessNarrow(this, role)) {
					// Creating the popup is the whole action; the reference is kept in
					// commentPopup.
					commentPopup = new CommentPopupWindow(CommentDetailActivity.this, campusNews);
				}
			} else {
				commentPopup = new CommentPopupWindow(CommentDetailActivity.this, campusNews);
			}
		} else if (viewId == R.id.tv_delete) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				if (RoleAccessChecker.checkRoleAccessNarrow(this, role)) {
					// Confirming runs DeleteConfirmListener; the activity closes only when the
					// delete response arrives.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("操作提示");
					builder.setMessage("是否删除此动态？");
					builder.setPositiveButton("确定", new DeleteConfirmListener(this));
					builder.setNegativeButton("取消", new DeleteCancelListener(this));
					builder.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("操作提示");
				builder.setMessage("是否删除此动态？");
				builder.setPositiveButton("确定", new DeleteConfirmListener(this));
				builder.setNegativeButton("取消", new DeleteCancelListener(this));
				builder.show();
			}
		} else if (viewId == R.id.tv_send) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				if (RoleAccessChecker.checkRoleAccessNarrow(CommentDetailActivity.this, role)) {
					// Closes the keyboard, then a sensitive-word hit in the trimmed text stops the
					// send.
					KeyboardUtility.closeKeyboard(this);
					if (!"com.kuaike.app".equals(pkName)) {
						if (((BaseApplication)CommentDetailActivity.this.getApplication()).checkSensitiveWords(backButton, commentInput.getText().toString().trim()))
							return;
					}
					// Empty text is refused with a toast; otherwise a cancellable progress dialog
					// is shown, which onGetResult closes.
					if (commentInput.getText().toString() != null && commentInput.getText().toString().length() > 0) {
						DialogUtil.showProgressDialog(CommentDetailActivity.this, "正在评论，请稍候...");
						DialogUtil.setDialogCancelable(true);
						CircleApi.getInstance().updateContent(CommentDetailActivity.this, campusNews.getId(), 1,
								commentInput.getText().toString(), CommentDetailActivity.this);
					} else {
						Toast.makeText(mContext, "评论不能为空!", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				KeyboardUtility.closeKeyboard(this);
				if (!"com.kuaike.app".equals(pkName)) {
					if (((BaseApplication)CommentDetailActivity.this.getApplication()).checkSensitiveWords(backButton, commentInput.getText().toString().trim()))
						return;
				}
				if (commentInput.getText().toString() != null && commentInput.getText().toString().length() > 0) {
					DialogUtil.showProgressDialog(CommentDetailActivity.this, "正在评论，请稍候...");
					DialogUtil.setDialogCancelable(true);
					CircleApi.getInstance().updateContent(CommentDetailActivity.this, campusNews.getId(), 1,
							commentInput.getText().toString(), CommentDetailActivity.this);
				} else {
					Toast.makeText(mContext, "评论不能为空!", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (viewId == R.id.iv_share) {
			// In the base package sharing opens the SharePopup activity with the content, the
			// first image's original URL and the title when present.
			if ("cn.teltaren.xxt".equals(getPackageName())) {
				Intent intent = new Intent(CommentDetailActivity.this, SharePopup.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("fromType", 1);
				mBundle.putString("content", campusNews.getContent());
				if (campusNews.getImages() != null && campusNews.getImages().size() > 0) {
					mBundle.putString("imageUrl", campusNews.getImages().get(0).getOriginal());
				}
				String title = campusNews.getTitle();
				if (!StringUtil.isEmpty(title)) {
					mBundle.putString("title", title);
				}
				intent.putExtras(mBundle);
				startActivity(intent);
			} else {
				// Elsewhere the share button toggles the dropdown menu, anchored to the share area
				// with an offset of -160, 8.
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				} else {
					sharePopup.showAsDropDown(findViewById(R.id.ll_view_share), -160, 8);
				}
			}
		}

	}

	/**
	 * Rebuilds the share menu: "分享动态" always, plus "收藏到成长树" and a different share icon for four
	 * package names when the role's user type is 2 or 3. Clearing first keeps repeated calls from
	 * duplicating items.
	 */
	private void initMenuItems() {
		menuItems.clear();
		menuItems.add("分享动态");
		if (("cn.teltaren.xxt.guangdong".equals(getPackageName()) || "com.kuaike.app".equals(getPackageName())||"cn.teltaren.xxt.hebei".equals(getPackageName())|| "cn.qtong.xxt.shandong".equals(getPackageName()))
				&& (BaseApplication.getCurrentRole().getUserType() == 2
						|| BaseApplication.getCurrentRole().getUserType() == 3)) {
			shareButton.setBackgroundResource(R.drawable.home_ring_more);
			menuItems.add("收藏到成长树");
		}

	}



	private void initSharePopup() {
		// The popup is built from menuItems as they stand, so initMenuItems must run first.
		sharePopup = PopupWindowUtil.createPopupView(mContext, pkName, menuItems, new PopupItemClickListener(this));

	}

	/**
	 * Shows a cancellable progress dialog and sends the request with this activity as callback;
	 * the shown state changes only in onGetResult.
	 */
	private void likeDynamic() {

		DialogUtil.showProgressDialog(this, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().deleteTopic(this, campusNews.getId(), 1, this);
	}

	/**
	 * Same pattern as likeDynamic; the unlike result is applied in onGetResult.
	 */
	private void cancelLikeDynamic() {

		DialogUtil.showProgressDialog(this, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().praiseTopic(this, campusNews.getId(), 1, this);

	}



	/**
	 * Requests a favorite change for objectId with the given cmd; onGetResult flips the model's
	 * favorite flag on the "100411" response.
	 */
	private void executeAction(int cmd, int objectId) {

		DialogUtil.showProgressDialog(this, "正在执行操作，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().setFavorite(this, 0, cmd, objectId, this);
	}

	/**
	 * 按加载类型加载评论：-1首次加载，0刷新，1加载更多
	 */
	public void loadComments() {
		/*
		 * 第一次加载--刷新状态
		 */
		if (loadType == -1) {
			// The first load asks for pageSize comments with "0" as the time cursor.
			CircleApi.getInstance().loadComments(this, campusNews.getId(), 1, pageSize, "0", 1, this);
		} else
		/*
		 * 刷新
		 */
		if (loadType == 0) {
			if (comments.size() > 0) {
				// Refresh uses the time of the first entry as cursor; with an empty list it falls
				// back to a first-page request.
				CircleApi.getInstance().loadComments(this, campusNews.getId(), 1, pageSize, comments.get(0).getDt(),
						1, this);

			} else {
				CircleApi.getInstance().loadComments(this, campusNews.getId(), 1, pageSize, "0", 1, this);

			}

		} else
		/*
		 * 加载更多
		 */
		if (loadType == 1) {
			if (comments.size() > 0) {
				// Load more passes 2 in place of 1 and uses the time of the last entry as cursor.
				CircleApi.getInstance().loadComments(this, campusNews.getId(), 2, pageSize,
						comments.get(comments.size() - 1).getDt(), 1, this);

			} else {
				Toast.makeText(this, "没有评论", Toast.LENGTH_SHORT).show();
				// With nothing to page from, the pull is ended at once so the spinner stops.
				commentListView.onRefreshComplete();

			}
		}

	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

		// Closes the progress dialog for every response, whichever request sent it.
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 or a missing body counts as failure for every request.
		if (errorCode == 1 || json == null) {

			Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
			// a failed comment load ends its pull as well
			commentListView.onRefreshComplete();
		} else if (cmd.equals("10049")) {
			// Gson needs the generic type token to build a LinkedList of CampusNewsComment from
			// the items array.
			Type type = new TypeToken<LinkedList<CampusNewsComment>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<CampusNewsComment> commentList = new LinkedList<CampusNewsComment>();
			LinkedList<CampusNewsComment> commentList2 = new LinkedList<CampusNewsComment>();
			int i = 0;
			try {
				commentList = gson.fromJson((json.get("items")).toString(), type);
				for (i = 0; i < commentList.size(); i++) {
					// Entries with status "2" are dropped, and the rest are sorted with
					// CommentTimeComparator before merging.
					if (commentList.get(i).getStatus().equals("2")) {

					} else {
						commentList2.add(commentList.get(i));
					}

				}
				commentList = commentList2;
				Collections.sort(commentList2, new CommentTimeComparator(this));
			} catch (Exception e) {
				// If parsing throws, commentList keeps what it held at that point and the merge
				// below still runs.
				e.printStackTrace();
			}
			if (loadType == -1)

			{
				if (commentList != null && commentList.size() > 0) {
					comments.addAll(commentList);
					commentNumberView.setText(comments.size() + "");
					commentAdapter.setComments(comments);
					commentAdapter.notifyDataSetChanged();
				} else {
					// With no comments, commentCountView is reset to 0 and one marker entry with
					// id -1 is added so the list is not empty.
					commentCountView.setText("0");
					hasEmptyPlaceholder = true;
					CampusNewsComment emptyComment = new CampusNewsComment();
					emptyComment.setId(-1);
					comments.add(emptyComment);
					commentAdapter.setComments(comments);
					commentAdapter.notifyDataSetChanged();
				}

			} else if (loadType == 0)

			{
				// In this package a refresh replaces the whole list with the new batch instead of
				// merging it.
				if (pkName.equals("teltaren.xxt.gz")) {//GZ特殊处理
					if (commentList != null && commentList.size() > 0) {
						if (hasEmptyPlaceholder) {
							hasEmptyPlaceholder = false;
							comments.clear();
						}
						comments.clear();

						comments.addAll(commentList);
						commentNumberView.setText(comments.size() + "");
						commentAdapter.setComments(comments);
						commentAdapter.notifyDataSetChanged();

					}
					commentAdapter.notifyDataSetChanged();
				} else {

					if (commentList != null && commentList.size() > 0) {
						if (hasEmptyPlaceholder) {
							hasEmptyPlaceholder = false;
							comments.clear();
							comments.addAll(commentList);
							commentNumberView.setText(hasEmptyPlaceholder ? 0 + "" : comments.size() + "");
							commentAdapter.notifyDataSetChanged();
						} else {
							// Inserting the batch from last to first at the head keeps its order:
							// batch [a, b] on [c] gives [a, b, c].
							for (i = commentList.size() - 1; i >= 0; i--) {
								comments.addFirst(commentList.get(i));
							}
							commentNumberView.setText(hasEmptyPlaceholder ? 0 + "" : comments.size() + "");
							commentAdapter.setComments(comments);
							commentAdapter.notifyDataSetChanged();
						}
					}
					// After 100 ms the list scrolls to its last row; the header takes position 0,
					// so position comments.size() is the last comment.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							listView.setSelection(comments.size());

						}
					}, 100);
				}

			} else if (loadType == 1)

			{
				// The marker entry is cleared only when the batch has entries; the batch is then
				// appended at the end.
				if (hasEmptyPlaceholder && commentList != null && commentList.size() > 0) {
					hasEmptyPlaceholder = false;
					comments.clear();
				}
				comments.addAll(commentList);
				commentNumberView.setText(hasEmptyPlaceholder ? 0 + "" : comments.size() + "");
				commentAdapter.setComments(comments);
				commentAdapter.notifyDataSetChanged();

			}

			// Ends the pull for every load mode.
			commentListView.onRefreshComplete();

		} else if (cmd.equals("10045"))

		{
			// The new like count comes from the shown text plus one and is written back to the
			// model, so the text must hold an integer. Only state 1 counts the like; a refusal
			// shows its message.
			if (json.optInt("state") == 1) {
				praiseCountView.setText((Integer.parseInt(praiseCountView.getText().toString().trim()) + 1) + "");
				campusNews.setLikeCount((Integer.parseInt(praiseCountView.getText().toString().trim())));
				campusNews.setIsLike(1);
				praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
			} else {
				Toast.makeText(this, json.optString("msg", "网络连接出错，请重试..."), Toast.LENGTH_SHORT).show();
			}

		} else if (cmd.equals("10048"))

		{
			if (json.optInt("state") == 1) {
				// Mirrors the like branch: one is subtracted from the shown count and the model's
				// flag is reset to 0.
				praiseCountView.setText((Integer.parseInt(praiseCountView.getText().toString().trim()) - 1) + "");
				campusNews.setLikeCount((Integer.parseInt(praiseCountView.getText().toString().trim())));
				campusNews.setIsLike(0);
				praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
			} else {
				Toast.makeText(this, json.optString("msg", "网络连接出错，请重试..."), Toast.LENGTH_SHORT).show();
			}

		} else if (cmd.equals("10046"))

		{
			// Returns flag "delete" with the model's comment count and closes.
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("flag", "delete");
			intent.putExtra("count", campusNews.getCommentCount());

			setResult(RESULT_OK, intent);
			finish();

		} else if (cmd.equals("10043"))

		{
			try {
				// The server message is shown whatever the state.
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				// A refused comment keeps its text and the count.
				if (json.getInt("state") != 1) {
					return;
				}
				// With loadType 0, loadComments fetches from the first entry's time, so the new
				// comment is merged at the head; commentCountView must hold an integer for the
				// increment.
				loadType = 0;
				campusNews.setCommentCount(campusNews.getCommentCount() + 1);

				commentCountView.setText((Integer.parseInt(commentCountView.getText().toString()) + 1) + "");
				loadComments();
				commentInput.setText(null);
				KeyboardUtility.closeKeyboard(this);

			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else if (cmd.equals("100411"))

		{

			try {
				// The favorite flag flips only when the body's cmd field is 100411, and
				// initMenuItems then rebuilds the menu list.
				if (json.getInt("cmd") == 100411) {
					if (campusNews.getIsFavorite() == 0) {
						campusNews.setIsFavorite(1);
						Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					} else {
						campusNews.setIsFavorite(0);
						Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					}
					initMenuItems();
				}

			} catch (JSONException e) {

				e.printStackTrace();
				Toast.makeText(this, "操作失败，请重试...", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position,
			long id) {
		CampusNewsComment campusComment = this.comments
				.get(position - 2);

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Same result as the back button, but the count is the shown count without comparing it
		// with initialCommentCount.
		Intent intent = new Intent();
		intent.putExtra("flag", "praise");
		intent.putExtra("campusNews", campusNews);
		try {
			intent.putExtra("count", Integer.valueOf(commentCountView.getText().toString()));
		} catch (NumberFormatException e) {
			intent.putExtra("count", campusNews.getCommentCount());
			e.printStackTrace();
		}

		setResult(RESULT_OK, intent);
		finish();

	}

}
