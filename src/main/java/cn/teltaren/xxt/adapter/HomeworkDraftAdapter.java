/*
 * Renders homework drafts as list rows: getView reuses a HomeworkDraftHolder of view references,
 * then fills the row from the HomeworkListBean at that position. bindContent chooses the thumbnail
 * (audio icon, else the first local image, else hidden) and sets the text fields. bindDateHeader
 * shows a date label only where an item's formatted time differs from the row above, and
 * bindSubjectIcon picks an icon from the first subject name. bindClickListeners attaches four
 * listener classes, each holding this adapter and the row's bean, which use the package-visible
 * activity field to start other screens.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.xxt.R;

import java.io.File;
import java.util.List;

public class HomeworkDraftAdapter extends BaseListAdapter<HomeworkListBean> {

	private LayoutInflater inflater;

	/**
	 * Package-visible so the click listener classes in this package can start activities from it.
	 */
	Activity activity;

	/**
	 * Options from ImageUtil, passed to every displayImage call in bindContent.
	 */
	private DisplayImageOptions displayOptions;

	private int mode;

	static class HomeworkDraftHolder {
		TextView dateHeader;
		ImageView subjectIcon;
		TextView className;
		LinearLayout finishStatusLayout;
		LinearLayout notFinishStatusLayout;
		LinearLayout notOverStatusLayout;
		TextView finishStatusText;
		LinearLayout teacherReportLayout;
		RelativeLayout formalContentLayout;

		ImageView audioIcon;
		TextView formalContent;
		TextView readCount;
		TextView commentCount;
		LinearLayout summaryLayout;
		TextView summary;

		LinearLayout parentReportLayout;
		ImageView reportIcon;
		TextView deleteButton;
		LinearLayout draftLayout;
	}

	public HomeworkDraftAdapter(Activity activity, int mode) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		displayOptions = ImageUtil.getDisplayImageOptions();
		// The image loader must be configured before bindContent calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
		this.mode = mode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeworkDraftHolder holder;
		// Views are looked up once per inflated row and kept in the holder on the tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.homework_draft_list_item, null);
			holder = new HomeworkDraftHolder();
			holder.draftLayout = (LinearLayout) convertView.findViewById(R.id.homework_draft_id);

			holder.dateHeader = (TextView) convertView.findViewById(R.id.homework_dt);
			holder.subjectIcon = (ImageView) convertView.findViewById(R.id.homework_subject);
			holder.className = (TextView) convertView.findViewById(R.id.homework_class_name);

			holder.finishStatusLayout = (LinearLayout) convertView.findViewById(R.id.homework_ll_finish_status);
			holder.notFinishStatusLayout = (LinearLayout) convertView.findViewById(R.id.homework_ll_not_finish_status);
			holder.notOverStatusLayout = (LinearLayout) convertView.findViewById(R.id.homework_ll_not_over_status);
			holder.finishStatusText = (TextView) convertView.findViewById(R.id.homework_finish_status);
			holder.teacherReportLayout = (LinearLayout) convertView.findViewById(R.id.homework_teacher_report);
			holder.formalContentLayout = (RelativeLayout) convertView.findViewById(R.id.homework_rl_formal_content);

			holder.audioIcon = (ImageView) convertView.findViewById(R.id.homework_image_aduio);
			holder.formalContent = (TextView) convertView.findViewById(R.id.homework_formal_content);
			holder.commentCount = (TextView) convertView.findViewById(R.id.homework_comment_count);
			holder.readCount = (TextView) convertView.findViewById(R.id.homework_read_count);
			holder.summaryLayout = (LinearLayout) convertView.findViewById(R.id.homework_ll_summary);
			holder.summary = (TextView) convertView.findViewById(R.id.homework_summary);

			holder.parentReportLayout = (LinearLayout) convertView.findViewById(R.id.homework_parent_report);
			holder.reportIcon = (ImageView) convertView.findViewById(R.id.iv_homework_report_icon);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.homework_delete);

			convertView.setTag(holder);
		} else {
			holder = (HomeworkDraftHolder) convertView.getTag();
		}
		HomeworkListBean bean = getItem(position);
		// 广东版
		if (activity.getPackageName().equals("cn.teltaren.xxt.guangdong")) {
			holder.dateHeader.setBackgroundResource(R.drawable.homework_label_bg_gd);
			holder.reportIcon.setBackgroundResource(R.drawable.homework_report_gd);
		}
		// Everything is bound again on each call because a recycled view still carries the
		// previous item's state.
		bindContent(holder, bean, position);
		bindDateHeader(position, holder, bean);
		bindSubjectIcon(position, holder, bean);
		// Names longer than 15 chars are cut to their first 14 plus "...", e.g. a 20-char name
		// shows as 17 chars; names of 15 or fewer are shown whole.
		holder.className.setText(bean.getClassName().length() > 15 ? bean.getClassName().subSequence(0, 14) + "..." : bean.getClassName());
		bindClickListeners(position, holder, bean);
		return convertView;
	}

	/**
	 * New listeners are made on every bind, each holding this row's bean, so a recycled row never
	 * acts on the item it showed before.
	 */
	private void bindClickListeners(final int position, HomeworkDraftHolder holder, final HomeworkListBean bean) {
		holder.deleteButton.setOnClickListener(new HomeworkDialogClickListener(this, bean));
		holder.draftLayout.setOnClickListener(new HomeworkCreateClickListener(this, bean));
		holder.teacherReportLayout.setOnClickListener(new HomeworkReportClickListener(this, bean));
		holder.parentReportLayout.setOnClickListener(new HomeworkParentReportClickListener(this, bean));
	}

	/**
	 * For type 1 with status 1, shows the teacher report, content and summary, hides the
	 * finish-status views and the parent report, then binds content. Any other type shows content,
	 * summary and parent report, hides the teacher report and sets the finish state through
	 * bindFinishStatus.
	 */
	private void bindStatus(int type, HomeworkDraftHolder holder, HomeworkListBean bean, final int position) {
		if (type == 1) {
			if (bean.getStatus() == 1) {
				holder.teacherReportLayout.setVisibility(View.VISIBLE);
				holder.formalContentLayout.setVisibility(View.VISIBLE);
				holder.summaryLayout.setVisibility(View.VISIBLE);
				holder.finishStatusLayout.setVisibility(View.GONE);
				holder.notFinishStatusLayout.setVisibility(View.GONE);
				holder.notOverStatusLayout.setVisibility(View.GONE);
				holder.finishStatusText.setVisibility(View.GONE);
				holder.parentReportLayout.setVisibility(View.GONE);
				bindContent(holder, bean, position);
			} else if (bean.getStatus() == 2) {
			} else if (bean.getStatus() == 3) {
			}
		} else {
			holder.formalContentLayout.setVisibility(View.VISIBLE);
			holder.summaryLayout.setVisibility(View.VISIBLE);
			holder.parentReportLayout.setVisibility(View.VISIBLE);
			holder.teacherReportLayout.setVisibility(View.GONE);
			bindFinishStatus(holder, bean);
			bindContent(holder, bean, position);
		}

	}

	/**
	 * Audio takes precedence over images. With any audio the icon shows the video drawable and
	 * does nothing when tapped. Otherwise the first image, if there is one, becomes a thumbnail
	 * that opens its original when tapped. With neither, the icon is hidden.
	 */
	private void bindContent(HomeworkDraftHolder holder, HomeworkListBean bean, int position) {
		List<Image> images = bean.getImages();
		if (bean.getAudios() != null && bean.getAudios().size() > 0) {
			// Clears a bitmap that a recycled row may still hold from an image item.
			holder.audioIcon.setImageBitmap(null);
			holder.audioIcon.setBackgroundResource(R.drawable.homework_video_icon);
			holder.audioIcon.setVisibility(View.VISIBLE);
			holder.audioIcon.setOnClickListener(null);

		} else if (images != null && images.size() > 0) {
			// Drops a background left by an audio item so it does not show behind the thumbnail.
			holder.audioIcon.setBackgroundDrawable(null);
			holder.audioIcon.setVisibility(View.VISIBLE);
			// 图片
			Uri uri = Uri.fromFile(new File(images.get(0).getFilePath()));
			String path = uri.getScheme() + "://" + uri.getPath();
			System.out.println("path:" + path);
			imageLoader.displayImage(path, holder.audioIcon, displayOptions);
			holder.audioIcon.setOnClickListener(new HomeworkImageClickListener(this, bean));
		} else {
			holder.audioIcon.setOnClickListener(null);
			holder.audioIcon.setVisibility(View.GONE);
		}
		holder.formalContent.setText(bean.getContent());
		holder.summary.setText(bean.getSummary());
		// Appending "" turns the count into text; an int passed straight to setText would be read
		// as a string resource id.
		holder.readCount.setText(bean.getReadCount() + "");
		holder.commentCount.setText(bean.getCommentCount() + "");
	}

	/**
	 * Shows one of four finish indicators for finish status 1 to 5. Statuses 1 and 2 both use the
	 * status text, labelled 未读 and 去完成 with different backgrounds; 3, 4 and 5 each show their own
	 * layout. Other values leave visibility as it was.
	 */
	@SuppressLint("ResourceAsColor")
	private void bindFinishStatus(HomeworkDraftHolder holder, HomeworkListBean bean) {

		if (bean.getFinishStatus() == 1) {
			holder.finishStatusLayout.setVisibility(View.GONE);
			holder.notFinishStatusLayout.setVisibility(View.GONE);
			holder.notOverStatusLayout.setVisibility(View.GONE);
			holder.finishStatusText.setVisibility(View.VISIBLE);
			holder.finishStatusText.setText("未读");
			holder.finishStatusText.setBackgroundResource(R.color.app_theme_color1);
		} else if (bean.getFinishStatus() == 2) {
			holder.finishStatusLayout.setVisibility(View.GONE);
			holder.notFinishStatusLayout.setVisibility(View.GONE);
			holder.notOverStatusLayout.setVisibility(View.GONE);
			holder.finishStatusText.setVisibility(View.VISIBLE);
			holder.finishStatusText.setText("去完成");
			holder.finishStatusText.setBackgroundResource(R.color.homework_text_66);
		} else if (bean.getFinishStatus() == 3) {
			holder.finishStatusText.setVisibility(View.GONE);
			holder.notFinishStatusLayout.setVisibility(View.GONE);
			holder.notOverStatusLayout.setVisibility(View.GONE);
			holder.finishStatusLayout.setVisibility(View.VISIBLE);
		} else if (bean.getFinishStatus() == 4) {
			holder.finishStatusText.setVisibility(View.GONE);
			holder.finishStatusLayout.setVisibility(View.GONE);
			holder.notOverStatusLayout.setVisibility(View.GONE);
			holder.notFinishStatusLayout.setVisibility(View.VISIBLE);
		} else if (bean.getFinishStatus() == 5) {
			holder.finishStatusLayout.setVisibility(View.GONE);
			holder.notFinishStatusLayout.setVisibility(View.GONE);
			holder.finishStatusText.setVisibility(View.GONE);
			holder.notOverStatusLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the first entry of a 、-separated subject list picks the icon, e.g. "数学、英语" selects
	 * subject_ico_shuxue; an empty name gets subject_ico_empty and an unlisted one
	 * subject_ico_other.
	 */
	private void bindSubjectIcon(int position, HomeworkDraftHolder holder, HomeworkListBean bean) {
		String[] subs = bean.getSubjectName().split("、");
		// split drops trailing empty strings, so a name made only of 、 gives an empty array and
		// the icon is left as it was.
		if (subs.length > 0) {
			String subject = subs[0];
			if (TextUtils.isEmpty(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_empty);
			} else if ("语文".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_yuwen);
			} else if ("数学".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_shuxue);
			} else if ("英语".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_yingyu);
			} else if ("物理".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_wuli);
			} else if ("地理".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_dili);
			} else if ("政治".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_zhengzhi);
			} else if ("历史".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_lishi);
			} else if ("化学".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_huaxue);
			} else if ("生物".equals(subject)) {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_shengwu);
			} else {
				holder.subjectIcon.setBackgroundResource(R.drawable.subject_ico_other);
			}
		}
	}

	/**
	 * Groups rows under date headers: position 0 always gets a header, and a later row hides it
	 * when its formatted time equals the previous item's. For example, if items 3 and 4 format to
	 * the same string, only row 3 shows the header, so matching items must sit next to each other
	 * in the list.
	 */
	private void bindDateHeader(int position, HomeworkDraftHolder holder, HomeworkListBean bean) {
		boolean sameWithLast = false;
		if (position > 0) {
			HomeworkListBean lastBean = this.getItem(position - 1);
			String s = DateUtil.getMillisecondFormatTime(bean.getDt());
			String e = DateUtil.getMillisecondFormatTime(lastBean.getDt());
			if (s.equals(e)) {
				sameWithLast = true;
			}
		}
		if (sameWithLast) {
			holder.dateHeader.setVisibility(View.GONE);
		} else {
			String finalDate = DateUtil.getHomeworkDate(bean.getDt());
			// An empty result from DateUtil.getHomeworkDate hides the header instead of showing a
			// blank label.
			if (TextUtils.isEmpty(finalDate)) {
				holder.dateHeader.setVisibility(View.GONE);
			} else {
				holder.dateHeader.setVisibility(View.VISIBLE);
				holder.dateHeader.setText(finalDate);
			}
		}
	}
}
