/*
 * Binds message-summary maps to rows: name, latest content, optional icon, formatted time and an
 * unread badge. A missing or "0" time leaves the time blank, and a missing or "0" unread count
 * hides the badge.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;

/**
 * 互动首页的消息条目：name、context(最新一条的内容)、image(图片资源id)、time(毫秒)、unRead(未读数)
 */
public class HudongNewMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> items;

	public HudongNewMsgAdapter(Context context, List<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for rows to refresh.
	 */
	public void setPageItems(List<Map<String, String>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hudong_new_msg_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.hudong_newMsg_icon1);
			holder.nameView = (TextView) convertView.findViewById(R.id.hudongNewMsgName);
			holder.contentView = (TextView) convertView.findViewById(R.id.hudongNewcontent);
			holder.timeView = (TextView) convertView.findViewById(R.id.hudongNewTime);
			holder.unreadView = (TextView) convertView.findViewById(R.id.hudongNewUnread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = items.get(position);
		holder.nameView.setText(map.get("name"));
		holder.contentView.setText(map.get("context"));
		// With no image the icon view is left untouched, so a recycled row keeps whatever icon it
		// had.
		if (!TextUtils.isEmpty(map.get("image"))) {
			holder.iconView.setImageResource(Integer.parseInt(map.get("image")));
		}
		String time = map.get("time");
		// time holds epoch milliseconds as a decimal string. Empty or "0" shows nothing, and text
		// that is not a number makes Long.parseLong throw.
		holder.timeView.setText(TextUtils.isEmpty(time) || "0".equals(time) ? ""
				: DateUtil.getModularizationDateForHome(new Date(Long.parseLong(time))));
		String unRead = map.get("unRead");
		// The badge shows the raw string, so "12" appears as 12. Null, empty and "0" hide it.
		if (TextUtils.isEmpty(unRead) || "0".equals(unRead)) {
			holder.unreadView.setVisibility(View.GONE);
		} else {
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(unRead);
		}
		return convertView;
	}

	/**
	 * Held in each row's tag so a recycled row skips the five findViewById lookups.
	 */
	static class ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView unreadView;
	}
}
