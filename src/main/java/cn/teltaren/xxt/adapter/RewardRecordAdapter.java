/*
 * Lists reward records as rows with an HTML-rendered title, a formatted publish time and the
 * record's status text. Rows whose status is exactly "已发放" or "未中奖" are drawn grey, and all others
 * black. Items come from BaseListAdapter's getItem.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.questionnaire.RewardRecordBean;

/**
 * 发布奖品记录适配器
 */
public class RewardRecordAdapter extends BaseListAdapter<RewardRecordBean> {

	private Activity activity;
	
	private LayoutInflater inflater;

	public RewardRecordAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.questionnaire_reward_record_list_item, null);
			holder = new RewardViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.reward_item_name);
			holder.dtView = (TextView) convertView.findViewById(R.id.reward_item_dt);
			holder.statusView = (TextView) convertView.findViewById(R.id.reward_item_status);
			convertView.setTag(holder);
		} else {
			holder = (RewardViewHolder) convertView.getTag();
		}
		
		RewardRecordBean model = getItem(position);
		if (model != null) {
			// Both branches set both colours, so a recycled row never keeps the grey or black of
			// the record it showed before.
			if(model.getStatus()!=null && ("已发放".equals(model.getStatus()) || "未中奖".equals(model.getStatus()))){
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.questionnaire_gray));
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.questionnaire_gray));
			}else{
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.black));
			}
			// A null title or status shows as empty text. Non-null values go through
			// Html.fromHtml, so any markup in them is rendered rather than shown literally.
			holder.nameView.setText(model.getTitle() != null?Html.fromHtml(model.getTitle()):"");
			holder.dtView.setText("发布时间："
					+ DateUtil.getDynamicFormateDate(DateUtil
							.getMillisecondFormatDateTo24(model.getDt())));
			holder.statusView.setText(model.getStatus() != null?Html.fromHtml(model.getStatus()):"");
		}
		
		return convertView;
	}

	static class RewardViewHolder {
		TextView nameView;
		TextView dtView;
		TextView statusView;
	}

}
