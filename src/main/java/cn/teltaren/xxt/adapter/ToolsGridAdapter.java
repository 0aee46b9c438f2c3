/*
 * Shows one page of at most four tools in a grid. The page is sliced out of the full tool list
 * once, in the constructor, from the page index. Each cell gets the tool's name and an unread
 * marker. Its icon comes either from a remote URL through Universal Image Loader or from a bundled
 * drawable, chosen by the tool's type. Counts and items come only from the slice, so changes to
 * the full list after construction do not show.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cn.teltaren.xxt.R;

public class ToolsGridAdapter extends BaseAdapter {
	/**
	 * 所有的应用程序
	 */
	private ArrayList<ToolsBean> allTools;
	/**
	 * 每页可以填充的应用程序
	 */
	private ArrayList<ToolsBean> pageTools;

	private PackageManager packageManager;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Tools per page; the slice start in the constructor also uses the literal 4, so both must
	 * change together.
	 */
	public static final int PAGE_SIZE = 4;

	public ToolsGridAdapter(Context context, int index,
			ArrayList<ToolsBean> tools) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		// 所有应用程序列表
		this.allTools = tools;

		this.context = context;

		this.packageManager = context.getPackageManager();

		pageTools = new ArrayList<ToolsBean>();

		// The page starts at index*4 and stops at the list end. For index 2 with 10 tools, i runs
		// from 8 to below 12 but stops at 10, so the page holds tools 8 and 9; a page past the end
		// is empty.
		int i = index * 4;
		int count = i + PAGE_SIZE;
		while (i < allTools.size() && i < count) {
			pageTools.add(allTools.get(i));
			i++;
		}
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
	}

	@Override
	public Object getItem(int position) {
		return getToolAt(position);
	}

	@Override
	public int getCount() {
		return pageTools.size();
	}

	public ToolsBean getToolAt(int position) {
		// pageTools is always set by the constructor, so this returns an element, and position
		// must be below getCount.
		if (pageTools != null) {
			return pageTools.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolsViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.guangdong_hudong_msg_adapter, null);
			viewHolder = new ToolsViewHolder();

			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.guangdong_hudongName);
			viewHolder.iconView = (CircleImageView) convertView
					.findViewById(R.id.guangdong_hudong_icon1);
			viewHolder.unreadView = (ImageView) convertView
					.findViewById(R.id.guangdong_tools_app_unread_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ToolsViewHolder) convertView.getTag();
		}
		ToolsBean toolInfo = getToolAt(position);

		viewHolder.nameView.setText(toolInfo.getName());

		// Types of 10000 and above take their icon from a URL; lower types use a bundled drawable
		// id.
		if (toolInfo.getType() >= 10000) {
			String iconurl = toolInfo.getIcon();
			if (!StringUtil.isEmpty(iconurl) && UIUtil.isValidUrl(iconurl)) {
				imageLoader
						.displayImage(iconurl, viewHolder.iconView, displayOptions);
			} else {
				// Clears any bitmap and background left by a recycled cell before the loader is
				// called with a fixed string.
				viewHolder.iconView.setImageBitmap(null);
				viewHolder.iconView.setBackgroundDrawable(null);
				imageLoader.displayImage("yy", viewHolder.iconView,
						displayOptions);
			}
		} else {
			viewHolder.iconView.setImageResource(toolInfo.getDrawableid());
		}

		BaseApplication.getCurrentRole();

		// Both branches set the visibility, because a recycled cell still carries the previous
		// tool's unread marker.
		if (toolInfo.isIsunread()) {
			viewHolder.unreadView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unreadView.setVisibility(View.GONE);
		}

		viewHolder.setTool(toolInfo);

		return convertView;
	}
}
