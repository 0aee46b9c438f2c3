/*
 * Lists notification beans and binds each row through a NotifyDetailHolder, which is built with
 * the context and container and kept as the row view's tag. The constructor and setNotifyList both
 * replace null input with an empty list, so the list starts non-null. A new list replaces the old
 * one by reference, and setNotifyList then calls notifyDataSetChanged.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class NotifyListAdapter extends BaseAdapter {

	/** 列表数据源 */
	private List<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();

	/** 上下文 */
	private Context context;

	/**
	 * Read once from the current role when the adapter is built.
	 */
	private int userId = BaseApplication.getCurrentRole().getUserId();
	private LinearLayout container;
	@Override
	public Object getItem(int arg0) {
		return getNotify(arg0);
	}

	public NotifyListAdapter(Context context, List<NotifyListBean> notifyList, LinearLayout container) {
		this.context = context;
		this.container = container;
		BaseApplication.getCurrentRole();
		if (notifyList == null){
			this.notifyList = new ArrayList<NotifyListBean>();
		} else {
			this.notifyList = notifyList;
		}
	}

	public void setNotifyList(List<NotifyListBean> msgNotifies) {
		this.notifyList = null;
		if (msgNotifies == null) {
			this.notifyList = new ArrayList<NotifyListBean>();
		} else {
			this.notifyList = msgNotifies;
			for (int i = 0; i < notifyList.size(); i++) {
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (notifyList != null) ? notifyList.size() : 0;
	}

	public NotifyListBean getNotify(int i) {
		// Returns null for an empty list; on a non-empty list, an out-of-range index throws from
		// List.get.
		return (notifyList != null && notifyList.size() > 0) ? notifyList.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		new ArrayList<NotifyListBean>();
		NotifyListBean notify = getNotify(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.parent_msg_notify_item, null);

			// A holder is made only for a new view. Recycled views reuse their tagged holder, and
			// bindView fills it with this row's bean, which may be null.
			NotifyDetailHolder holder = new NotifyDetailHolder(context, container);
			holder.bindView(convertView, notify);
			// 缓存holder
			convertView.setTag(holder);
		} else {
			NotifyDetailHolder holder = (NotifyDetailHolder) convertView.getTag();
			holder.bindView(convertView, notify);
		}

		return convertView;
	}
}
