/*
 * Binds homework items to list rows, in one of two forms chosen by listType: with listType 1 a row
 * can show the teacher report, and with any other value it shows a finish status and the parent
 * report. getView recycles rows through a ViewHolder, updates an overdue item's status on the bean
 * itself, then calls the bind methods, which each set the visibility and content of their own
 * views. Images load through the universal image loader set up in the constructor. Listeners built
 * here carry the bean and this adapter's activity to the report screens and the image viewer.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;
import java.util.List;

public class HomeworkListAdapter2 extends BaseListAdapter<HomeworkListBean> {
	/**
	 * Package-visible because the click listeners need it to start screens.
	 */
	Activity activity;
	/**
	 * 1 selects the teacher-report form in bindItemState; any other value selects the
	 * finish-status form.
	 */
	private int listType;
	private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
	public HomeworkListAdapter2(Activity activity,int listType) {
		this.activity=activity;
		inflater = LayoutInflater.from(activity);
		displayOptions = ImageUtil.getDisplayImageOptions();
		// imageLoader is inherited from BaseListAdapter and is initialised here with the default
		// configuration for this activity.
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		this.listType=listType;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up once per inflated row and reused through the tag on later
		// binds.
		if (view == null) {
			view = inflater.inflate(R.layout.homework_message_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.dateText = (TextView) view
					.findViewById(R.id.homework_dt);
			viewHolder.subjectIcon = (ImageView) view
					.findViewById(R.id.homework_subject);
			viewHolder.className = (TextView) view
					.findViewById(R.id.homework_class_name);
			viewHolder.finishStatusLayout = (LinearLayout) view
					.findViewById(R.id.homework_ll_finish_status);
			viewHolder.notFinishStatusLayout = (LinearLayout) view
					.findViewById(R.id.homework_ll_not_finish_status);
			viewHolder.notOverStatusLayout = (LinearLayout) view
					.findViewById(R.id.homework_ll_not_over_status);
			viewHolder.finishStatusText = (TextView) view
					.findViewById(R.id.homework_finish_status);
			viewHolder.teacherReportLayout = (LinearLayout) view
					.findViewById(R.id.homework_teacher_report);
			viewHolder.formalContentLayout = (RelativeLayout) view
					.findViewById(R.id.homework_rl_formal_content);
			viewHolder.audioImage = (ImageView) view
					.findViewById(R.id.homework_image_aduio);
			viewHolder.formalContent = (TextView) view
					.findViewById(R.id.homework_formal_content);
			viewHolder.commentCount = (TextView) view
					.findViewById(R.id.homework_comment_count);
			viewHolder.readCount = (TextView) view
					.findViewById(R.id.homework_read_count);
			viewHolder.summaryLayout = (LinearLayout) view
					.findViewById(R.id.homework_ll_summary);
			viewHolder.summaryText = (TextView) view
					.findViewById(R.id.homework_summary);
			viewHolder.parentReportLayout = (LinearLayout) view
					.findViewById(R.id.homework_parent_report);
			viewHolder.reportIcon=(ImageView) view.findViewById(R.id.iv_homework_report_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		HomeworkListBean homeworkBean = getItem(index);
		String packName=activity.getPackageName();
		
		// Only under this package name do the date label and report icon get their alternate
		// backgrounds; under any other the layout's own backgrounds stay.
		if(packName.equals("cn.teltaren.xxt.guangdong")){
			viewHolder.dateText.setBackgroundResource(R.drawable.homework_label_bg_gd);
			viewHolder.reportIcon.setBackgroundResource(R.drawable.homework_report_gd);
		}
		
		// An item whose end time has passed is set to status 4, unless it is already finished.
		// The bean itself is changed, so the new status stays in the list data and is also
		// carried to the report screens.
		long endDt=homeworkBean.getEndDt();
		long nowDt=new Date().getTime();
		// Statuses 3 and 4 are left as they are. Example: an item with status 2 whose endDt is
		// before now becomes 4, while a status 3 item keeps 3 whatever the time.
		if(homeworkBean.getFinishStatus()!=4 && homeworkBean.getFinishStatus()!=3 && endDt<nowDt){//未完成，超过当前时间,判断为未完成
			homeworkBean.setFinishStatus(4);
		}
		// Runs after the status update, so bindFinishStatus sees status 4 for overdue items.
		bindItemState(listType,viewHolder,homeworkBean,index);
		bindDateHeader(index, viewHolder, homeworkBean);
		bindSubjectIcon(index, viewHolder, homeworkBean);
		viewHolder.className.setText(homeworkBean.getClassName());
		// New listeners on each bind, so a recycled row opens the report of the item it now shows.
		bindReportClicks(index, viewHolder, homeworkBean);
		return view;
	}

	private void bindReportClicks(int index, ViewHolder viewHolder,
			HomeworkListBean bean) {
		viewHolder.teacherReportLayout
				.setOnClickListener(new HomeworkReportClickListener2(this, bean));
		viewHolder.parentReportLayout
				.setOnClickListener(new HomeworkParentReportClickListener2(this, bean));
	}

	/**
	 * With listType 1, status 1 shows the teacher report, and statuses 2 and 3 hide it; each binds
	 * its own content. The else branch always shows the content, the summary and the parent report.
	 */
	private void bindItemState(int listType, ViewHolder viewHolder,
			HomeworkListBean bean, int index) {
		// For listType 1 the finish status is not shown by this method; only status 1 also turns
		// the content and summary on and the status views off.
		if (listType == 1) {
			if (bean.getStatus() == 1) {// 显示老师报告和内容信息
				viewHolder.teacherReportLayout.setVisibility(View.VISIBLE);
				viewHolder.formalContentLayout.setVisibility(View.VISIBLE);
				viewHolder.summaryLayout.setVisibility(View.VISIBLE);
				viewHolder.finishStatusLayout.setVisibility(View.GONE);
				viewHolder.notFinishStatusLayout.setVisibility(View.GONE);
				viewHolder.notOverStatusLayout.setVisibility(View.GONE);
				viewHolder.finishStatusText.setVisibility(View.GONE);
				viewHolder.parentReportLayout.setVisibility(View.GONE);
				// Content is bound in each of the three listType 1 branches after visibility is
				// set.
				bindContent(viewHolder, bean, index);
			} else if (bean.getStatus() == 2) {
				// A recycled status 1 row would keep its report and the other homework's content.
				viewHolder.teacherReportLayout.setVisibility(View.GONE);
				bindContent(viewHolder, bean, index);
			} else if (bean.getStatus() == 3) {
				viewHolder.teacherReportLayout.setVisibility(View.GONE);
				bindContent(viewHolder, bean, index);
			}
		} else {// 显示内容和家长报告信息
			
			viewHolder.formalContentLayout.setVisibility(View.VISIBLE);
			viewHolder.summaryLayout.setVisibility(View.VISIBLE);
			viewHolder.parentReportLayout.setVisibility(View.VISIBLE);
			viewHolder.teacherReportLayout.setVisibility(View.GONE);
			// Picks which of the four status views to show from the finish status.
			bindFinishStatus(viewHolder, bean);
			bindContent(viewHolder, bean, index);
			
		}
	}

	/**
	 * 绑定内容信息
	 * 
	 * @param viewHolder
	 * @param bean
	 */
	private void bindContent(ViewHolder viewHolder, HomeworkListBean bean,
			int index) {
		List<Image> images = bean.getImages();
		// An image list wins over audio: the first image's thumbnail is shown and clicking opens
		// it. With audio only, a fixed icon is shown; with neither, the view is hidden.
		if (images != null && images.size() > 0) {
			// Clears the audio icon background a recycled row may carry, so it does not show
			// behind the thumbnail.
			viewHolder.audioImage.setBackgroundDrawable(null);
			viewHolder.audioImage.setVisibility(View.VISIBLE);
			Image image = images.get(0);
			imageLoader.displayImage(image.getThumb(), viewHolder.audioImage, displayOptions);
			viewHolder.audioImage.setOnClickListener(new HomeworkImageClickListener2(this, bean));
		} else if (bean.getAudios() != null && bean.getAudios().size() > 0) {
			// Clears a thumbnail left from an earlier bind, so only the audio icon shows.
			viewHolder.audioImage.setImageBitmap(null);
			viewHolder.audioImage.setBackgroundResource(R.drawable.homework_video_icon);
			viewHolder.audioImage.setVisibility(View.VISIBLE);
			// Audio rows get no click, and this removes an image listener left on a recycled row.
			viewHolder.audioImage.setOnClickListener(null);
		} else {
			viewHolder.audioImage.setOnClickListener(null);
			viewHolder.audioImage.setVisibility(View.GONE);
		}
		viewHolder.formalContent.setText(bean.getContent());
		viewHolder.summaryText.setText(bean.getSummary());
		
		// Counts are turned into strings, since an int passed to setText would be read as a
		// resource id.
		viewHolder.readCount.setText(bean.getReadCount()+"");
		viewHolder.commentCount.setText(bean.getCommentCount()+"");
	}

	/**
	 * 绑定作业完成状态
	 * 
	 * @param viewHolder
	 * @param bean
	 */
	@SuppressLint("ResourceAsColor")
	private void bindFinishStatus(ViewHolder viewHolder, HomeworkListBean bean) {
		// Each branch shows exactly one of the four status views and hides the other three; a
		// value outside 1 to 5 leaves them unchanged.
		if (bean.getFinishStatus() == 1) {// 未读
			viewHolder.finishStatusLayout.setVisibility(View.GONE);
			viewHolder.notFinishStatusLayout.setVisibility(View.GONE);
			viewHolder.notOverStatusLayout.setVisibility(View.GONE);
			viewHolder.finishStatusText.setVisibility(View.VISIBLE);
			viewHolder.finishStatusText.setText("未读");
			// Both text statuses set the background from a color resource; the lint warning for
			// that is suppressed on the method.
			viewHolder.finishStatusText.setBackgroundResource(R.color.app_theme_color1);
		} else if (bean.getFinishStatus() == 2) {// 未完成
			viewHolder.finishStatusLayout.setVisibility(View.GONE);
			viewHolder.notFinishStatusLayout.setVisibility(View.GONE);
			viewHolder.notOverStatusLayout.setVisibility(View.GONE);
			viewHolder.finishStatusText.setVisibility(View.VISIBLE);
			viewHolder.finishStatusText.setText("去完成");
			viewHolder.finishStatusText.setBackgroundResource(R.color.homework_text_66);
		} else if (bean.getFinishStatus() == 3) {// 已完成
			viewHolder.finishStatusText.setVisibility(View.GONE);
			viewHolder.notFinishStatusLayout.setVisibility(View.GONE);
			viewHolder.notOverStatusLayout.setVisibility(View.GONE);
			viewHolder.finishStatusLayout.setVisibility(View.VISIBLE);
		} else if (bean.getFinishStatus() == 4) {// 未完成
			viewHolder.finishStatusText.setVisibility(View.GONE);
			viewHolder.finishStatusLayout.setVisibility(View.GONE);
			viewHolder.notOverStatusLayout.setVisibility(View.GONE);
			viewHolder.notFinishStatusLayout.setVisibility(View.VISIBLE);
		} else if (bean.getFinishStatus() == 5) {//未过期
			viewHolder.finishStatusLayout.setVisibility(View.GONE);
			viewHolder.notFinishStatusLayout.setVisibility(View.GONE);
			viewHolder.finishStatusText.setVisibility(View.GONE);
			viewHolder.notOverStatusLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定科目图标
	 * 
	 * @param index
	 * @param viewHolder
	 * @param bean
	 */
	private void bindSubjectIcon(int index, ViewHolder viewHolder,
			HomeworkListBean bean) {
		String subjectText = bean.getSubjectName();
		// An empty or null name gets the empty icon; nine subject names are matched exactly, and
		// any other name gets the generic icon.
		if (TextUtils.isEmpty(subjectText)) {
			viewHolder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_empty);
		} else if ("语文".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_yuwen);
		} else if ("数学".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_shuxue);
		} else if ("英语".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_yingyu);
		} else if ("物理".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_wuli);
		} else if ("地理".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_dili);
		} else if ("政治".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_zhengzhi);
		} else if ("历史".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_lishi);
		} else if ("化学".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_huaxue);
		} else if ("生物".equals(subjectText)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_shengwu);
		} else {
			viewHolder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_other);
		}
	}

	/**
	 * 绑定日期
	 * 
	 * @param index
	 * @param viewHolder
	 * @param bean
	 */
	private void bindDateHeader(int index, ViewHolder viewHolder,
			HomeworkListBean bean) {
		boolean hideDateHeader = false;

		// A header is hidden when this item's dt formats to the same string as the previous
		// item's. Example: if items 3 and 4 format the same, item 4 has no header. Item 0 has no
		// previous item, so it always reaches the date check below.
		if (index > 0) {// 重复日期不显示
			HomeworkListBean lastItem = getItem(index - 1);
			hideDateHeader = DateUtil.getMillisecondFormatTime(bean.getDt())
					.equals(DateUtil.getMillisecondFormatTime(lastItem.getDt()));
		}
		if (hideDateHeader) {
			viewHolder.dateText.setVisibility(View.GONE);
		} else {
			String dateStr = DateUtil.getHomeworkDate(bean.getDt());
			// Even where a header would show, it stays hidden if DateUtil gives no text for this
			// dt.
			if (TextUtils.isEmpty(dateStr)) {
				viewHolder.dateText.setVisibility(View.GONE);
			} else {
				viewHolder.dateText.setVisibility(View.VISIBLE);
				viewHolder.dateText.setText(dateStr);
			}
		}
	}

	/**
	 * Holds the looked-up child views of one row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView dateText;
		ImageView subjectIcon;
		TextView className;
		LinearLayout finishStatusLayout;
		LinearLayout notFinishStatusLayout;
		LinearLayout notOverStatusLayout;
		TextView finishStatusText;
		LinearLayout teacherReportLayout;

		RelativeLayout formalContentLayout;
		ImageView audioImage;
		TextView formalContent;
		TextView readCount;
		TextView commentCount;

		LinearLayout summaryLayout;
		TextView summaryText;

		LinearLayout parentReportLayout;
		ImageView reportIcon;
	}
}
