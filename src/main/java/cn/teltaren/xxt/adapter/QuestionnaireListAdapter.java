/*
 * Lists questionnaires as rows holding the HTML-rendered title, a formatted publish time, and a
 * status badge plus arrow chosen from the bean's status code. Item storage and getItem come from
 * BaseListAdapter. This class only inflates and binds rows, reusing a holder kept in the row's
 * tag.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.questionnaire.QuestionnaireBean;

/**
 * 问卷管理列表适配器
 */
public class QuestionnaireListAdapter extends BaseListAdapter<QuestionnaireBean> {

	private Activity activity;
	
	private LayoutInflater inflater;

	public QuestionnaireListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionnaireViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.questionnaire_list_item, null);
			holder = new QuestionnaireViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.questionnaire_item_name);
			holder.publishTimeView = (TextView) convertView.findViewById(R.id.questionnaire_item_publish_time);
			holder.newImage = (ImageView) convertView.findViewById(R.id.questionnaire_item_new);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.questionnaire_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (QuestionnaireViewHolder) convertView.getTag();
		}
		
		QuestionnaireBean model = getItem(position);
		if (model != null) {
			// The title's markup is parsed by Html.fromHtml, and a null title shows as empty text.
			holder.nameView.setText(model.getTitle() != null?Html.fromHtml(model.getTitle()):"");
			holder.publishTimeView.setText("发布时间:"
					+ DateUtil.getDynamicFormateDate(DateUtil
							.getMillisecondFormatDateTo24(model.getDt()))
					+ "");
			// Reset to visible first, because a recycled row may have been hidden by the last
			// branch below.
			holder.newImage.setVisibility(View.VISIBLE);
			// Status 1 shows the qs_new badge, a black title and the arrow. Statuses 2 and 3 grey
			// the title, hide the arrow, and show qs_wrote or overtime. Any other value hides both
			// images.
			if (model.getStatus() == 1) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
				holder.newImage.setImageResource(R.drawable.qs_new);
				holder.arrowImage.setVisibility(View.VISIBLE);
			} else if (model.getStatus() == 2) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.questionnaire_gray));
				holder.newImage.setImageResource(R.drawable.qs_wrote);
				// INVISIBLE keeps the arrow's space, so titles line up across rows whatever the
				// status.
				holder.arrowImage.setVisibility(View.INVISIBLE);
			}else if (model.getStatus() == 3) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.questionnaire_gray));
				// 过期提示
				holder.newImage.setImageResource(R.drawable.overtime);
				holder.arrowImage.setVisibility(View.INVISIBLE);
				
			}else {
				holder.newImage.setVisibility(View.INVISIBLE);
				holder.arrowImage.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}

	static class QuestionnaireViewHolder {
		TextView nameView;
		TextView publishTimeView;
		ImageView newImage;
		ImageView arrowImage;
	}

}
