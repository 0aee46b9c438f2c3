/*
 * Fills each study_msg_item row from its bean: ATitle as the title, BTitle as the summary, and
 * dateCreate reformatted for display.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.IStudyMessBean;

import java.util.List;

/**
 * 热门话题（易学校消息）列表适配器：标题、摘要、时间，未读的标题加粗
 */
public class StudyMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<IStudyMessBean> messages;
	SwipeListView listView;

	public StudyMsgAdapter(Context context, List<IStudyMessBean> messages, SwipeListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Child views are looked up on every bind; no holder is kept.
			convertView = inflater.inflate(R.layout.study_msg_item, null);
		}
		// dateCreate goes through getDate, then dateToString, then getTimeFormateDate before
		// display.
		IStudyMessBean bean = messages.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.study_msg_title);
		title.setText(bean.getATitle());
		// Set on both branches, so a recycled row that was bold returns to normal for read items.
		// Only isRead == 0 counts as unread.
		title.getPaint().setFakeBoldText(bean.getIsRead() == 0);
		((TextView) convertView.findViewById(R.id.study_msg_content)).setText(bean.getBTitle());
		((TextView) convertView.findViewById(R.id.study_msg_time)).setText(DateUtil.getTimeFormateDate(DateUtil
				.dateToString(DateUtil.getDate(bean.getDateCreate()))));
		return convertView;
	}
}
