/*
 * Binds SendGroupsMsgBean conversations to the same row layout as HudongNewMsgAdapter. Each row
 * gets a fixed platform chat icon, a title, the latest content, a formatted time and an unread
 * badge. Child views are looked up on every bind; no holder is kept.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * 会话摘要列表：群名或发送人、最新内容、时间、未读数
 */
public class SendGroupsMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SendGroupsMsgBean> msgList;

	public SendGroupsMsgAdapter(Context context, List<SendGroupsMsgBean> msgList, Handler handler, Role role) {
		this.inflater = LayoutInflater.from(context);
		this.msgList = msgList;
	}

	/**
	 * Only swaps the list; rows refresh after the caller calls notifyDataSetChanged.
	 */
	public void setMsgList(List<SendGroupsMsgBean> msgList) {
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList != null ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hudong_new_msg_item, null);
		}
		// dt is in epoch milliseconds; zero or negative values leave the time blank.
		SendGroupsMsgBean bean = msgList.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.hudong_newMsg_icon1);
		iconView.setImageResource(android.R.drawable.sym_action_chat);
		// Uses the group name when present; a null or empty group name falls back to the sender's
		// name.
		String name = TextUtils.isEmpty(bean.getGroupName()) ? bean.getSenderName() : bean.getGroupName();
		((TextView) convertView.findViewById(R.id.hudongNewMsgName)).setText(name);
		((TextView) convertView.findViewById(R.id.hudongNewcontent)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.hudongNewTime)).setText(bean.getDt() > 0
				? DateUtil.getModularizationDateForHome(new Date(bean.getDt())) : "");
		TextView unreadView = (TextView) convertView.findViewById(R.id.hudongNewUnread);
		String unread = bean.getUnreadcount();
		// The badge text is the raw count string. Null, empty and "0" hide it, so "0" never shows
		// as a badge.
		if (TextUtils.isEmpty(unread) || "0".equals(unread)) {
			unreadView.setVisibility(View.GONE);
		} else {
			unreadView.setVisibility(View.VISIBLE);
			unreadView.setText(unread);
		}
		return convertView;
	}
}
