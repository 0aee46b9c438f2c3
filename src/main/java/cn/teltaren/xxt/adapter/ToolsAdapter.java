/*
 * Lists the app's tools, each row showing a name, an icon, an arrow and an optional divider. Tools
 * with type 10000 or more load their icon from a URL through Universal Image Loader, with memory
 * and disc caching and one fallback drawable, while lower types use a bundled drawable id. The
 * role passed at construction decides which rows show a divider.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;

/***
 * 更多应用 适配器
 * 
 * 
 */
public class ToolsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ToolsBean> tools;
	private Role role;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public ToolsAdapter(Context ctx, ArrayList<ToolsBean> tools, Role role) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.tools = tools;
		this.role = role;
		// The same face drawable is shown while loading, on failure and for an empty URI.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
	}

	@Override
	public int getCount() {
		return tools.size();
	}

	/**
	 * Replaces the list without notifying; call notifyDataSetChanged afterwards to refresh the
	 * rows.
	 */
	public void setTools(ArrayList<ToolsBean> tools) {
		this.tools = tools;
	}

	public ToolsBean getTool(int position) {
		return tools.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getTool(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		ToolViewHolder holder;
		if (view == null) {
			view = inflater.inflate(
					R.layout.found_guizhou_main_adapter,
					null);
			holder = new ToolViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.hudongNewMsgName);
			holder.iconView = (CircleImageView) view.findViewById(R.id.hudong_newMsg_icon1);
			holder.unreadView = (TextView) view.findViewById(R.id.unread_count);
			holder.arrowView = (ImageView) view.findViewById(R.id.right_new_icom);
			holder.dividerView = view.findViewById(R.id.dividing_line);
			view.setTag(holder);
		} else {
			holder = (ToolViewHolder) view.getTag();
		}
		ToolsBean tool = getTool(postion);
		// The holder keeps the bound tool, so code that has a row's view tag can find which tool
		// it shows.
		holder.setTool(tool);
		holder.nameView.setText(tool.getName());
		if (tool.getType() >= 10000) {
			String iconUrl = tool.getIcon();
			if (!StringUtil.isEmpty(iconUrl) && UIUtil.isValidUrl(iconUrl)) {
				imageLoader.displayImage(iconUrl, holder.iconView,
						displayOptions);
			} else {
				// The bitmap and background are cleared first so a recycled row drops the previous
				// tool's icon; the loader is then given a fixed non-URL string with the same
				// options.
				holder.iconView.setImageBitmap(null);
				holder.iconView.setBackgroundDrawable(null);
				imageLoader.displayImage("yy", holder.iconView,
						displayOptions);
			}

		} else {
			holder.iconView.setImageResource(tool.getDrawableid());
		}
	    // The arrow shows only when ischeck is 0; any other value hides it.
	    if(tool.getIscheck() == 0){
		    holder.arrowView.setVisibility(View.VISIBLE);
		}else{
			holder.arrowView.setVisibility(View.GONE);
		}
	    
	   

		// For user type 1 the divider shows on tools of type 2 or 3; for other users on type 3 or
		// on remote tools (10000 to 19999) with id "2", e.g. type 10500 with id "2" shows it, type
		// 20000 with id "2" does not.
		if (role.getUserType() == 1) {
			if (tool.getType() == 2 || tool.getType() == 3) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
		} else {
			if (tool.getType() == 3
					|| (tool.getType() >= 10000 && tool.getType() < 20000 && tool
							.getId().equals("2"))) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	public static class ToolViewHolder {
		TextView nameView;
		CircleImageView iconView;
		TextView unreadView;
		ImageView arrowView;
		View dividerView;
		ToolsBean tool;

		public ToolsBean getTool() {
			return tool;
		}

		public void setTool(ToolsBean tool) {
			this.tool = tool;
		}

	}

}
