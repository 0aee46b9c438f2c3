/*
 * Lists requests from users to change their name or class. Each row shows an avatar, the old user
 * name, a message naming what changed and a week-style date. The adapter reads straight from the
 * list reference given to the constructor or to setItems and keeps a ViewHolder in each row's tag.
 * The constructor also initializes the shared ImageLoader with a default configuration before any
 * avatar is loaded.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.VerificationData;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class VerificationDataAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<VerificationData> items = new ArrayList<VerificationData>();

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public VerificationDataAdapter(Context context,
			List<VerificationData> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		displayOptions = ImageUtil.getDisplayImageOptions();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(context);
		// init has to run before the displayImage calls in bindView, which is why it is done here
		// in the constructor.
		imageLoader.init(configuration);
	}

	/**
	 * Swaps in a new list without calling notifyDataSetChanged; the caller must notify the view.
	 */
	public void setItems(List<VerificationData> items) {
		this.items = items;
	}

	public int getCount() {
		// items must not be null, since size() is called on it without a check.
		return items.size();
	}

	public Object getItem(int position) {
		return itemAt(position);
	}

	public VerificationData itemAt(int index) {
		// No bounds check: an out-of-range index throws, unlike BaseListAdapter.getItem.
		return items.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.verification_data_item, null);
			holder = new ItemViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_avater);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.titleLayout = (LinearLayout) convertView
					.findViewById(R.id.top_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.rightIcon = (ImageView) convertView
					.findViewById(R.id.right_icom);
			convertView.setTag(holder);
		}
		// Read after the inflate branch so a freshly inflated row and a recycled one take the same
		// path.
		holder = (ItemViewHolder) convertView.getTag();
		VerificationData item = itemAt(position);
		bindView(item, holder);
		return convertView;
	}

	private void bindView(VerificationData item, ItemViewHolder holder) {
		imageLoader.displayImage(item.getUserThumb(), holder.avatar,
				displayOptions);
		holder.userName.setText(item.getOldUserName());
		// Name and class both differ gives the combined text; only the name differing gives the
		// name text; every other case, including neither differing, falls to the class-change
		// text. E.g. userName "A", oldUserName "A" and a changed class gives the class text. All
		// four getters must return non-null, since equals is called on them.
		if(!item.getUserName().equals(item.getOldUserName()) && !item.getClassName().equals(item.getOldClassName())){
			holder.content.setText("申请变更班级和姓名");
		}else if(!item.getUserName().equals(item.getOldUserName())){
			holder.content.setText("申请变更姓名");
		}else{
			holder.content.setText("申请变更班级");
		}
		holder.date.setText(DateUtil.getModularizationDateForWeek(DateUtil.getDate(item.getDt())));
	}

	protected class ItemViewHolder {
		private CircleImageView avatar;
		private TextView userName;
		private LinearLayout titleLayout;
		private TextView content;
		private TextView date;
		private ImageView rightIcon;
	}
}
