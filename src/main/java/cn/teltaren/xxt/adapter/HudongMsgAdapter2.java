/*
 * Shows one page of at most PAGE_SIZE entries from a list of string maps, each row a name and an
 * icon. The constructor copies the slice for the requested page into pageItems once, so later
 * changes to dataList don't reach this adapter. getCount, getItem and getView all work on that
 * slice. Each map needs a "name" key and an "image" key, the latter a drawable resource id written
 * as a decimal integer.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

/**
 * 互动列表适配器
 */
public class HudongMsgAdapter2 extends BaseAdapter {
	private Context context;
	private PackageManager packageManager;
	private List<Map<String, String>> pageItems;
	private List<Map<String, String>> dataList;
	public final static int PAGE_SIZE = 4;
	private LayoutInflater inflater;

	public HudongMsgAdapter2(Context context,int page,List<Map<String,String>> dataList) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.dataList = dataList;
		this.context = context;
		packageManager = context.getPackageManager();
		pageItems = new ArrayList<Map<String, String>>();
		// Pages start at 0. With 10 entries, page 2 runs from start 8 toward end 12, and the size
		// check stops it after indices 8 and 9; a page past the end leaves the adapter empty.
		int start = page * PAGE_SIZE;
		int end = start + PAGE_SIZE;
		for (int i = start; i < this.dataList.size() && i < end; i++) {
			pageItems.add(this.dataList.get(i));
		}
		
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}

	public Map<String, String> getPageItem(int pos) {
		return pageItems != null ? pageItems.get(pos) : null;
	}

	@Override
	public Object getItem(int arg0) {
		return getPageItem(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		HudongViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.hudong_msg_adapter, null);
			
			holder = new HudongViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.hudongName);
			holder.iconView = (CircleImageView) convertView
					.findViewById(R.id.hudong_icon1);
			convertView.setTag(holder);
		}else{
			holder = (HudongViewHolder) convertView.getTag();
		}
		
		Map<String, String> map = getPageItem(pos);
		String name = map.get("name");
		String image = map.get("image");
		holder.nameView.setText(name);
		// Integer.parseInt throws NumberFormatException when "image" is missing or not a plain
		// integer.
		holder.iconView.setImageResource(Integer.parseInt(image));
		// Every holder receives the same pageItems reference.
		holder.setDataList(pageItems);
		
		return convertView;
	}

	public static class HudongViewHolder {
		TextView nameView;
		CircleImageView iconView;
		TextView descView;
		TextView statusView;
		List<Map<String, String>> dataList; 
		public List<Map<String, String>> getDataList() {
			return dataList;
		}

		public void setDataList(List<Map<String, String>> dataList) {
			this.dataList = dataList;
		}

	}

	
}
