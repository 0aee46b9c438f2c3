/*
 * Binds each HuoDongBean in the inherited list to a row, fetching its image URL through the
 * inherited imageLoader.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.HuoDongBean;

import java.util.List;

/**
 * 热门活动列表：活动图、标题，未看过的标"新"；行的tag是活动本身
 */
public class HuodongAdapter extends BaseListAdapter<HuoDongBean> {
	private Context context;

	public HuodongAdapter(Context context, List<HuoDongBean> list) {
		this.context = context;
		// The list passed in becomes the initial content through the inherited addAll.
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HuoDongBean bean = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.huodong_list_item, null);
		}
		// Child views are looked up on every bind; no holder is kept.
		ImageView image = (ImageView) convertView.findViewById(R.id.huodong_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.huodong_item_title);
		TextView isNew = (TextView) convertView.findViewById(R.id.huodong_item_new);
		title.setText(bean.getTitle());
		// Only isRead == 1 hides the label; 0 or any other value shows it.
		isNew.setVisibility(bean.getIsRead() == 1 ? View.GONE : View.VISIBLE);
		imageLoader.displayImage(bean.getImage(), image);
		convertView.setTag(bean);
		return convertView;
	}
}
