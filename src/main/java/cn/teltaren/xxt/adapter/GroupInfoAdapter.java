/*
 * Shows group members as a grid of avatar and name cells in one of two modes, chosen by the last
 * setter called: setContacts switches to mode 20 over contact records and setGroupUsers to mode 21
 * over group users. Until either runs the mode is 0 and the adapter reports no items. Both setters
 * append a placeholder entry that is recognised later by its name, and getView swaps that entry's
 * avatar for an icon. setEditMode must be called before setGroupUsers, because the add placeholder
 * is only appended when edit mode is already 1.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.GroupUser;
import cn.teltaren.xxt.bean.GroupUserList;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**********************
 * 查看群信息成员列表适配器
 */
public class GroupInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams layoutParams;
	private List<ContactsInformation> contacts;
	private List<GroupUser> groupUsers;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int mode;// 跟据不同的模式加载不同的数据适配
	private int editMode;// 1为可编辑
	private DisplayImageOptions options;

	public GroupInfoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ImageUtil.getAvatarDisplayImageOptions();
		groupUsers = new ArrayList<GroupUser>();
		contacts = new ArrayList<ContactsInformation>();

	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	public void setGroupUsers(GroupUserList groupUserList) {
		mode = 21;
		if (groupUserList != null) {
			// The placeholder below is added to whatever list getUsers returned.
			groupUsers = groupUserList.getUsers();
		} else {
			groupUsers = new ArrayList<GroupUser>();
		}
		// 编辑模式下末尾添加一条“添加”占位项
		if (editMode == 1) {
			GroupUser groupUser = new GroupUser();
			groupUser.setId(0L);
			groupUser.setType(1);
			groupUser.setName("xxtAdd");
			// The placeholder has id 0, type 1 and name "xxtAdd"; a real member with that name
			// would also be shown as the add icon in edit mode.
			groupUsers.add(groupUsers.size(), groupUser);
		}
		notifyDataSetChanged();
	}

	public void setContacts(List<ContactsInformation> contacts) {
		mode = 20;
		if (contacts != null) {
			this.contacts = contacts;
		} else {
			this.contacts = new ArrayList<ContactsInformation>();
		}
		// 末尾添加一条myType占位项
		ContactsInformation groupUser = new ContactsInformation();
		groupUser.setId(0L);
		groupUser.setType(1);
		groupUser.setName("myType");
		// This runs on every call and adds to the caller's list, so calling setContacts twice with
		// the same list leaves two placeholders.
		this.contacts.add(this.contacts.size(), groupUser);

		notifyDataSetChanged();
	}

	public void setFlag(boolean flag) {
	}

	@Override
	/** 加载数量 */
	public int getCount() {
		if (mode == 20) {
			return contacts.size();
		}
		if (mode == 21) {
			return groupUsers.size();
		}
		return 0;
	}

	/** 获取item */
	@Override
	public Object getItem(int arg0) {
		if (mode == 20) {
			return contacts.get(arg0);
		}
		if (mode == 21) {
			return groupUsers.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;

	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		View view;
		GroupItemHolder holder;
		if (arg1 == null) {
			view = inflater.inflate(R.layout.groupinfo_item, null);
			holder = new GroupItemHolder();
			holder.layout = (LinearLayout) view.findViewById(R.id.group_layout);
			holder.deleteButton = (ImageView) view.findViewById(R.id.groupinfo_delete);
			holder.avatar = (CircleImageView) view.findViewById(R.id.groupmember_avatar);
			holder.addButton = (ImageView) view.findViewById(R.id.add_group);
			holder.nameText = (TextView) view.findViewById(R.id.groupmember_name);
			view.setTag(holder);
		} else {
			view = arg1;
			holder = (GroupItemHolder) view.getTag();
		}
		if (mode == 21) {
			// 班群信息
			holder.nameText.setText(groupUsers.get(arg0).getName());
			imageLoader.displayImage(groupUsers.get(arg0).getAvatarThumb(), holder.avatar, options);

			// For placeholder rows the earlier displayImage call is overridden here; the names
			// "xxtAdd" and "xxtDelte" only turn into icons while editMode is 1, and otherwise the
			// avatar is loaded a second time.
			if (groupUsers.get(arg0).getName() != null && groupUsers.get(arg0).getName().equals("xxtAdd")
					&& editMode == 1) {
				holder.nameText.setText("");
				holder.avatar.setImageResource(R.drawable.group_add_icon);

			} else if (groupUsers.get(arg0).getName() != null && groupUsers.get(arg0).getName().equals("xxtDelte")
					&& editMode == 1) {
				holder.nameText.setText("");
				holder.avatar.setImageResource(R.drawable.group_delete_icon);
			} else {
				imageLoader.displayImage(groupUsers.get(arg0).getAvatarThumb(), holder.avatar, options);
			}

		} else {
			// 圈子信息
			holder.nameText.setText(contacts.get(arg0).getName());
			if (contacts.get(arg0).getName() != null && contacts.get(arg0).getName().equals("myType")) {
				holder.nameText.setText("");
				// The pending load is cancelled first, so a load started for this recycled view
				// cannot finish and overwrite the cleared avatar.
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageDrawable(null);
				holder.avatar.setBackgroundResource(R.drawable.person_face_ico);
			} else {
				imageLoader.displayImage(contacts.get(arg0).getAvatarThumb(), holder.avatar, options);
			}
		}

		return view;
	}

	/**
	 * Caches the views of one cell; getView writes only avatar and nameText.
	 */
	public final class GroupItemHolder {
		LinearLayout layout;
		ImageView deleteButton;
		CircleImageView avatar;
		TextView nameText;
		ImageView addButton;
	}
}
