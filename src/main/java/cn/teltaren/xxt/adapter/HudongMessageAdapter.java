/*
 * Builds the home-page message rows from string maps with the keys "context", "name", "image" and
 * "type". "image" must be a number, because it is parsed into an image resource id. "type" is
 * compared with TermWeekUtil codes 4 to 6 to choose the create-button icon. It is also stored as
 * the tag of both the message area and the create-button area. Each bind attaches new
 * HudongHomeworkClickListener and HudongCreateClickListener objects, which read that tag to pick a
 * list screen or a create screen. The listeners reach the context through the package-visible
 * context field.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.view.CircleImageView;

import java.util.List;
import java.util.Map;

public class HudongMessageAdapter extends BaseAdapter {
	/**
	 * Left package-visible so the click listeners can use it to start activities.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list object directly, both from the constructor and from setItems, so
	 * edits to that list show up here.
	 */
	private List<Map<String, String>> items;

	@Override
	public Object getItem(int item) {
		return getItemAt(item);
	}

	public HudongMessageAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	/**
	 * A null list gives null, but getCount is then 0, so getView is not reached for it.
	 */
	public Map<String, String> getItemAt(int position) {
		return (this.items != null) ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		HudongViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.jx_hudong_new_msg_item, null);
			viewHolder = new HudongViewHolder();
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.jx_hudongNewcontent);
			viewHolder.msgNameView = (TextView) convertView
					.findViewById(R.id.jx_hudongNewMsgName);
			viewHolder.iconView = (CircleImageView) convertView
					.findViewById(R.id.jx_hudong_newMsg_icon1);
			viewHolder.createBtnView = (ImageView) convertView
					.findViewById(R.id.jx_creat_btn);
			viewHolder.msgListLayout = (LinearLayout) convertView
					.findViewById(R.id.jx_msg_list_layout);
			viewHolder.createBtnLayout = (LinearLayout) convertView
					.findViewById(R.id.jx_creat_btn_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HudongViewHolder) convertView.getTag();
		}
		Map<String, String> map = getItemAt(position);

		viewHolder.contentView.setText(map.get("context"));
		viewHolder.msgNameView.setText(map.get("name"));
		// Integer.parseInt throws NumberFormatException if "image" is missing or not numeric.
		viewHolder.iconView.setImageResource(Integer
				.parseInt(map.get("image")));
		viewHolder.type = map.get("type");
		// A map without "type" throws here. A type other than codes 4 to 6 keeps the icon from the
		// record this recycled row showed before.
		if (viewHolder.type.equals(TermWeekUtil.code4))
			viewHolder.createBtnView
					.setBackgroundResource(R.drawable.jx_hudong_creat_homework);
		else if (viewHolder.type.equals(TermWeekUtil.code5))
			viewHolder.createBtnView
					.setBackgroundResource(R.drawable.jx_hudong_creat_inform);
		else if (viewHolder.type.equals(TermWeekUtil.code6)) {
			viewHolder.createBtnView
					.setBackgroundResource(R.drawable.jx_hudong_creat_notic);
		}
		// Both click areas carry the type as their tag, and the listeners read it back with
		// toString.
		viewHolder.msgListLayout.setTag(viewHolder.type);
		viewHolder.createBtnLayout.setTag(viewHolder.type);
		viewHolder.msgListLayout
				.setOnClickListener(new HudongHomeworkClickListener(this));

		viewHolder.createBtnLayout
				.setOnClickListener(new HudongCreateClickListener(this));
		String context = map.get("context");
		viewHolder.contentView.setText(context);
		return convertView;
	}

	/**
	 * Per-row cache of the row's views plus the type last bound to them.
	 */
	public static class HudongViewHolder {
		TextView contentView;
		TextView msgNameView;
		CircleImageView iconView;
		ImageView createBtnView;
		LinearLayout msgListLayout;
		LinearLayout createBtnLayout;
		String type;

		public String getType() {
			return this.type;
		}
	}
}
