/*
 * Shows one circle post with its author, its text with inline emoji, its pictures, its like and
 * comment counts and a pull-to-refresh comment list, and lets the user like, comment on, delete,
 * share or favourite it. Every CircleApi request names this activity as its callback, so each
 * reply arrives in onGetResult. That method switches on the cmd string and updates the views, the
 * comments list and campusNews together. loadMode decides whether a comment reply fills, prepends
 * or appends. Leaving returns campusNews and a comment count through setResult.
 */
package cn.teltaren.xxt.ui.circle.square;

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
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.CommentAdapter2;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.SharePopup;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.CommentPopupWindow;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态评论界面
 */
public class SquareCommentDetailActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
	private ImageView praiseImage;
	private CircleImageView pictureView;
	private TextView titleView;
	private TextView contentView;
	private TextView praiseCountView;
	public TextView commentCountView;
	private TextView timeView;
	private TextView deleteView;
	private TextView sendView;
	private EditText commentEditText;
	private PullToRefreshListView commentListView = null;
	private ListView listView;
	private ImageView backButton;
	private ImageView shareButton;
	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	LinearLayout albumImageLayout;
	NoScrollGridView imageGridView;
	CommentPopupWindow commentPopupWindow;
	PopupWindow sharePopupWindow;
	CampusNews campusNews;
	public TextView commentCountLabel;
	CampusNews originalNews;

	private List<String> popupMenuItems;

	/**
	 * Shared with every CommentAdapter2 built here. loadComments uses the dt of its first element
	 * for newer loads and the dt of its last element for history.
	 */
	LinkedList<CampusNewsComment> comments = new LinkedList<CampusNewsComment>();
	CommentAdapter2 commentAdapter = null;

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so a current role
	 * must already exist. The value is compared with the post's userId to offer delete.
	 */
	private int currentUserId = BaseApplication.getCurrentRole().getUserId();
	/**
	 * Sent as the page size with every comment request.
	 */
	int pageSize = 15;
	String[] copyMenuItems = {
		"复制" };

	/**
	 * Static pass-through to performOperation with the same arguments in the same order.
	 */
	static void access$3800(SquareCommentDetailActivity activity, int orderId, int opt) {
		activity.performOperation(orderId, opt);
	}

	/**
	 * Static pass-through to openImagePager with the tapped position and the original-image URLs.
	 */
	static void access$3900(SquareCommentDetailActivity activity, int position, String[] urls) {
		activity.openImagePager(position, urls);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_detail_activity);

		// campusNews is read first because initViews already uses its like state, author id and
		// circle id.
		campusNews = (CampusNews) getIntent().getSerializableExtra("CampusNews");

		initViews();
		// refreshMenuItems needs popupMenuItems and shareButton from initViews, and
		// createSharePopup needs the items that refreshMenuItems builds.
		refreshMenuItems();
		createSharePopup();
		setListeners();
		bindData();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		contentView.setOnLongClickListener(new CommentLongClickListener(this));
	}

	private void initViews() {
		View headView = this.getLayoutInflater().inflate(
				R.layout.dynamic_comment_detail_head, null);
		backButton = (ImageView) findViewById(R.id.btn_back);
		praiseImage = (ImageView) headView.findViewById(R.id.school_dynamic_praise);
		// An isLike of 0 shows the unpraised icon and any other value shows the praised one. Like
		// replies in onGetResult switch it later.
		if (campusNews.getIsLike() == 0) {
			praiseImage.setBackgroundResource(R.drawable.school_dynamic_praise_n);
		} else {
			praiseImage.setBackgroundResource(R.drawable.school_dynamic_praise_s);
		}
		pictureView = (CircleImageView) headView.findViewById(R.id.school_dynamic_picture);
		titleView = (TextView) headView.findViewById(R.id.school_dynamic_title);
		contentView = (TextView) headView.findViewById(R.id.school_dynamic_content);
		praiseCountView = (TextView) headView.findViewById(R.id.school_dynamic_praise_number);
		commentCountView = (TextView) headView.findViewById(R.id.school_dynamic_comment_number);
		commentCountLabel = (TextView)headView.findViewById(R.id.tv_comment_count);
		timeView = (TextView) headView.findViewById(R.id.school_dynamic_time);
		imageGridView = (NoScrollGridView) headView.findViewById(R.id.gridView);
		deleteView = (TextView) headView.findViewById(R.id.tv_delete);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		// Only the post's author sees the "删除" text. Everyone else gets an empty label.
		deleteView.setText(currentUserId == campusNews.getUserId() ? "删除" : "");
		praiseLayout = (LinearLayout) headView.findViewById(R.id.ll_school_dynamic_praise);
		commentLayout = (LinearLayout) headView.findViewById(R.id.ll_school_dynamic_comment);
		albumImageLayout = (LinearLayout) headView.findViewById(R.id.album_image_layout);
		commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		sendView = (TextView) findViewById(R.id.tv_send);
		commentEditText = (EditText) findViewById(R.id.et_comment);
		listView = commentListView.getRefreshableView();

		listView.setAdapter(null);
		commentListView.setMode(Mode.PULL_FROM_END);

		listView.setOnItemClickListener(this);
		// The head is added as a non-selectable header ahead of the comment rows, so it scrolls
		// with them.
		listView.addHeaderView(headView, null, false);
		// handler already holds its value here, because field initializers ran before onCreate.
		commentAdapter = new CommentAdapter2(this, campusNews.getUserId(),
				this.comments, handler, campusNews.getCircleId());
		listView.setAdapter(commentAdapter);

		popupMenuItems = new ArrayList<String>();
	}

	private void bindData() {
		// INVISIBLE hides the share area for com.kuaike.app but keeps its space in the layout.
		if ("com.kuaike.app".equals(getPackageName())) {
			findViewById(R.id.ll_view_share).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.ll_view_share).setVisibility(View.VISIBLE);
		}
		ImageLoader imageLoader = RequestManager.getImageLoader();
		// The avatar loads only when the URL is non-empty and valid. Otherwise the view keeps its
		// layout default.
		if (!StringUtil.isEmpty(campusNews.getUserThumb()) && UIUtil.isValidUrl(campusNews.getUserThumb())) {
			pictureView.setImageUrl(campusNews.getUserThumb(), imageLoader);
		} 
		titleView.setText(campusNews.getUserName());
		// 表情解析
		if (null != campusNews.getContent() && campusNews.getContent().contains("<f")&& campusNews.getContent().contains(">")) {
			contentView.setText("");
			String mescontent = campusNews.getContent();
			List<Object> mesitem = new ArrayList<Object>();
			List<String> res = new ArrayList<String>();

			Pattern p = Pattern.compile("<f[\\w]*>");
			Matcher m = p.matcher(campusNews.getContent());
			while (m.find()) {
				res.add(m.group());
			}
			for (int i = 0; i < res.size(); i++) {
				// When a tag starts the remaining text, the tag is cut off. What follows it is
				// then cut up to the next "<" if another tag comes later, or taken whole if none
				// does. With "<fab>x<fcd>", this pass adds "<fab>" and "x" and leaves "<fcd>" for
				// the next matched tag.
				if (mescontent.startsWith(res.get(i))) {
					// A tag is cut as it was matched, "<f" plus its code and ">".
					mesitem.add(mescontent.substring(0, res.get(i).length()));
					mescontent = mescontent.substring(res.get(i).length(), mescontent.length());
					if (mescontent.length() > 0)
						if (!mescontent.startsWith("<f")) {
							if (mescontent.contains("<f")&& mescontent.contains(">")) {
								int begin = mescontent.indexOf("<");
								mesitem.add(mescontent.substring(0, begin));
								mescontent = mescontent.substring(begin,mescontent.length());
							} else {
								mesitem.add(mescontent);
							}
						}
				} else {
					// The text before the tag, the tag itself and a tag-free tail are added in
					// that order. A tail that still holds a tag stays in mescontent for the next
					// match.
					int end = mescontent.indexOf(res.get(i));
					mesitem.add(mescontent.substring(0, end));
					mescontent = mescontent.substring(end,mescontent.length());

					mesitem.add(mescontent.substring(0, res.get(i).length()));
					mescontent = mescontent.substring(res.get(i).length(),mescontent.length());
					if (mescontent.length() > 0 && !(mescontent.contains("<f") && mescontent.contains(">"))) {
						mesitem.add(mescontent);
					}
				}
			}
			// mesgifts runs parallel to mesitem: it holds null for plain text and an emoji object
			// for each tag, so replacing by index keeps the order.
			List<Object> mesgifts = new ArrayList<Object>();
			for (int i = 0; i < mesitem.size(); i++) {
				mesgifts.add(null);
			}
			for (int i = 0; i < mesitem.size(); i++) {
				if (mesitem.get(i).toString().startsWith("<f")) {
					// "<fabc>" without its brackets is "fabc", and what follows the "f",
					// "abc", picks the image.
					mesgifts.set(i,emoji.getImg(this,
									mesitem.get(i).toString()
									.replace("<", "").replace(">", "").substring(1)));
				}
				LogUtil.showLog("mesitem", "-------->"+ mesitem.get(i).toString());
			}
			for (int i = 0; i < mesgifts.size(); i++) {
				if (mesgifts.get(i) != null) {
					mesitem.set(i, mesgifts.get(i));
				}
			}
			// Each entry, plain text or emoji object, is appended as a CharSequence in its
			// original order.
			for (int i = 0; i < mesitem.size(); i++) {
				contentView.append((CharSequence) mesitem.get(i));
			}
		} else {
			contentView.setText(campusNews.getContent());
		}
		// These counts come from the post itself until the first comment load overwrites them.
		praiseCountView.setText("" + campusNews.getLikeCount());
		commentCountView.setText("" + campusNews.getCommentCount());
		commentCountLabel.setText(""+campusNews.getCommentCount());
		String timeStr = campusNews.getDt();
		// dt must parse as a long, or Long.parseLong throws here.
		Date time = DateUtil.getDate(Long.parseLong(timeStr));
		timeStr = DateUtil.dateToString(time);
		timeView.setText(DateUtil.getDynamicFormateDate(timeStr));

		Collection<Image> images = campusNews.getImages();

		if (images != null && images.size() > 0) {

			Iterator<Image> itor = images.iterator();
			// Both arrays keep the same index order, so tapping thumbnail n opens original n in
			// the pager.
			String[] thumbimageUrls = new String[images.size()];
			String[] originimageUrls = new String[images.size()];
			int i = 0;
			while (itor.hasNext()) {
				Image image = itor.next();
				thumbimageUrls[i] = image.getThumb();
				originimageUrls[i] = image.getOriginal();
				i++;
			}

			// A single image wraps its content in one column. More images span the full width in
			// four columns, so 5 images show as a row of 4 and then 1.
			if (images.size() == 1) {
				imageGridView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageGridView
						.setColumnWidth(android.widget.TableLayout.LayoutParams.WRAP_CONTENT);
				imageGridView.setNumColumns(thumbimageUrls.length);
			} else {
				imageGridView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				imageGridView.setNumColumns(4);
			}
			imageGridView.setVisibility(View.VISIBLE);
			NetworkImageGridAdapter mImageGridAdapter = new NetworkImageGridAdapter(
					thumbimageUrls, this);
			imageGridView.setAdapter(mImageGridAdapter);
			imageGridView.setOnItemClickListener(new CommentItemClickListener(
					this, originimageUrls));
		} else {
			// Without images, GONE removes the grid from the layout.
			imageGridView.setVisibility(View.GONE);
		}

		commentListView.setOnRefreshListener(new CommentRefreshListener(this));
		
		// The first request runs with loadMode still at -1.
		loadComments();
	}

	void openImagePager(int position, String[] urls) {
		// The pager gets every original URL plus the tapped index.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// With no role, or with user id 112, every click opens the login screen instead.
		Role role = BaseApplication.getCurrentRole();
		if (null != role && role.getUserId() != 112) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				// The back button returns flag "praise", the post and campusNews's own comment
				// count.
				Intent data = new Intent();
				data.putExtra("flag", "praise");
				data.putExtra("campusNews", campusNews);
				data.putExtra("count", campusNews.getCommentCount());
				this.setResult(RESULT_OK, data);
				finish();
			} else if (id == R.id.ll_school_dynamic_praise) {
				// isFastDoubleClick drops rapid repeat taps. An isLike of 0 calls likeNews, and
				// anything else calls unlikeNews.
				if (!BtnClickUtils.isFastDoubleClick()) {
					if (campusNews.getIsLike() == 0) {
						likeNews();
					} else {
						unlikeNews();
					}
				}
			} else if (id == R.id.ll_school_dynamic_comment) {
				commentPopupWindow = new CommentPopupWindow(this, campusNews);
			} else if (id == R.id.tv_delete) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("操作提示");
				builder.setMessage("是否删除此动态？");
				// Only the positive button goes on to DeleteConfirmListener. The negative button
				// gets CancelDialogListener.
				builder.setPositiveButton("确定", new DeleteConfirmListener(this));
				builder.setNegativeButton("取消", new CancelDialogListener(this));
				builder.show();
			} else if (id == R.id.tv_send) {

				KeyboardUtility.closeKeyboard(this);
				// The sensitive-word check runs on the trimmed text. The request goes out only
				// when that check finds nothing and the trimmed text is non-empty, but the
				// untrimmed text is what gets sent.
				boolean isexist = ((BaseApplication) getApplication()).checkSensitiveWords(backButton, commentEditText.getText().toString().trim());

				if (!isexist) {
					if (StringUtil.isEmpty(commentEditText.getText().toString().trim())) {
						ToastUtil.showToast(mContext, "评论内容不能为空");
					} else {
						DialogUtil.showProgressDialog(this, "正在评论，请稍候...");
						DialogUtil.setDialogCancelable(true);
						CircleApi.getInstance().updateContent(this,campusNews.getId(), 4,commentEditText.getText().toString(), this);
					}
				}
			} else if (id == R.id.iv_share) {
				// The popup is rebuilt on each tap so that it carries the current popupMenuItems,
				// which a favourite reply may have changed.
				createSharePopup();
				if (sharePopupWindow.isShowing()) {
					sharePopupWindow.dismiss();
				} else {
					sharePopupWindow.showAsDropDown(findViewById(R.id.ll_view_share), -130, 3);
				}
			}

		} else {
			ActivityLauncher.startActivityByAction(SquareCommentDetailActivity.this, ActivityNames.loginActivity);

		}

	}

	/**
	 * 创建menu items
	 */
	private void refreshMenuItems() {

		// Clearing first stops repeated calls from duplicating items. "分享" always comes first, and
		// outside com.kuaike.app a favourite entry follows, labelled "取消收藏" when isFavorite is 1.
		popupMenuItems.clear();
		popupMenuItems.add("分享");
		if(!"com.kuaike.app".equals(getPackageName())){
			shareButton.setBackgroundResource(R.drawable.home_ring_more);
			if (campusNews.getIsFavorite() == 1) {
				popupMenuItems.add("取消收藏");
			} else {
				popupMenuItems.add("收藏");
			}	
		}
	}

	private void createSharePopup() {
		sharePopupWindow = PopupWindowUtil.createPopupView(mContext, pkName, popupMenuItems, new MenuClickListener(this));
	}

	final void shareNews() {

		// SharePopup gets fromType 1 and the content, plus the first image's original URL when
		// there is one. The title goes in only when it is non-empty.
		Intent intent = new Intent(SquareCommentDetailActivity.this,SharePopup.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", 1);
		bundle.putString("content", campusNews.getContent());
		if (campusNews.getImages() != null && campusNews.getImages().size() > 0)
			bundle.putString("imageUrl", campusNews.getImages().get(0).getOriginal());
		String title = campusNews.getTitle();
		if (!StringUtil.isEmpty(title)) {
			bundle.putString("title", title);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void likeNews() {
		// The progress dialog stays up until onGetResult closes it at the start of any reply.
		// Cancelable lets the user dismiss it sooner.
		DialogUtil.showProgressDialog(this, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().deleteTopic(this, this.campusNews.getId(), 4, this);
	}

	private void unlikeNews() {
		DialogUtil.showProgressDialog(this, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().praiseTopic(this, this.campusNews.getId(), 4, this);
	}

	/**
	 * orderId and opt pass straight through to setFavorite with type 4. onGetResult handles the
	 * reply.
	 */
	void performOperation(int orderId, int opt) {
		DialogUtil.showProgressDialog(this, "正在执行操作，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().setFavorite(this, 4, orderId, opt, this);
	}

	// -1 首次加载，0 加载最新，1 加载历史
	public int loadMode = -1;

	// 加载数据
	public void loadComments() {
		if (loadMode == -1) {
			// Mode -1, and mode 0 on an empty list, send "0" as the time marker with 1. Mode 0
			// with comments sends the first comment's dt with 1, and mode 1 sends the last
			// comment's dt with 2.
			CircleApi.getInstance().loadComments(this,this.campusNews.getId(), 1, pageSize, String.valueOf(0), 4, this);
		} else if (loadMode == 0) {// 最新
			if (comments.size() > 0) {
				CircleApi.getInstance().loadComments(this,this.campusNews.getId(), 1, pageSize, comments.get(0).getDt(),4, this);
			} else {
				CircleApi.getInstance().loadComments(this,this.campusNews.getId(), 1, pageSize, String.valueOf(0),4, this);
			}
		} else if (loadMode == 1) {
			if (comments.size() > 0) {
				CircleApi.getInstance().loadComments(this,this.campusNews.getId(), 2, pageSize,comments.get(comments.size() - 1).getDt(), 4,this);
			} else {
				// A history pull with no comments sends no request, so the refresh has to end
				// here.
				Toast.makeText(this, "没有评论", Toast.LENGTH_SHORT).show();
				commentListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd,JSONObject json, int errorCode) {
		// The dialog closes for every reply, errors included.
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 is treated as an error for every API.
		if (errorCode == 1) {
			Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
			// a failed comment load ends its pull as well
			commentListView.onRefreshComplete();
			return;
		} else {
			if (json != null) {
				if (cmd.equals("10049")) {// 加载评论
					// The "items" array is parsed into a LinkedList through the type token, then
					// ordered with CommentComparator before merging.
					Type type = new CommentListTypeToken(this).getType();
					Gson gson = new Gson();
					LinkedList<CampusNewsComment> commentList = null;
					try {
						// If parsing or sorting fails, commentList stays null, and no branch
						// adds it.
						commentList = (LinkedList<CampusNewsComment>) gson
								.fromJson(json.get("items").toString(), type);
						Collections.sort(commentList, new CommentComparator(
								this));

					} catch (Exception e) {
						e.printStackTrace();
					}
					// On a first load the batch is appended and the adapter rebuilt. Both counts
					// then show the number loaded, such as 15 after a full first page, whatever
					// campusNews reported. An empty first page leaves counts and adapter
					// unchanged.
					if (loadMode == -1) {
						if (commentList != null && commentList.size() > 0) {
							comments.addAll(commentList);
							commentCountLabel.setText(""
									+ comments.size());
							commentCountView.setText("" + comments.size());
							commentAdapter = new CommentAdapter2(this,
									this.campusNews.getUserId(), comments,
									handler, this.campusNews.getCircleId());
							listView.setAdapter(commentAdapter);
						}
					} else if (loadMode == 0 && commentList != null) {
						// Walking the batch backwards with addFirst keeps its order at the head:
						// batch [a, b, c] added ahead of old x gives [a, b, c, x].
						for (int i = commentList.size() - 1; i >= 0; i--) {
							comments.addFirst(commentList.get(i));
						}
						commentAdapter.notifyDataSetChanged();
					} else if (loadMode == 1 && commentList != null) {
						comments.addAll(commentList);
						commentAdapter.notifyDataSetChanged();
					}

					// The refresh ends after every comment reply, even when commentList is null.
					commentListView.onRefreshComplete();
				} else if (cmd.equals("10045")) {
					try {
						if (json.getInt("state") == 1) {
							// The like count is read back from the view and raised by one, so "7"
							// becomes "8". It is also stored in campusNews so the result intent
							// carries it.
							praiseCountView.setText(""+ (Integer.parseInt(praiseCountView.getText().toString().trim()) + 1));
							this.campusNews.setLikeCount(Integer.parseInt(praiseCountView.getText().toString().trim()));
							this.campusNews.setIsLike(1);
							praiseImage.setBackgroundResource(R.drawable.school_dynamic_praise_s);
						} else {
							if (!json.isNull("msg")) {
								ToastUtil.showToast(mContext,json.getString("msg"));
							} else {
								ToastUtil.showToast(mContext, "网络连接出错，请重试...");
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (cmd.equals("10048")) {
					// As for 10045, only state 1 takes the like away; a refusal shows its message.
					if (json.optInt("state") == 1) {
						// The count is read back from the view and lowered by one, so "8" becomes
						// "7", and campusNews keeps the new value.
						praiseCountView.setText(""+ (Integer.parseInt(praiseCountView.getText().toString().trim()) - 1));
						this.campusNews.setLikeCount(Integer.parseInt(praiseCountView.getText().toString().trim()));
						this.campusNews.setIsLike(0);
						praiseImage.setBackgroundResource(R.drawable.school_dynamic_praise_n);
					} else {
						ToastUtil.showToast(mContext, json.optString("msg", "网络连接出错，请重试..."));
					}
				} else if (cmd.equals("10046")) {
					// Any non-null reply here is taken as a successful delete, and the caller gets
					// flag "delete".
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					data.putExtra("flag", "delete");
					data.putExtra("count", campusNews.getCommentCount());
					this.setResult(RESULT_OK, data);
					this.finish();
				} else if (cmd.equals("10043")) {
					try {
						Toast.makeText(this, json.getString("msg"),Toast.LENGTH_SHORT).show();
						// A refused comment keeps its text and the count.
						if (json.getInt("state") != 1) {
							return;
						}
						// Mode 0 fetches comments newer than the current first one, so the new
						// comment arrives at the head without reloading the whole list.
						loadMode = 0;
						commentCountLabel.setText(""
								+ (Integer.parseInt(commentCountLabel.getText().toString()) + 1));
						loadComments();
						// Taken from commentCountLabel, which was incremented above.
						this.campusNews.setCommentCount(Integer.parseInt(commentCountLabel.getText().toString()));
						commentEditText.setText(null);
						KeyboardUtility.closeKeyboard(this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (cmd.equals("100411")) {
					try {
						// The reply counts only when its own cmd field equals 100411. isFavorite
						// then flips and the menu items are rebuilt, and the next share tap builds
						// the popup from them.
						if (json.getInt("cmd") == 100411) {
							if (campusNews.getIsFavorite() == 0) {
								campusNews.setIsFavorite(1);
								Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
							} else {
								campusNews.setIsFavorite(0);
								Toast.makeText(this, "取消收藏成功",
										Toast.LENGTH_SHORT).show();
							}
							refreshMenuItems();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(this, "操作失败，请重试...",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// A reply without JSON that has no error code still ends in the generic error
				// toast.
				Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handed to every CommentAdapter2 built here.
	 */
	private Handler handler = new CommentCountHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		CampusNewsComment comment = comments.get(position - 2);
		// Only the hint changes to name the tapped comment's author. The send path still posts
		// through updateContent.
		commentEditText.setHint("回复" + comment.getUserName());
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// Unlike the back button, this path parses the count from commentCountLabel. That label
		// shows the loaded number after the first load, plus one for each comment sent.
		Intent data = new Intent();
		data.putExtra("flag", "praise");
		data.putExtra("campusNews", this.campusNews);
		data.putExtra("count", Integer.valueOf(commentCountLabel.getText()
				.toString()));
		this.setResult(RESULT_OK, data);
		this.finish();
	}

}
