/*
 * Shows one homework item from the launching intent as a list header (subject icon, class, time,
 * text, images and the first voice clip) above a pull-to-refresh list of its comments. A radio
 * group in the header switches between two fragments. onCreate reads the bean, builds the views,
 * attaches listeners and then fills the header. onResume requests the first page of comments again
 * each time. The field loadMode is shared: loadComments uses it to choose the request, and
 * onGetResult uses it to decide whether to replace or append the reply. An empty list is shown as
 * a single placeholder comment.
 */
package cn.teltaren.xxt.ui.homework.check;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CommentAdapter;
import cn.teltaren.xxt.adapter.ImageGridAdapter2;
import cn.teltaren.xxt.adapter.FragmentSwitcher;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.bean.homework.CommentHomeworkListBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.homework.check.fragment.HomeworkCheckAccessFragment;
import cn.teltaren.xxt.ui.homework.check.fragment.HomeworkCheckFinishFragment;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportActivity;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportParentActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.ChatAudioStatusListener;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业检查页面
 * @ClassName: HomeworkCheckActivity 
 */
public class HomeworkCheckActivity extends XXTBaseFragmentActivity implements OnClickListener,IApiCallBack {

	private Activity activity;
	Context context;
	private ImageView backButton,subjectIcon;
	private TextView classNameView,dateView,chooseView,audioLengthView,reportButton;
	private LinearLayout contentLayout,audioLayout,popLayout;
	private TextView contentView;
	private GridView imageGrid;//grid
	private ImageGridAdapter2 imageGridAdapter;//适配器---grid
	private RadioGroup reportRadioGroup;
	private EditText commentEdit;
	private ImageView audioPlayView;

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private CommentAdapter commentAdapter;

	private DisplayMetrics displayMetrics;
	/**
	 * The homework being shown, read from the "bean" extra. initHeader dereferences it without a
	 * null check, so the intent must carry it.
	 */
	HomeworkListBean bean = null;
	private int screenWidth;
	AnimationDrawable animationDrawable;
	/**
	 * Created only in bindHomeworkData when the homework has audio; otherwise it stays null, which
	 * is why onDestroy checks it before calling stopVoice.
	 */
	private VoiceRecorderCompat mVoiceRecorder;
	private ChatAudioStatusListener audioStatusListener;

	private void bindVoiceClick(String url,ImageView iv)
	{
		//绑定语音播放点击事件
		iv.setOnClickListener(new HomeworkVoiceClickListener(this, url));
	}

	/**
	 * If nothing is playing, this icon and animation are attached to the status listener and url
	 * is played. If the icon the listener already holds is tapped again, playback stops. If
	 * another icon is playing, the listener is re-attached to this one and url is played. The
	 * attach comes first so the listener holds the right icon when playback starts.
	 */
	final void toggleVoice(ImageView iv,AnimationDrawable anim,String url)
	{
		iv.setTag("3");
		//当前未播放任何音频
		if (mVoiceRecorder.getPlayingName() == null)
		{
			audioStatusListener.attach(iv, anim);//默认先关联
			mVoiceRecorder.play(url);
		}
		else
		{
			//播放的是自己, 可停止
			if (iv == audioStatusListener.getIcon())
				mVoiceRecorder.stopPlayback();
			//播放是其它, 则从新播放
			else
			{
				audioStatusListener.attach(iv, anim);
				mVoiceRecorder.play(url);
			}
		}
	}

	/**
	 * Assumes mVoiceRecorder is non-null; the caller in onDestroy checks this first.
	 */
	public void stopVoice(){
		if (mVoiceRecorder.getPlayingName() != null)
		{
		mVoiceRecorder.stopPlayback();
		}
	}

	HomeworkCheckAccessFragment aFragment;
	HomeworkCheckFinishFragment fFragment;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	FragmentSwitcher fragmentSwitcher;

