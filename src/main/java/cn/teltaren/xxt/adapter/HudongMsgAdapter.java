/*
 * Binds a list of string maps to grid cells: name text, an icon from a numeric resource id, and a
 * red dot driven by unRead. Cells use HudongMsgAdapter2.HudongViewHolder as their holder, and each
 * bound holder also receives the whole item list.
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

import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.CircleImageView;

/**
 * 互动首页的工具表格(不分页)：每项有 name、image(图片资源id)、type，unRead 不为空时显示红点。
 * 每格的 tag 是 HudongMsgAdapter2.HudongViewHolder，数据是整个列表，点击监听按位置取条目。
 */
public class HudongMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> items;

	public HudongMsgAdapter(Context context, List<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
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
		HudongMsgAdapter2.HudongViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so layout_* attributes on the layout's root are not applied
			// here.
			convertView = inflater.inflate(R.layout.hudong_msg_adapter, null);
			holder = new HudongMsgAdapter2.HudongViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.hudongName);
			holder.iconView = (CircleImageView) convertView.findViewById(R.id.hudong_icon1);
			convertView.setTag(holder);
		} else {
			holder = (HudongMsgAdapter2.HudongViewHolder) convertView.getTag();
		}
		Map<String, String> map = items.get(position);
		holder.nameView.setText(map.get("name"));
		// image must be a decimal resource id; Integer.parseInt throws on null or other text.
		holder.iconView.setImageResource(Integer.parseInt(map.get("image")));
		// Looked up on every bind rather than kept in the holder.
		ImageView redView = (ImageView) convertView.findViewById(R.id.ivNotice);
		// A null or empty unRead hides the dot; any other value, even "0", shows it.
		redView.setVisibility(TextUtils.isEmpty(map.get("unRead")) ? View.GONE : View.VISIBLE);
		holder.setDataList(items);
		return convertView;
	}
}
