/*
 * Caches the name, icon and unread-badge views of one tool cell together with the ToolsBean it
 * shows; call setTool on every rebind so getTool matches what the recycled cell now displays.
 */
package cn.teltaren.xxt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.view.CircleImageView;

/**
 * 工具格子的 ViewHolder，带着格子所显示的工具，点击时由 ToolItemClickListener 取出
 */
public class ToolsViewHolder {
	TextView nameView;
	CircleImageView iconView;
	ImageView unreadView;
	private ToolsBean tool;

	public ToolsBean getTool() {
		return tool;
	}

	public void setTool(ToolsBean tool) {
		this.tool = tool;
	}
}