	CommentHomeworkBean commentECheckHomeworkBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homework_check_activity);
		if(displayMetrics == null){
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		// The screen width is kept for showCopyPopup, which sizes the popup to half the screen and
		// centres it.
		screenWidth = displayMetrics.widthPixels;

		// The order matters: initHeader builds fragments and adapters from bean, so readIntent
		// must run first, and bindListeners needs the views that initViews finds.
		readIntent();
		initViews();
		bindListeners();
		bindHomeworkData();

	}


	private void bindListeners(){
		popLayout.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
		reportButton.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Mode 0 makes the reply replace the whole list, so coming back from the comment screen
		// shows a fresh first page.
		loadMode = 0;
		loadComments();
	}

	@Override
	protected void onDestroy() {
		if (mVoiceRecorder != null)
			stopVoice();
		super.onDestroy();
	}



	/**
	 * 取得接收的数据
	 * @Title: readIntent 
	 */
	private void readIntent(){
		bean = (HomeworkListBean) this.getIntent().getSerializableExtra("bean");
	}

	/**
	 * 初始化
	 * @Title: initViews 
	 */
	private void initViews(){

		activity = this;
		context= this;

		backButton = (ImageView) this.findViewById(R.id.btn_back);
		reportButton = (TextView) this.findViewById(R.id.check_homework_report);

		refreshListView = (PullToRefreshListView) this.findViewById(R.id.homework_check_listview);
		// BOTH lets a pull from either end trigger the refresh listener.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		popLayout = ((LinearLayout) findViewById(R.id.pop_layout1));
		commentEdit = ((EditText) findViewById(R.id.et_comment));

		backButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);

		refreshListView.setOnRefreshListener(new HomeworkRefreshListener(this));

		listView = refreshListView.getRefreshableView();
		// listView must be assigned before initHeader, which adds the header and the adapter to
		// it.
		initHeader();

	}

	private void initHeader(){
		View view = this.getLayoutInflater().inflate(R.layout.homework_check_top_activity, null);

		subjectIcon = (ImageView) view.findViewById(R.id.check_subject);
		classNameView = (TextView) view.findViewById(R.id.check_className);
		dateView = (TextView) view.findViewById(R.id.check_dt);
		chooseView = (TextView) view.findViewById(R.id.check_choose);
		contentLayout = (LinearLayout) view.findViewById(R.id.check_content_layout);
		contentView = (TextView) view.findViewById(R.id.check_content);
		imageGrid = (GridView) view.findViewById(R.id.check_gridview);
		audioLayout = (LinearLayout) view.findViewById(R.id.check_audio_layout);
		audioLengthView = (TextView) view.findViewById(R.id.check_audio_length);
		audioPlayView = (ImageView) view.findViewById(R.id.check_audio_play);
		reportRadioGroup = (RadioGroup) view.findViewById(R.id.homework_check_report_rg);

		// The list order (access fragment first, finish fragment second) is what FragmentSwitcher
		// receives along with the radio group.
		aFragment = new HomeworkCheckAccessFragment(bean);
		fFragment = new HomeworkCheckFinishFragment(bean);
		fragments.add(aFragment);
		fragments.add(fFragment);

		fragmentSwitcher = new FragmentSwitcher(this, fragments, R.id.homeword_check_content_framelayout, reportRadioGroup);

		chooseView.setOnClickListener(this);

		imageGridAdapter = new ImageGridAdapter2(activity);
		imageGrid.setAdapter(imageGridAdapter);
		imageGridAdapter.addAll(bean.getImages());
		imageGridAdapter.notifyDataSetChanged();

		view.setOnLongClickListener(new HomeworkContentLongClickListener(this));

		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(view);
		// The adapter shares the comments list, so changes made in onGetResult appear after
		// notifyDataSetChanged.
		commentAdapter = new CommentAdapter(this, bean.getId(), comments);
		listView.setAdapter(commentAdapter);

	}

	/**
	 * Mode -1 shows a cancelable progress dialog and asks for the first 20 comments with cursor
	 * "0". Mode 0 asks for the same page without a dialog. Mode 1 pages on from the dt of the last
	 * comment: if the last item has dt 5000, the cursor sent is "5000". An empty list falls back
	 * to "0".
	 */
	final void loadComments()
	{
		if (loadMode == -1)
		{
			DialogUtil.showProgressDialog(this,"加载评论数据中");
			DialogUtil.setDialogCancelable(true);
			HomeworkApi.getInstance().getCommentList(this, bean.getId(), "0", 1, 20, this);
		}
		else if (loadMode == 0)
			HomeworkApi.getInstance().getCommentList(this, bean.getId(), "0", 1, 20, this);
		else if (loadMode == 1)
		{
			if ( comments.size()>0 )
			{
				String dt = comments.get(comments.size() - 1).getDt() + "";
				// The placeholder is removed before paging so it does not stay among
				// real items. Its dt is 0, so the cursor is "0", the same as the empty-list
				// branch.
				if (comments.size() == 1 && (comments.get(comments.size() - 1).getId()==-99999
						|| comments.get(comments.size() - 1) == commentECheckHomeworkBean))
				comments.clear();
				HomeworkApi.getInstance().getCommentList(this, bean.getId(), dt+"", 2, 20, this);
			}
			else
				HomeworkApi.getInstance().getCommentList(this, bean.getId(), "0", 2, 20, this);
		}
	}

	private void bindHomeworkData(){

		if (bean==null) return;

		setSubjectIcon(bean.getSubjectName());

		classNameView.setText(bean.getClassName());
		// getDt is used as epoch milliseconds and formatted in the device's default time zone, for
		// example "2020-01-05 08:30".
		Date date1=new Date(bean.getDt());
		SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String a=format1.format(date1);
		dateView.setText(a);
		contentView.setText(bean.getContent());

		//有图片时显示grid
		if (bean.getImages()!=null && bean.getImages().size()>0) {
			imageGrid.setVisibility(View.VISIBLE);
		}else {
			imageGrid.setVisibility(View.GONE);
		}

		//初始化语音View
		List<Audio> audios=bean.getAudios();
		// Only a homework with at least one audio clip gets a recorder and a listener; otherwise
		// the audio row is hidden and no play click is bound.
		if (audios!=null && audios.size()>0) {

			audioStatusListener = new ChatAudioStatusListener(this);
			mVoiceRecorder = new VoiceRecorderCompat(this, audioStatusListener);
			audioStatusListener.setAudioPlayer(mVoiceRecorder);
			animationDrawable = (AnimationDrawable)this.getResources().getDrawable(R.anim.public_voice_playing_left_anim);
			bindVoiceClick(audios.get(0).getUrl(), audioPlayView);
			// The duration is in milliseconds and integer division drops the fraction: 12500 shows
			// as 12".
			audioLengthView.setText(audios.get(0).getDuration()/1000+"\"");
			audioLayout.setVisibility(View.VISIBLE);
		}else {
			audioLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取星期
	 * @Title: getWeekDay 
	 */
	public static String getWeekDay(Date date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal =Calendar.getInstance();
		cal.setTime(date);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}



	/**
	 * Matches by exact string. Null or empty input gets the empty icon, and any name not listed
	 * gets the generic icon.
	 */
	private void setSubjectIcon(String subject) {
		if (TextUtils.isEmpty(subject)) {
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_empty);
		}else if ("语文".equals(subject)) {
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_yuwen);
		}
		else if ("数学".equals(subject)) {
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_shuxue);
		}
		else if ("英语".equals(subject)) {
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_yingyu);
		}else if("物理".equals(subject)){
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_wuli);
		}else if("地理".equals(subject)){
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_dili);
		}else if("政治".equals(subject)){
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_zhengzhi);
		}else if("历史".equals(subject)){
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_lishi);
		}else if("化学".equals(subject)){
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_huaxue);
		}else if("生物".equals(subject)){
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_shengwu);
		}else {
			subjectIcon.setBackgroundResource(R.drawable.subject_ico_other);
		}

	}


	/**
	 * The popup is built on the first call and then reused. It is half the screen wide and offset
	 * by screenWidth/4 from the anchor's left edge: on a 1080-pixel screen it is 540 wide at x
	 * offset 270. The content is measured at that exact width to get its height. Shifting y up by
	 * the anchor's height plus that height places the popup above the anchor instead of below it.
	 */
	void showCopyPopup(View view,final String content){

		if(popupWindow == null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.copy_popup, null);

			TextView copy = (TextView) v.findViewById(R.id.popup_copy);
			copy.setOnClickListener(new CopyContentClickListener(this,content));

			popupWindow = new PopupWindow(v,screenWidth/2,LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.PopupAnimStyle);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Without a background drawable, older PopupWindow versions do not dismiss on outside
			// touches even when setOutsideTouchable is true.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		int xPos = screenWidth/2-popupWindow.getWidth()/2;
		popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int yPos = - view.getHeight()-popupWindow.getContentView().getMeasuredHeight();
		popupWindow.showAsDropDown(view, xPos, yPos);
	}

	PopupWindow popupWindow;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if(viewId == R.id.btn_back){
			onBackPressed();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		else if(viewId == R.id.check_homework_report){//检查家长作业报告
			// User type 1 opens HomeworkReportActivity; every other type opens the parent report
			// screen, with the same bean extra.
			if ( BaseApplication.getCurrentRole().getUserType() == 1)
			{
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("bean", bean);
				ActivityNavigator.startActivity(activity, HomeworkReportActivity.class, bundle2);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			else
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				ActivityNavigator.startActivity(activity, HomeworkReportParentActivity.class, bundle);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
		else if(viewId == R.id.check_choose){

			// An odd count means expanded: the first tap (count 1) shows the content, the second
			// hides it again.
			clickCount ++;
			if(clickCount%2 == 1){
				chooseView.setBackgroundResource(R.drawable.check_up_icon);
				contentLayout.setVisibility(View.VISIBLE);
				this.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
			}else {
				chooseView.setBackgroundResource(R.drawable.check_down_icon);
				contentLayout.setVisibility(View.GONE);
				this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
		}
		else if ( viewId == R.id.pop_layout1 || viewId == R.id.et_comment)
		{
			loadMode = 0;
			ActivityLauncher.startActivityWithSerializable(HomeworkCheckActivity.this, ActivityNames.createCommentActivity,
					"bean", bean);
		}
	}

	private int clickCount = 0;
	/**
	 * -1 = replace the list with a progress dialog, 0 = replace the list and reset the adapter, 1
	 * = append the next page.
	 */
	int loadMode = -1;
	private void loadFinishedStatus()
	{
		HomeworkApi.getInstance().getHomeworkFinishInfo(this, bean.getId(), this);
	}



	/**
	 * Every reply first closes the dialog and ends the refresh animation, so the list never stays
	 * in its refreshing state.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		DialogUtil.closeProgressDialog();
		refreshListView.onRefreshComplete();
		listView.setDividerHeight(1);
		if (errorCode==1 || json == null) {
			Toast.makeText(this, "网络连接出错，请稍后重试...", Toast.LENGTH_SHORT).show();
			// A failure adds the placeholder only when the list is empty, so comments already
			// loaded stay visible.
			if (comments!=null && comments.size() == 0)
			{
				comments.clear();
				commentECheckHomeworkBean = new CommentHomeworkBean();
				commentECheckHomeworkBean.setId(112);
				listView.setDividerHeight(1);
				commentECheckHomeworkBean.setDt(0);
				comments.add(commentECheckHomeworkBean);
				commentAdapter.notifyDataSetChanged();
			}
			return;
		}
		if(cmd.equals("10065")){
			CommentHomeworkListBean commentListBean = FastJsonUtil.parseObject(json.toString(), CommentHomeworkListBean.class);
			if (commentListBean!=null && commentListBean.getItems()!=null) {
				List<CommentHomeworkBean> items = commentListBean.getItems();
				if (loadMode == -1)
				{
					comments.clear();
					if (commentListBean!=null && items!=null && items.size()>0)
					{
						comments.addAll(commentListBean.getItems());
					}
				}
				else if (loadMode == 0) {
					comments.clear();
					comments.addAll(commentListBean.getItems());
					commentAdapter = new CommentAdapter(this, bean.getId(), comments);
					listView.setAdapter(commentAdapter);
				}
				else if (loadMode == 1) {
					// Appends the next page. loadComments has already removed a lone placeholder
					// before the request.
					comments.addAll(items);
				}
				//空数据占位
				if (comments.size()<=0)
				{
					listView.setDividerHeight(1);
					comments.clear();
					commentECheckHomeworkBean = new CommentHomeworkBean();
					commentECheckHomeworkBean.setId(-99999);
					commentECheckHomeworkBean.setDt(0);
					comments.add(commentECheckHomeworkBean);
				}

				// loadComments reads the last element's dt as its next cursor, so the order set
				// here decides where the next page starts.
				Collections.sort(comments,new CommentHomeworkComparator(this));
				commentAdapter.notifyDataSetChanged();

				// A finish status of 1 triggers a second request, whose reply also arrives through
				// onGetResult.
				if (bean.getFinishStatus()==1)
					loadFinishedStatus();
			}
		} else if (cmd.equals("100618"))
		{

		}
	}

	/**
	 * A field initializer runs before onCreate, so the list exists when initHeader hands it to the
	 * adapter, even though it is declared here.
	 */
	private LinkedList<CommentHomeworkBean> comments = new LinkedList<CommentHomeworkBean>();

}
