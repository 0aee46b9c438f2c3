/*
 * Shows group chats with name, member count and an avatar chosen by group type, and wires each
 * row's quit control to a DiscussionGroupClickListener. As the IApiCallBack for the quit request,
 * onGetResult closes the progress dialog. On success it deletes the group held in selectedGroup
 * from local contacts, local messages and the list.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.view.CircleImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表（班级群、讨论组）：侧滑出“退出”，退出请求的结果也在这里处理
 */
public class JxDiscussionGroupAdapter extends BaseAdapter implements IApiCallBack {

	/**
	 * Kept as each row's tag. group is rebound on every getView, so it always matches the row's
	 * current item.
	 */
	public static class ViewHolder {
		View itemView;
		public ContactsGroups group;
		CircleImageView avatar;
		TextView nameText;
		TextView countText;
		View quitView;
	}

	Context context;
	SwipeListView listView;
	/**
	 * Holder of the row most recently bound; the per-row holder lives in the view's tag.
	 */
	ViewHolder viewHolder;
	/**
	 * Not assigned in this class. It must hold the group being quit before the result arrives, or
	 * onGetResult ignores a successful result.
	 */
	ContactsGroups selectedGroup;
	int selectedPosition;
	private List<ContactsGroups> groups = new ArrayList<ContactsGroups>();
	private LayoutInflater inflater;

	public JxDiscussionGroupAdapter(Context context, SwipeListView listView) {
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<ContactsGroups> groups) {
		// Null becomes an empty list, so getCount never sees null.
		this.groups = groups == null ? new ArrayList<ContactsGroups>() : groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jx_discussion_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.itemView = convertView;
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.group_image2);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.groupName_tv);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.group_number);
			viewHolder.quitView = convertView.findViewById(R.id.opt_ly);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactsGroups group = groups.get(position);
		viewHolder.group = group;
		viewHolder.nameText.setText(group.getName());
		// Example: a count of 35 shows as (35人).
		viewHolder.countText.setText("(" + group.getCount() + "人)");
		// Type 20 gets the class-group image; every other type gets the other-group one.
		viewHolder.avatar.setImageResource(group.getType() == 20 ? R.drawable.classgroup_bg : R.drawable.othergroup_bg);
		viewHolder.quitView.setOnClickListener(new DiscussionGroupClickListener(this, group, position));
		return convertView;
	}

	/**
	 * 退出群组（10024）的结果：成功后删掉本地的群和群消息，并从列表中移除
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// errorCode 1, a missing body, or a state other than 1 all return without changing
		// anything.
		if (errorCode == 1 || json == null || json.optInt("state") != 1 || selectedGroup == null) {
			return;
		}
		try {
			ContactsDao.getInstance(context).deleteGroup(selectedGroup);
			MessageDao.getInstance().deleteGroupMessages(selectedGroup.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the local deletes threw; removal matches by the list's equals.
		groups.remove(selectedGroup);
		notifyDataSetChanged();
	}
}
