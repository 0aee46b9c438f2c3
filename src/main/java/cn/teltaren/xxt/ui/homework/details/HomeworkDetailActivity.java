/*
 * Shows one homework item, read from the intent extra "bean", as a header above a pull-to-refresh
 * list of its comments. onCreate must find the views, attach listeners and fill the header in that
 * order, because fillData writes into views that initViews looks up. Comments come from
 * HomeworkApi with this activity as the callback, so each request ends in onGetResult. The
 * loadState field is shared by loadComments and onGetResult: loadComments uses it to pick the
 * request, and onGetResult uses it to decide whether the reply replaces or extends the comments
 * list that CommentAdapter also holds.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.CommentAdapter;
import cn.teltaren.xxt.adapter.ImageGridAdapter2;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.bean.homework.CommentHomeworkListBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportActivity;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportParentActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.ChatAudioStatusListener;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONObject;

public class HomeworkDetailActivity extends XXTBaseActivity
		implements
			View.OnClickListener,
			IApiCallBack {
	/**
	 * Every method dereferences this bean, so the activity needs the "bean" extra to be present.
	 */
	HomeworkListBean homework = null;
	/**
	 * -1 and 0 ask for the first page and replace the list; 1 asks for the page after the last
	 * loaded comment and appends it. onResume and the comment button set it to 0.
	 */
	int loadState = -1;
	/**
	 * The same list instance is handed to each CommentAdapter, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private LinkedList<CommentHomeworkBean> comments = new LinkedList<CommentHomeworkBean>();
	private PullToRefreshListView refreshListView;
	private ListView listView;
	// head view
	private GridView imageGrid;// 图片
	private TextView startTimeView;// 发布时间
	private TextView endTimeView;// 完成时间
	private TextView contentView;// 文字数据
	private ImageView subjectIcon;// 科目图
	private LinearLayout audioLayout;
	private ImageView audioPlayView;
	private TextView audioLengthView;

	private int position = -1;

	private LinearLayout commentLayout;// 评论按钮
	private ImageView emptyView;
	private EditText commentInput;
	private LinearLayout okLayout;// 已完成
	private ImageView okIcon;// 已完成图标
	private TextView okText;// 已完成文字
	private LinearLayout notOverLayout;// 未完成
	private ImageView notOverIcon;// 未完成图标
	private TextView notOverText;// 未完成文字
	private TextView reportView;// 查看作业情况
	private ImageView backButton;
	private CommentAdapter commentAdapter;
	/**
	 * audioStatusListener and audioPlayer are created only in fillData when the homework has
	 * audio, so both stay null otherwise.
	 */
	private ChatAudioStatusListener audioStatusListener;
	private ImageGridAdapter2 imageAdapter;
	private VoiceRecorderCompat audioPlayer;
	AnimationDrawable voiceAnimation;
	private CommentHomeworkBean selectedComment;
	PopupWindow copyPopup;
	/**
	 * The list position passed to the last showCopyPopup call.
	 */
	int copyPosition;
	private DateUtil dateUtil;
	private String startTimeText;
	private String endTimeText;
	/**
	 * Set before the summary request so onGetResult requests the summary at most once per activity
	 * instance.
	 */
	private boolean commentsRequested = false;

	private void bindAudioClick(final String url, ImageView playBtn) {
		playBtn.setOnClickListener(new AudioPlayListener(this, url));
	}

	/**
	 * Works as a toggle. If nothing is playing, the listener is attached to this icon and the clip
	 * starts. If the icon already playing is tapped again, playback stops. If another icon is
	 * tapped, the listener is attached to the new icon and play is called with the new url.
	 */
	void playAudio(ImageView playBtn, AnimationDrawable anim,
			String url) {
		playBtn.setTag("3");
		if (audioPlayer.getPlayingName() == null) {
			audioStatusListener.attach(playBtn, anim);
			audioPlayer.play(url);
		} else {
			// 正在播放，是否是同一个录音
			if (playBtn == audioStatusListener.getIcon()) {
				audioPlayer.stopPlayback();
			} else {
				// 停止当前，播放选中
				audioStatusListener.attach(playBtn, anim);
				audioPlayer.play(url);
			}
		}
	}

	/**
	 * 停止播放语音
	 */
	public void stopAudio() {
		// audioPlayer is dereferenced here, so callers must make sure audio was set up; onDestroy
		// checks it for null first.
		if (audioPlayer.getPlayingName() != null) {
			audioPlayer.stopPlayback();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_homework_activity);
		loadState = -1;
		homework = (HomeworkListBean) getIntent().getSerializableExtra("bean");
		position = getIntent().getIntExtra("position", -1);

		// Order matters: bindListeners and fillData both use the views that initViews assigns.
		initViews();
		bindListeners();
		fillData();
	}

	public static String getChineseWeekday(Date date) {
		String[] chineseDayOfWeek = {"周日", "周一", "周二", "周三", "周四", "周五",
				"周六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index from
		// 0 to 6. For example, Wednesday is 4, which gives index 3, the fourth array entry.
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (index < 0) {
			index = 0;
		}
		return chineseDayOfWeek[index];
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground, including coming back from the comment screen, reloads
		// the first page as a refresh.
		loadState = 0;
		loadComments();
	}

	@Override
	protected void onDestroy() {
		if (audioPlayer != null) {
			stopAudio();
		}
		super.onDestroy();
	}

	private void initViews() {
		dateUtil = new DateUtil();
		backButton = (ImageView) findViewById(R.id.btn_back);
		refreshListView = (PullToRefreshListView) findViewById(R.id.detail_homework_listview);
		emptyView = (ImageView) findViewById(R.id.homework_details_empty);
		commentLayout = (LinearLayout) findViewById(R.id.pop_layout1);
		commentInput = (EditText) findViewById(R.id.et_comment);
		reportView = (TextView) findViewById(R.id.homework_details_report);
		// The header is added before setAdapter, which older ListView versions require.
		listView = refreshListView.getRefreshableView();
		View headView = getLayoutInflater().inflate(
				R.layout.detail_homework_head, null);
		// BOTH enables both pull-down refresh and pull-up loading on the list.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		startTimeView = (TextView) headView
				.findViewById(R.id.homework_details_arrangement_dt);
		contentView = (TextView) headView
				.findViewById(R.id.homework_formal_content);
		imageGrid = (GridView) headView.findViewById(R.id.details_gridview);
		audioLayout = (LinearLayout) headView
				.findViewById(R.id.details_audio_layout);
		endTimeView = (TextView) headView
				.findViewById(R.id.homework_details_complete_dt);
		subjectIcon = (ImageView) headView
				.findViewById(R.id.homework_details_subject);
		audioPlayView = (ImageView) headView
				.findViewById(R.id.dtatils_audio_play);
		audioLengthView = (TextView) headView
				.findViewById(R.id.dtatils_audio_length);
		okLayout = (LinearLayout) headView
				.findViewById(R.id.homework_details_ok);
		okIcon = (ImageView) headView
				.findViewById(R.id.homework_details_ok_icon);
		okText = (TextView) headView
				.findViewById(R.id.homework_details_ok_content);
		notOverLayout = (LinearLayout) headView
				.findViewById(R.id.homework_details_not_over);
		notOverIcon = (ImageView) headView
				.findViewById(R.id.homework_details_not_over_icon);
		notOverText = (TextView) headView
				.findViewById(R.id.homework_details_not_over_content);
		imageAdapter = new ImageGridAdapter2(this);
		imageGrid.setAdapter(imageAdapter);
		// The grid is always filled here; fillData only decides whether it is visible.
		imageAdapter.addAll(homework.getImages());
		imageAdapter.notifyDataSetChanged();
		listView.addHeaderView(headView);

		commentAdapter = new CommentAdapter(this, homework.getId(), comments);
		listView.setAdapter(commentAdapter);
		refreshListView
				.setOnRefreshListener(new HomeworkDetailRefreshListener(this));
		listView.setOnItemLongClickListener(new HomeworkDetailLongClickListener(this));
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		okLayout.setOnClickListener(this);
		notOverLayout.setOnClickListener(this);
		reportView.setOnClickListener(this);
		commentInput.setOnClickListener(this);
	}

	private void fillData() {

		// Both timestamps are treated as epoch milliseconds.
		Date createDate = new Date(homework.getDt());
		Date endDate =  new Date(homework.getEndDt());
		// Only the start date is checked, so the end date is formatted the same way even if it
		// falls in another year.
		if (DateUtil.isInYear(homework.getDt())) {
			startTimeText = DateUtil.getStandardFormatTime4(createDate);
			endTimeText =  DateUtil.getStandardFormatTime4(endDate);
		} else {
			startTimeText = DateUtil.getStandardFormatTime3(createDate);
			endTimeText =  DateUtil.getStandardFormatTime3(endDate);
		}
		String st = DateUtil.getStandardFormatTime5(createDate);
		String et = DateUtil.getStandardFormatTime5(endDate);
		// The text is the date, then the weekday in parentheses, then the time. The end line also
		// gets a trailing " 前".
		startTimeView.setText(startTimeText + " ("+ DateUtil.getWeekOfDate1(createDate) + ") " + st);
		endTimeView.setText(endTimeText + " (" + DateUtil.getWeekOfDate1(endDate) + ") " + et + " 前");
		setSubjectIcon(homework.getSubjectName());
		contentView.setText(homework.getContent());

		if (homework.getImages() != null && homework.getImages().size() > 0) {
			imageGrid.setVisibility(View.VISIBLE);
		} else {
			imageGrid.setVisibility(View.GONE);
		}
		// Only the first clip is bound to the play icon. Its duration is divided by 1000 with
		// integer division, so 12500 is shown as 12".
		if (homework.getAudios() != null && homework.getAudios().size() > 0) {
			audioStatusListener = new ChatAudioStatusListener(this);
			audioPlayer = new VoiceRecorderCompat(mContext,
					audioStatusListener);
			audioStatusListener.setAudioPlayer(audioPlayer);
			voiceAnimation = (AnimationDrawable) mContext.getResources()
					.getDrawable(R.anim.public_voice_playing_left_anim);
			audioLayout.setVisibility(View.VISIBLE);
			bindAudioClick(homework.getAudios().get(0).getUrl(), audioPlayView);
			audioLengthView.setText(homework.getAudios().get(0).getDuration()
					/ 1000 + "\"");
		} else {
			audioLayout.setVisibility(View.GONE);
		}

		// Status 1 or 2 keeps the buttons active. Any other status greys out both buttons and
		// disables them.
		if (homework.getFinishStatus() == 1 || homework.getFinishStatus() == 2) {
		} else {

			okLayout.setBackgroundResource(R.drawable.homework_finish_bk);
			okIcon.setBackgroundResource(R.drawable.homework_details_ok_icon_ash);
			okText.setTextColor(Color.parseColor("#FFFFFF"));
			notOverLayout.setBackgroundResource(R.drawable.homework_finish_bk);
			notOverIcon
					.setBackgroundResource(R.drawable.homework_details_not_over_icon_ash);
			notOverText.setTextColor(Color.parseColor("#FFFFFF"));
			okLayout.setEnabled(false);
			notOverLayout.setEnabled(false);
		}
	}

	/**
	 * A null or empty subject gets the empty icon. Each of the nine listed names gets its own
	 * icon, and any other name gets the generic icon.
	 */
	private void setSubjectIcon(String subject) {
		if (TextUtils.isEmpty(subject)) {
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_empty);
		} else {
			if ("语文".equals(subject)) {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_yuwen);
			} else if ("数学".equals(subject)) {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_shuxue);
			} else if ("英语".equals(subject)) {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_yingyu);
			} else if ("物理".equals(subject)) {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_wuli);
			} else if ("地理".equals(subject)) {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_dili);
			} else if ("政治".equals(subject)) {
				subjectIcon
						.setBackgroundResource(R.drawable.subject_ico_zhengzhi);
			} else if ("历史".equals(subject)) {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_lishi);
			} else if ("化学".equals(subject)) {
				subjectIcon
						.setBackgroundResource(R.drawable.subject_ico_huaxue);
			} else if ("生物".equals(subject)) {
				subjectIcon
						.setBackgroundResource(R.drawable.subject_ico_shengwu);
			} else {
				subjectIcon.setBackgroundResource(R.drawable.subject_ico_other);
			}
		}
	}

	/**
	 * The -1 and 0 branches send the same request: cursor "0", mode 1, page size 20, behind a
	 * cancelable progress dialog. The load-more branch shows no dialog.
	 */
	final void loadComments() {
		if (loadState == -1) {
			DialogUtil.closeProgressDialog();
			DialogUtil.showProgressDialog(this, "加载评论数据中");
			DialogUtil.setDialogCancelable(true);
			HomeworkApi.getInstance().getCommentList(this, homework.getId(),
					"0", 1, 20, this);
		} else if (loadState == 0) {
			DialogUtil.closeProgressDialog();
			DialogUtil.showProgressDialog(this, "加载评论数据中");
			DialogUtil.setDialogCancelable(true);
			HomeworkApi.getInstance().getCommentList(this, homework.getId(),
					"0", 1, 20, this);
		} else if (loadState == 1) {
			if (comments.size() > 0) {
				// The cursor is the dt of the last comment, turned into a string.
				String id = comments.get(comments.size() - 1).getDt() + "";
				// If the only entry is the empty-list placeholder, the list is cleared so the real
				// comments are not appended after it. The cursor was already taken from the
				// placeholder's dt of 0, so the request is sent with "0".
				if (comments.size() == 1
						&& comments.get(comments.size() - 1).getId() == -99999l) {
					comments.clear();
				}
				HomeworkApi.getInstance().getCommentList(this, homework.getId(),
						id, 2, 20, this);
			} else {
				HomeworkApi.getInstance().getCommentList(this, homework.getId(),
						"0", 2, 20, this);
			}
		}
	}

	@SuppressWarnings("deprecation")
	void showCopyPopup(View itemView, int position, final String content) {
		copyPosition = position;

		// The popup and its copy listener are built only on the first call and reused after that.
		if (copyPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.copy_popup, null);
			TextView copyView = (TextView) layout
					.findViewById(R.id.popup_copy);
			copyView.setOnClickListener(new CopyContentClickListener(this, content));
			copyPopup = new PopupWindow(layout, screenWidth / 2,
					LayoutParams.WRAP_CONTENT);
			copyPopup.setAnimationStyle(R.style.PopupAnimStyle);
			copyPopup.setFocusable(true);
			copyPopup.setOutsideTouchable(true);
			copyPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// screenWidth 父类屏幕宽度
		int offsetX = screenWidth / 2 - copyPopup.getWidth() / 2;
		int offsetY = -itemView.getHeight() - copyPopup.getHeight();
		copyPopup.showAsDropDown(itemView, offsetX, offsetY);
	}

	private void requestCommentSummary() {
		commentsRequested = true;
		// The reply comes back through onGetResult, like the comment list does.
		HomeworkApi.getInstance().getCommentSummary(this, homework.getId(), this);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// These run for every reply, including errors, so the dialog and the refresh indicator
		// never stay open.
		DialogUtil.closeProgressDialog();
		refreshListView.onRefreshComplete();
		// The divider is reset to 1 here and set to 0 below only when the placeholder is shown.
		listView.setDividerHeight(1);
		// An errorCode of 1 or a null json only closes the dialog and ends the refresh. Only cmd
		// "10065" changes the list.
		if (errorCode != 1 && json != null) {
			if (cmd.equals("10065")) {
				CommentHomeworkListBean data = FastJsonUtil.parseObject(
						json.toString(), CommentHomeworkListBean.class);
				// For -1, the list is cleared and refilled only when the reply has at least one
				// item.
				if (loadState == -1) {
					// 刷新数据，全部
					comments.clear();
					if (data != null && data.getItems() != null
							&& data.getItems().size() > 0) {
						comments.addAll(data.getItems());
					}
				} else if (loadState == 0) {
					// 刷新数据
					comments.clear();
					if (data != null && data.getItems() != null) {
						comments.addAll(data.getItems());
					}
					// For a refresh, a new adapter is built over the same list and set on the
					// ListView.
					commentAdapter = new CommentAdapter(this, homework.getId(),
							comments);
					listView.setAdapter(commentAdapter);
				} else if (loadState == 1) {
					// 加载更多
					if (data != null && data.getItems() != null) {
						comments.addAll(data.getItems());
					}
				}
				// An empty result is replaced by one placeholder bean with id -99999 and dt 0,
				// with dividers hidden. loadComments recognises this placeholder by its id.
				if (comments.size() <= 0) {
					listView.setDividerHeight(0);
					comments.clear();
					CommentHomeworkBean bean = new CommentHomeworkBean();
					bean.setId(-99999l);
					bean.setDt(0l);
					comments.add(bean);

				}
				// The list is re-sorted after every merge, so appended pages are reordered
				// together with the existing items.
				Collections.sort(comments, new CommentBeanComparator(this));
				commentAdapter.notifyDataSetChanged();
				// The summary is requested only for finish status 1, and only once.
				if(homework.getFinishStatus() == 1 && !commentsRequested ){
					requestCommentSummary();
				}
			} else if (cmd.equals("100618")) {
				
			} 
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			// The slide-out transition is applied after the back navigation.
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (v.getId() == R.id.pop_layout1
				|| v.getId() == R.id.et_comment) {
			// The homework bean is passed on, and loadState is set to 0 so the list refreshes when
			// this screen resumes.
			ActivityLauncher.startActivityWithSerializable(this, ActivityNames.createCommentActivity, "bean", homework);
			loadState = 0;
		} else if (v.getId() == R.id.homework_details_ok) {// 已确认
			// Request codes 100 and 101 are the ones that onActivityResult checks. The screens
			// open only for status 1 or 2.
			if (homework.getFinishStatus() == 1
					|| homework.getFinishStatus() == 2) {
				Bundle b = new Bundle();
				b.putSerializable("bean", homework);
				ActivityNavigator.startActivityForResult(this, DetailsOKActivity.class, 100, b);
			}
		} else if (v.getId() == R.id.homework_details_not_over) {// 未完成
			if (homework.getFinishStatus() == 1
					|| homework.getFinishStatus() == 2) {
				Bundle b = new Bundle();
				b.putSerializable("bean", homework);
				ActivityNavigator.startActivityForResult(this, DetailsNotOverActivity.class, 101, b);
			}
		} else if (v.getId() == R.id.homework_details_report) {// 查看作业情况
			// User type 1 opens HomeworkReportActivity; every other type opens
			// HomeworkReportParentActivity. Both get the same bean.
			if (BaseApplication.getCurrentRole().getUserType() == 1) {
				Bundle b = new Bundle();
				b.putSerializable("bean", homework);
				ActivityNavigator.startActivity(this, HomeworkReportActivity.class, b);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				Bundle b = new Bundle();
				b.putSerializable("bean", homework);
				ActivityNavigator.startActivity(this, HomeworkReportParentActivity.class, b);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}else if (v.getId() == R.id.btn_back) {
			finish();
		}
		
		 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored, and so is a result whose "isOk" extra is false or
		// missing.
		if (data != null) {
			boolean isOk = data.getBooleanExtra("isOk", false);
			if (requestCode == 100 || requestCode == 101) {
				if (isOk) {
					// 详情页面设置为灰色，且不可点击
					okLayout.setBackgroundResource(R.drawable.homework_finish_bk);
					okIcon.setBackgroundResource(R.drawable.homework_details_ok_icon_ash);
					okText.setTextColor(Color.parseColor("#FFFFFF"));
					notOverLayout.setBackgroundResource(R.drawable.homework_finish_bk);
					notOverIcon
							.setBackgroundResource(R.drawable.homework_details_not_over_icon_ash);
					notOverText.setTextColor(Color.parseColor("#FFFFFF"));
					okLayout.setEnabled(false);
					notOverLayout.setEnabled(false);
				}
			}
		}
	}
}
