/*
 * Shows one homework item passed in the "bean" extra, with its subject icon, dates, text, image
 * grid and audio row, and loads teacher comments below it. onCreate reads the bean, wires views
 * and adapters, fills them, then shows a progress dialog and asks HomeworkApi for comments. The
 * reply comes back to onGetResult, which closes the dialog and shows the collected comments with
 * the largest dt first. The report, finished and not-finished buttons each start another screen
 * and pass it the same bean.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ImageGridAdapter2;
import cn.teltaren.xxt.adapter.DetailsCommentAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.homework.DetailsCommentBean;
import cn.teltaren.xxt.bean.homework.DetailsCommentList;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/** 作业详情主界面 **/
public class HomeworkDetailsActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	/**
	 * Read once from the launching intent and used by bindViews, fillViews and onClick.
	 */
	private HomeworkListBean bean = null;

	private ImageView btnBack;
	private RelativeLayout titleLayout;
	private TextView reportButton;
	private ImageView icon;
	private TextView arrangementDate;
	private TextView completeDate;
	private TextView content;
	private GridView imageGrid;
	private LinearLayout audioLayout;
	private TextView audioLength;
	private ImageView audioPlay;
	private LinearLayout ok, notOver;
	private LinearLayout comment;
	private NoScrollListView commentList;
	private ImageGridAdapter2 imageAdapter;

	private DetailsCommentAdapter commentAdapter;

	/** 教师点评 */
	private List<DetailsCommentBean> comments = new ArrayList<DetailsCommentBean>();

	/** popupwindow */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
		setContentView(R.layout.homework_details_activity);
		// The order matters: bindViews already reads the bean's images, so the bean must be loaded
		// first.
		loadBean();
		bindViews();
		fillViews();
		// onGetResult closes this dialog as its first step.
		showLoadingDialog();
		// The activity passes itself both as the context and as the callback that receives the
		// result.
		HomeworkApi.getInstance().getCommentList(this, bean.getId(), "0", 1, 20, this);
	}


	private void loadBean() {
		bean = (HomeworkListBean) getIntent().getSerializableExtra("bean");
	}

	/** 给View绑定数据 */
	private void bindViews() {

		btnBack = (ImageView) findViewById(R.id.btn_back);
		titleLayout = (RelativeLayout) findViewById(R.id.details_title_layout);

		reportButton = (TextView) findViewById(R.id.homework_details_report);

		icon = (ImageView) findViewById(R.id.homework_details_subject);
		arrangementDate = (TextView) findViewById(R.id.homework_details_arrangement_dt);
		completeDate = (TextView) findViewById(R.id.homework_details_complete_dt);
		content = (TextView) findViewById(R.id.details_content);

		imageGrid = (GridView) findViewById(R.id.details_gridview);

		audioLayout = (LinearLayout) findViewById(R.id.details_audio_layout);
		audioLength = (TextView) findViewById(R.id.dtatils_audio_length);
		audioPlay = (ImageView) findViewById(R.id.dtatils_audio_play);

		ok = (LinearLayout) findViewById(R.id.homework_details_ok);
		notOver = (LinearLayout) findViewById(R.id.homework_details_not_over);
		comment = (LinearLayout) findViewById(R.id.homework_details_comment);
		commentList = (NoScrollListView) findViewById(R.id.homework_details_listview);
		// This activity handles all five buttons itself and tells them apart by view ID in
		// onClick.
		btnBack.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		audioPlay.setOnClickListener(this);
		ok.setOnClickListener(this);
		notOver.setOnClickListener(this);
		imageAdapter = new ImageGridAdapter2(this);
		imageGrid.setAdapter(imageAdapter);
		// The grid gets its images here, before fillViews decides whether to hide it because the
		// list is empty.
		imageAdapter.addAll(bean.getImages());
		commentAdapter = new DetailsCommentAdapter(this);
		commentList.setAdapter(commentAdapter);
		// Taps on a comment row go to HomeworkDetailsItemClickListener, which holds a reference to
		// this activity.
		commentList
				.setOnItemClickListener(new HomeworkDetailsItemClickListener(this));
	}

	/** 数据填充到View */
	private void fillViews() {
		if (bean != null) {
			//科目图标
			setSubjectIcon(bean.getSubjectName());
			//安排时间
			arrangementDate.setText(""+bean.getDt());
			//完成时间
			completeDate.setText(""+bean.getEndDt());
			//作业内容
			content.setText(bean.getContent());
			// The image grid and the audio row stay visible only when the bean has at least one
			// image or audio; GONE also gives their layout space back.
			if(bean.getImages().size()==0){
				imageGrid.setVisibility(View.GONE);
			}
			if(bean.getAudios().size()==0){
				audioLayout.setVisibility(View.GONE);
			}
		}
	}

	private void setSubjectIcon(String subjectName) {
		// Null or empty names get the empty icon, and names other than the seven listed keep
		// whatever background the layout already gave the icon.
		if (TextUtils.isEmpty(subjectName)) {
			icon.setBackgroundResource(R.drawable.subject_ico_empty);
		}else if("语文".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_yuwen);
		}else if("数学".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_shuxue);
		}else if("英语".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_yingyu);
		}else if("物理".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_wuli);
		}else if("地理".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_dili);
		}else if("政治".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_zhengzhi);
		}else if("历史".equals(subjectName)){
			icon.setBackgroundResource(R.drawable.subject_ico_lishi);
		}
	}

	/** 显示进度框 */
	private void showLoadingDialog() {
		DialogUtil.showProgressDialog(this, "数据加载中");
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			// The transition is set right after leaving, so the exit uses the push-right pair
			// instead of the default animation.
			this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (v.getId() == R.id.homework_details_report) {//布置反馈
			Bundle bundle = new Bundle();
			// loadBean reads the same "bean" key, so the next screen can read the item the same
			// way.
			bundle.putSerializable("bean", bean);
			ActivityNavigator.startActivity(this,
					HomeworkReportActivity.class, bundle);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (v.getId() == R.id.dtatils_audio_play) {
			// 播放按钮暂无操作
		} else if (v.getId() == R.id.homework_details_ok) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			ActivityNavigator.startActivity(this,
					DetailsOKActivity.class, bundle);
		} else if (v.getId() == R.id.homework_details_not_over) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			ActivityNavigator.startActivity(this,
					DetailsNotOverActivity.class, bundle);
		}

	}

	/**
	 * Handles the comment list response. Only errorCode 0 with a non-null body counts as a reply,
	 * and only cmd "10065" fills the list. Other codes just close the dialog.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			// Closed before anything else, so the dialog goes away even if the parsing below
			// throws.
			DialogUtil.closeProgressDialog();
			if (errorCode == 0 && json != null) {
				if ("10065".equals(cmd)) {
					DetailsCommentList homeworkList = FastJsonUtil.parseObject(
							json.toString(), DetailsCommentList.class);
					Iterator<DetailsCommentBean> iterator = homeworkList
							.getItems().iterator();
					while (iterator.hasNext()) {
						DetailsCommentBean item = iterator.next();
						// New items are added after the ones already held in comments from earlier
						// replies.
						comments.add(item);
					}
					// Sorted in descending order by dt: values 5, 9, 7 end up as 9, 7, 5.
					Collections.sort(comments, new CommentDateComparator());

					// Clearing first keeps the adapter from holding the earlier comments twice
					// after addAll.
					commentAdapter.clear();
					commentAdapter.addAll(comments);
					commentAdapter.notifyDataSetChanged();
				}
			} else {
				UIUtil.showToast(mContext, "请求失败!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 日期比较器 */
	private class CommentDateComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate((DetailsCommentBean) o1,
					(DetailsCommentBean) o2);
		}

		public int compareByDate(DetailsCommentBean b1, DetailsCommentBean b2) {
			// Returns 1 when b1 has the smaller dt, so it moves after b2. Equal values return 0
			// and keep their order, since Collections.sort is stable.
			return b1.getDt() < b2.getDt() ? 1 : (b1.getDt() > b2.getDt() ? -1 : 0);
		}

	}
}
