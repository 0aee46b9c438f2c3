package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.CircleImageView;

/**
 * 公众号列表：每行 name、context(最新文章)、time、image(头像地址)、unreadcount，id 是公众号的 id
 */
public class HudongListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> items;

	public HudongListAdapter(Context context, List<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	public Map<String, String> getMap(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HudongViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hudong_public_account_item, null);
			holder = new HudongViewHolder();
			holder.iconView = (CircleImageView) convertView.findViewById(R.id.public_account_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.public_account_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.public_account_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.public_account_time);
			holder.unreadView = (TextView) convertView.findViewById(R.id.public_account_unread);
			convertView.setTag(holder);
		} else {
			holder = (HudongViewHolder) convertView.getTag();
		}
		Map<String, String> map = items.get(position);
		holder.id = map.get("id");
		holder.name = map.get("name");
		holder.nameView.setText(holder.name);
		holder.contentView.setText(map.get("context"));
		holder.timeView.setText(map.get("time"));
		String image = map.get("image");
		if (!TextUtils.isEmpty(image)) {
			holder.iconView.setImageUrl(image, RequestManager.getImageLoader());
		}
		String unread = map.get("unreadcount");
		if (TextUtils.isEmpty(unread) || "0".equals(unread)) {
			holder.unreadView.setVisibility(View.GONE);
		} else {
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(unread);
		}
		return convertView;
	}

	public static class HudongViewHolder {
		CircleImageView iconView;
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView unreadView;
		String id;
		String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
