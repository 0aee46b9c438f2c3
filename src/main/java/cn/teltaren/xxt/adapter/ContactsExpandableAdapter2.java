/*
 * Feeds an animated expandable list with contact groups and their members. Each group header shows
 * its name, member count, expand arrow and a three-state check icon, and each member row shows an
 * avatar, a name, an optional sort label and a check box. getGroup and getChild delegate to typed
 * getters over the same groups list, which must be supplied through setGroups before the list asks
 * for counts. A tap on a group's check box goes through GroupCheckClickListener3, which recovers
 * the group from the box's tag and passes it to the hosting activity. When type is 20, groups
 * report no children and hide their count and arrow.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ContactsActivityMsgnotify;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.teltaren.xxt.R;

public class ContactsExpandableAdapter2 extends AnimatedExpandableListView.GroupAdapter {
	/**
	 * Not set by the constructor; getGroupCount, getGroupView and getRealChildrenCount read it
	 * without a null check, so setGroups must run first.
	 */
	private List<ContactsGroups> groups;

	private LayoutInflater inflater;
	/**
	 * Package-visible so GroupCheckClickListener3 can check its concrete class and call back into
	 * it.
	 */
	Activity activity;
	private Handler handler;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	int userId;
	private String keyword;
	int type;
	int mode;

	/**
	 * <b>描述:</b>重写 父类方法GroupAdapter的getGroup方法
	 */
	@Override
	public Object getGroup(int groupPosition) {

		return getGroupItem(groupPosition);
	}

	/**
	 * <b>描述:</b>重写 父类方法GroupAdapter的getChild方法
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	/**
	 * Avatar loads that fail, are still pending or have an empty URI all fall back to the
	 * person_face_img drawable.
	 */
	public ContactsExpandableAdapter2(Context context, Handler handler, int type) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			activity = (ContactsActivityMsgnotify) context;
		}
		this.type = type;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;

		// Read once from the current role, so a role change after construction is not picked up
		// here.
		userId = BaseApplication.getCurrentRole().getUserId();

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setGroups(List<ContactsGroups> groups) {
		this.groups = groups;
	}

	/**
	 * Returns null only when the groups list is empty; otherwise it indexes straight into the
	 * group's member list, so both positions must be in range.
	 */
	public ContactsInformation getChildItem(int groupPostion, int childPosition) {
		if (groups.size() > 0) {
			return groups.get(groupPostion).getContactsGroupsList()
					.get(childPosition);
		}

		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which agrees with hasStableIds returning false.
		return childPosition;
	}

	/**
	 * <b>描述:</b>重写 父类方法GroupAdapter的getRealChildView方法
	 */
	@Override
	public View getRealChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ContactsInformation contactsI = getChildItem(groupPosition,
				childPosition);
		if (convertView == null) {
			// Inflated against the parent but not attached; the list view attaches the row itself.
			convertView = inflater.inflate(
					R.layout.group_contact_expadapter_msgnotify, parent, false);
		}

		CheckBox mCheckBox = (CheckBox) convertView
				.findViewById(R.id.contacts_radioButton);

		CircleImageView headIcon = (CircleImageView) convertView
				.findViewById(R.id.contacts_icon);
		// The box only shows state: it neither takes clicks nor focus, so taps reach the row and
		// its checked state comes from isCheck alone.
		mCheckBox.setClickable(false);
		mCheckBox.setFocusable(false);
		TextView name_tv = (TextView) convertView
				.findViewById(R.id.contactsName_tv);
		TextView contactSort_tv = (TextView) convertView
				.findViewById(R.id.contactSort_tv);
		String avatarThumb = contactsI.getAvatarThumb();
		// Only a non-empty, valid URL is loaded; otherwise any bitmap and background left by a
		// recycled row are cleared before the loader is called with a fixed string.
		if (!StringUtil.isEmpty(avatarThumb) && UIUtil.isValidUrl(avatarThumb)) {
			imageLoader.displayImage(avatarThumb, headIcon, displayOptions);
		} else {
			headIcon.setImageBitmap(null);
			headIcon.setBackgroundDrawable(null);
			imageLoader.displayImage("yy", headIcon, displayOptions);
		}

		name_tv.setText(contactsI.getName());
		if (contactsI.isShowSort()) {
			contactSort_tv.setVisibility(View.VISIBLE);
			contactSort_tv.setText(contactsI.getContactSort());
		} else {
			contactSort_tv.setVisibility(View.GONE);
		}

		mCheckBox.setVisibility(View.VISIBLE);
		// Both branches set the state, because a recycled row still carries the previous contact's
		// check.
		if (contactsI.isCheck()) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}

		return convertView;
	}

	/**
	 * <b>描述:</b>重写 父类方法GroupAdapter的getRealChildrenCount方法
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		// With type 20 every group reports zero children, so it never opens.
		if (type == 20)// 类型为20时分组不展开
		{
			return 0;
		} else {
			// A group whose member list is null counts as having no members.
			return groups.get(groupPosition).getContactsGroupsList() == null ? 0
					: groups.get(groupPosition).getContactsGroupsList().size();
		}
	}

	public ContactsGroups getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ContactsGroups groupItem = groups.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.group_contact_item_msgnotify, parent, false);
		}

		TextView name_tv = (TextView) convertView
				.findViewById(R.id.groupName_tv);
		RelativeLayout groupsitem_bg = (RelativeLayout) convertView
				.findViewById(R.id.groupsitem_bg);
		CheckBox groupRG = (CheckBox) convertView
				.findViewById(R.id.group_radioButton);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.expand_group_indicator);
		TextView groupName_size = (TextView) convertView
				.findViewById(R.id.groupName_size);

		// The group travels as the box's tag so the click listener knows which group was tapped.
		groupRG.setTag(groupItem);
		name_tv.setText(groupItem.getName());
		groupsitem_bg.setVisibility(View.VISIBLE);

		List<ContactsInformation> contactsGroupsList = groupItem
				.getContactsGroupsList();
		if (type == 20) {
			groupName_size.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
		} else {
			if (contactsGroupsList == null) {
				groupName_size.setText("(0)");
			} else {
				// For example, a group with 3 members shows "(3)".
				groupName_size.setText("(" + contactsGroupsList.size() + ")");
			}

			if (isExpanded) {
				image.setBackgroundResource(R.drawable.group_down_arrows_icon);
			} else {
				image.setBackgroundResource(R.drawable.group_right_arrows_icon);
			}
		}

		// Three states: a full check when the whole group is checked, the half icon when at least
		// one member is checked, and an empty box otherwise; with 2 of 5 checked the half icon
		// shows while setChecked stays false.
		if (groupItem.isCheckGroup()) {
			groupRG.setBackgroundResource(R.drawable.check_true_icon);
			groupRG.setChecked(true);
		} else {
			if (groupItem.getCheckedContactsCount() > 0)// 半选
			{
				groupRG.setBackgroundResource(R.drawable.check_half_icon);
				groupRG.setChecked(false);
			} else {
				groupRG.setChecked(false);
				groupRG.setBackgroundResource(R.drawable.check_false_icon);
			}
		}

		// A fresh listener is attached on each bind and replaces the one on a recycled view.
		groupRG.setOnClickListener(new GroupCheckClickListener3(this));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
