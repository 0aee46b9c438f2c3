/*
 * Binds ToolsBean items to grid cells in one of two modes fixed at construction. Editing shows a
 * checkbox, ticked when ischeck is 1, and hides the unread badge. Browsing hides the checkbox and
 * shows the badge when isIsunread is true. Each bind hands the tool to the cell's holder.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.view.CircleImageView;

/**
 * 更多功能的工具表格；编辑时每格显示勾选框(勾上的工具放到首页)，不编辑时显示未读角标。
 * 格子的 tag 是 ToolsViewHolder，点击时从中取工具
 */
public class ToolsAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ToolsBean> tools;
	/**
	 * Fixed for the adapter's lifetime; switching mode needs a new adapter.
	 */
	private boolean editing;

	public ToolsAdapter2(Context context, List<ToolsBean> tools, boolean editing) {
		this.inflater = LayoutInflater.from(context);
		this.tools = tools;
		this.editing = editing;
	}

	@Override
	public int getCount() {
		return tools != null ? tools.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guangdong_hudong_msg_adapter, null);
			holder = new ToolsViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.guangdong_hudongName);
			holder.iconView = (CircleImageView) convertView.findViewById(R.id.guangdong_hudong_icon1);
			holder.unreadView = (ImageView) convertView.findViewById(R.id.guangdong_tools_app_unread_id);
			convertView.setTag(holder);
		} else {
			holder = (ToolsViewHolder) convertView.getTag();
		}
		ToolsBean tool = tools.get(position);
		holder.nameView.setText(tool.getName());
		// A drawable id of 0 leaves the icon as it was.
		if (tool.getDrawableid() != 0) {
			holder.iconView.setImageResource(tool.getDrawableid());
		}
		// Looked up on each bind instead of kept in the holder.
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.guangdong_tools_check);
		if (editing) {
			checkBox.setVisibility(View.VISIBLE);
			// Visibility and checked state are set on every bind, so a recycled cell never keeps
			// another tool's state.
			checkBox.setChecked(tool.getIscheck() == 1);
			holder.unreadView.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.GONE);
			holder.unreadView.setVisibility(tool.isIsunread() ? View.VISIBLE : View.GONE);
		}
		holder.setTool(tool);
		return convertView;
	}
}
