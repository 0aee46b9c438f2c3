/*
 * Lists discussion groups with an avatar, name, member count and a label for the group kind.
 * setGroups and clearGroups replace the list, and both leave an empty list rather than null.
 * Neither refreshes the view, so the caller calls notifyDataSetChanged. Each row's avatar is
 * chosen in two steps: first by the class-group flag, then by the group type through
 * applyGroupIcon.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.view.CircleImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**班级联系人测试适配器*/
public class DiscussionGroupAdapter extends BaseListAdapter {

	private Context context;
	private LayoutInflater inflater;
	List<ContactsGroups> groups;

	public DiscussionGroupAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		groups = new ArrayList<ContactsGroups>();
	}

	public void setGroups(List<ContactsGroups> groups) {
		this.groups = groups == null ? new ArrayList<ContactsGroups>() : groups;
	}

	public void clearGroups() {
		this.groups = new ArrayList<ContactsGroups>();
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	public ContactsGroups getGroup(int position) {
		// An empty list returns null instead of throwing; a position past the end of a non-empty
		// list still throws from List.get.
		if (groups != null && groups.size() != 0) {
			return groups.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view;
		DiscussionItemHolder holder;
		if (arg1 == null) {
			holder = new DiscussionItemHolder();
			view = inflater.inflate(R.layout.discussion_group_adapter, null);
			holder.avatar = (CircleImageView) view.findViewById(R.id.group_image2);
			holder.countText = (TextView) view.findViewById(R.id.group_number);
			holder.nameText = (TextView) view.findViewById(R.id.groupName_tv);
			holder.classTypeText = (TextView) view.findViewById(R.id.isGroupName_tv);
			view.setTag(holder);
		} else {
			view = arg1;
			holder = (DiscussionItemHolder) view.getTag();
		}
		ContactsGroups contactsGroups = groups.get(arg0);
	    int isClsGroups=contactsGroups.getIsClassGroup();
	    // Flag 1 labels the row as my class group and 2 as another group; any other value hides
	    // the label and clears the avatar, which also resets a recycled row.
	    if(isClsGroups == 1){
	    	holder.classTypeText.setVisibility(View.VISIBLE);
	    	holder.classTypeText.setText("我的班级群");
	    	holder.avatar.setImageResource(R.drawable.classgroup_bg);
	    } else if(isClsGroups ==2){
	    	holder.classTypeText.setVisibility(View.VISIBLE);
	    	holder.classTypeText.setText("其他群");
	    	holder.avatar.setImageResource(R.drawable.othergroup_bg);
	    }else{
	    	holder.classTypeText.setText("");
	    	holder.classTypeText.setVisibility(View.GONE);
	    	holder.avatar.setImageDrawable(null);
	    }
		holder.nameText.setText(contactsGroups.getName());
		// The count is wrapped in parentheses with a 人 suffix, e.g. 12 shows "(12人)".
		holder.countText.setText("(" + contactsGroups.getCount() + "人)");
		// This runs after the flag branch, so type 20 or 21 overrides the avatar chosen above;
		// other types leave it as the flag set it.
		holder.applyGroupIcon(contactsGroups);
		return view;
	}

	public static class DiscussionItemHolder {
		CircleImageView avatar;
		TextView nameText;
		TextView countText;
		TextView classTypeText;

		/** 按群类型设置头像图片 */
		private void applyGroupIcon(ContactsGroups group) {
			int type = group.getType();
			if (type == 20) {
				avatar.setImageResource(R.drawable.classgroup_bg);
			} else if (type == 21) {
				avatar.setImageResource(R.drawable.othergroup_bg);
			}
		}
	}
}
