/*
 * Renders ordered-business entries as list rows with an icon, name, price and order date. The
 * owner replaces the list through setItems and must notify the adapter afterwards. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag, so child views are looked up once
 * per row.
 */
package cn.teltaren.xxt.jx.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.BusinessShareListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.teltaren.xxt.R;

public class OpenedBusinessListViewAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<BusinessShareListBean> items;

	public OpenedBusinessListViewAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<BusinessShareListBean>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so the root layout parameters from the XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_view_item_opened_business, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		BusinessShareListBean bean = items.get(position);
		imageLoader.displayImage(bean.getIcon(), holder.icon);
		holder.name.setText(bean.getBusinessName());
		holder.price.setText(bean.getPrice());
		// A new formatter is built for each row with a two-digit year, and getDt is passed to Date
		// as epoch milliseconds.
		SimpleDateFormat sf = new SimpleDateFormat("yy年MM月dd日");
		holder.date.setText("订购时间："+sf.format(new Date(bean.getDt())));
		
		return convertView;
	}

	public void setItems(List<BusinessShareListBean> items) {
		// Stores the caller's list itself and does not notify; call notifyDataSetChanged
		// afterwards.
		this.items = items;
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView date;
	}

}
