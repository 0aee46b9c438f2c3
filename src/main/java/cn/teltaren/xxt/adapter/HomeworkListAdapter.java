/*
 * Supplies rows for a list of HomeworkListBean items. getView inflates the homework message item
 * layout when no recycled view is given. It caches the subject icon, class name, delete button,
 * audio icon and draft text views in a HomeworkViewHolder stored as the view's tag.
 * bindSubjectIcon maps a subject name to a drawable on that holder. The constructor stores its
 * mode argument in listMode.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

/**
 * 作业列表
 * 
 */
public class HomeworkListAdapter extends BaseListAdapter<HomeworkListBean> {
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private Activity activity;
	private int listMode;

	public HomeworkListAdapter(Activity activity, int mode) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.displayOptions = ImageUtil.getDisplayImageOptions();
		this.listMode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The lookups by id run only for a new view. A recycled view reuses the holder from its
		// tag, which avoids repeated findViewById calls while scrolling.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.homework_message_list_item, null);
			HomeworkViewHolder viewHolder = new HomeworkViewHolder();
			viewHolder.subjectIcon = (ImageView) convertView
					.findViewById(R.id.homework_subject);
			viewHolder.className = (TextView) convertView
					.findViewById(R.id.homework_class_name);
			viewHolder.deleteButton = (TextView) convertView
					.findViewById(R.id.homework_delete);
			viewHolder.audioIcon = (ImageView) convertView
					.findViewById(R.id.homework_image_aduio);
			viewHolder.draftContent = (TextView) convertView
					.findViewById(R.id.homework_draft_content);
			convertView.setTag(viewHolder);
		} else {
			HomeworkViewHolder viewHolder = (HomeworkViewHolder) convertView
					.getTag();
		}

		HomeworkListBean bean = getItem(position);

		return convertView;
	}

	/**
	 * 判断作业科目，设置图片资源
	 * 
	 * @param viewHolder
	 * @param bean
	 */
	private void bindSubjectIcon(int position, HomeworkViewHolder viewHolder,
			HomeworkListBean bean) {
		// Only an exact match against the seven listed subject names selects a drawable; for
		// example "数学" sets subject_ico_shuxue. Any other non-empty name leaves the icon as it
		// was.
		String subjectName = bean.getSubjectName();
		// INVISIBLE hides a null or empty subject's icon but keeps its space in the row layout.
		if (TextUtils.isEmpty(subjectName)) {
			viewHolder.subjectIcon.setVisibility(View.INVISIBLE);
		} else if ("语文".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_yuwen);
		} else if ("数学".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_shuxue);
		} else if ("英语".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_yingyu);
		} else if ("物理".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_wuli);
		} else if ("地理".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_dili);
		} else if ("政治".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_zhengzhi);
		} else if ("历史".equals(subjectName)) {
			viewHolder.subjectIcon
					.setBackgroundResource(R.drawable.subject_ico_lishi);
		}
	}

	/**
	 * Holds a row's child views so that each inflated view is searched only once.
	 */
	static class HomeworkViewHolder {
		ImageView subjectIcon;
		TextView className;
		TextView deleteButton;
		ImageView audioIcon;
		TextView draftContent;
	}
}
