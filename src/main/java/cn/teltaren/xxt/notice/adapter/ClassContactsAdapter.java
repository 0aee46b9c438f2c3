/*
 * Feeds an animated expandable list that groups contacts by class: each group row shows a
 * ClassItem from classList, and each child row shows the ContactsInformation returned by
 * getContact. Both row builders reuse a recycled view when one is given. Which action icons a
 * child row shows depends on the appPackage string, the viewer role and the contact type. Each
 * icon carries its contact as the view tag, and the click listeners in this package read that tag
 * along with the adapter's activity, handler and appPackage. setAppPackage must be called before
 * any row is drawn, because both row builders call equals on it.
 */
package cn.teltaren.xxt.notice.adapter;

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
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.ui.notice.ContactsClassActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

/**
 * 通讯录按班级分组的适配器
 */
public class ClassContactsAdapter extends AnimatedExpandableListView.AnimatedExpandableAdapter {

	/**
	 * Holds the groups. It stays null until setClassList receives a non-null list, and while it is
	 * null the adapter reports no groups.
	 */
	private ClassList classList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 0 hides the per-contact checkbox. Any other value shows the checkbox with the contact's
	 * check state and hides all three action icons.
	 */
	private int checkMode;
	/**
	 * The stub, fail and empty-URI images are all person_face_img, cached in memory and on disc.
	 */
	private DisplayImageOptions personImageOptions;

    /**
     * Receives the call request posted by ClassPhoneClickListener.
     */
    Handler handler;

	/**
	 * Cast from the constructor's context. It is used as the context for tinting icons, and the
	 * listeners use it for toasts and for launching screens.
	 */
	ContactsClassActivity activity;

    /**
     * Viewer role. In each package branch, role 1 gets the fullest set of icons.
     */
    int role;

   /**
    * Compared by exact string in the row builders and the listeners. A value that matches no
    * branch leaves icon visibility as the inflated or recycled view already had it.
    */
   String appPackage;
    /**
     * The context must be a ContactsClassActivity, or the cast throws ClassCastException.
     */
    public ClassContactsAdapter(Context context, int mode,Handler handler) {
        activity=(ContactsClassActivity)context;
        inflater = LayoutInflater.from(context);
        checkMode = mode;
		this.handler = handler;

		personImageOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setRole(int role) {
		this.role = role;
	}

    /**
     * A null argument is ignored and the current list is kept. To empty the list, use clear.
     */
    public void setClassList(ClassList classList) {
		if (classList != null) {
			this.classList = classList;
		}
	}

    public ContactsInformation getContact(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildItemView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {


		ContactsInformation contact = getContact(groupPosition, childPosition);

		ImageView contacts_phone, contacts_msg, contacts_chat;

		TextView names, stu_names, signature, sort;
        final CheckBox btn;
		CircleImageView avatar;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_contact_expadapter,
                    parent, false);
        }

        avatar = (CircleImageView) convertView.findViewById(R.id.contacts_icon);
        contacts_msg = (ImageView) convertView.findViewById(R.id.contacts_msg);
        contacts_chat = (ImageView) convertView.findViewById(R.id.contacts_chat);
        contacts_phone = (ImageView) convertView.findViewById(R.id.contacts_phone);
        names = (TextView) convertView.findViewById(R.id.contactsName_tv);
        stu_names = (TextView) convertView
                .findViewById(R.id.contactsStuName_tv);
        signature = (TextView) convertView
                .findViewById(R.id.contactMoodState_tv);
        btn = (CheckBox) convertView.findViewById(R.id.contacts_radioButton);
        sort = (TextView) convertView.findViewById(R.id.contactSort_tv);


        // The box is kept non-clickable and non-focusable so the touch goes to the row and the
        // list's child click still fires. The box only mirrors contact.isCheck().
        btn.setClickable(false);
        btn.setFocusable(false);

        // The shared listeners learn which contact was tapped from this tag, read at click time.
        contacts_chat.setTag(contact);
        contacts_msg.setTag(contact);
        contacts_phone.setTag(contact);
        // Drops the grey a recycled row kept from a contact with messaging off.
        contacts_msg.setBackgroundDrawable(null);
        int type = contact.getType();

		// Guangdong: all three icons are tinted blue. The phone icon shows only when role 1 views
		// a type 2 contact, and the message icon shows only for role 1.
		if (appPackage.equals("cn.teltaren.xxt.guangdong")) {

			contacts_chat.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_msg_ico, UiConstants.blueColor));
			contacts_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_smsg_ico, UiConstants.blueColor));
			contacts_phone.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_tel_ico, UiConstants.blueColor));
			if (role == 1 && type == 2) {
				contacts_phone.setVisibility(View.VISIBLE);
			} else {
				contacts_phone.setVisibility(View.GONE);
			}
			if (role == 1) {
				contacts_msg.setVisibility(View.VISIBLE);
			} else {
				contacts_msg.setVisibility(View.GONE);
			}


		} else if (appPackage.equals("cn.teltaren.xxt")) {


			// cn.teltaren.xxt: role 1 sees all three icons. Other roles see all three only for
			// type 1 contacts and see just chat otherwise.
			if (role == 1) {
				contacts_chat.setVisibility(View.VISIBLE);
				contacts_msg.setVisibility(View.VISIBLE);
				contacts_phone.setVisibility(View.VISIBLE);
			} else {
				if (type == 1) {
					contacts_chat.setVisibility(View.VISIBLE);
					contacts_msg.setVisibility(View.VISIBLE);
					contacts_phone.setVisibility(View.VISIBLE);
				} else {
					contacts_chat.setVisibility(View.VISIBLE);
					contacts_msg.setVisibility(View.GONE);
					contacts_phone.setVisibility(View.GONE);
				}

			}


		} else if (appPackage.equals("cn.teltaren.xxt.zhejiang")||appPackage.equals("cn.teltaren.xxt.android.teacher")) {
			// Zhejiang and the teacher app: role 1 sees all three icons. For other roles, both
			// type cases show chat and phone and hide message.
			if (role == 1) {
				contacts_chat.setVisibility(View.VISIBLE);
				contacts_msg.setVisibility(View.VISIBLE);
				contacts_phone.setVisibility(View.VISIBLE);
			} else {
				if (type == 1) {
					contacts_chat.setVisibility(View.VISIBLE);
					contacts_msg.setVisibility(View.GONE);
					contacts_phone.setVisibility(View.VISIBLE);
				} else {
					contacts_chat.setVisibility(View.VISIBLE);
					contacts_msg.setVisibility(View.GONE);
					contacts_phone.setVisibility(View.VISIBLE);
				}
			}


		}

        // New listeners are made on every bind. They read the contact from the tag at click time,
        // so a recycled view acts on the contact it currently shows.
        contacts_phone.setOnClickListener(new ClassPhoneClickListener(this));

        contacts_msg.setOnClickListener(new ClassSmsClickListener(this));

        contacts_chat.setOnClickListener(new MessageClickListener(this));

		String avatarThumb = contact.getAvatarThumb();
		// An empty thumb, or one UIUtil does not accept as a URL, is never handed to the loader. A
		// fixed string goes in its place.
		if (StringUtil.isEmpty(avatarThumb) || !UIUtil.isValidUrl(avatarThumb)) {

			imageLoader.displayImage("yy", avatar, personImageOptions);
		} else {
			imageLoader.displayImage(avatarThumb, avatar, personImageOptions);
		}

			signature.setText(contact.getSignature());
			names.setText(contact.getName());

				// Type 2 contacts show the student name in parentheses: stuName X becomes "(X)".
				// For other types the text is set but hidden.
				if (contact.getType() == 2) {
					stu_names.setText("(" + contact.getStuName() + ")");
					stu_names.setVisibility(View.VISIBLE);
				} else {
					stu_names.setText(contact.getStuName());
					stu_names.setVisibility(View.GONE);
				}

			// The sort label appears, with getContactSort as its text, only when isShowSort is
			// true.
			if (contact.isShowSort()) {
				sort.setVisibility(View.VISIBLE);
				sort.setText(contact.getContactSort());
			} else {
				sort.setVisibility(View.GONE);
			}

			// This runs after the package branch so the grey tint replaces any blue one. Disabling
			// the icon stops its click listener from firing.
			if (contact.getXxtEnable() == 0) {
				contacts_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_smsg_ico, UiConstants.grayColor));
				contacts_msg.setEnabled(false);
			} else {
				contacts_msg.setEnabled(true);
			}

		// This runs last, so check mode overrides every icon visibility chosen above.
		if (checkMode == 0) {
			btn.setVisibility(View.GONE);
		} else {
			if (contact.isCheck()) {
				btn.setChecked(true);
			} else {
				btn.setChecked(false);
			}

			btn.setVisibility(View.VISIBLE);
			contacts_phone.setVisibility(View.GONE);
			contacts_chat.setVisibility(View.GONE);
			contacts_msg.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildItemCount(int groupPosition) {
		return 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns null when no list has been set.
	 */
	public ClassItem getGroupItem(int groupPosition) {
		if (classList != null) {

			return classList.getItems().get(groupPosition);
		}

		return null;
	}

	@Override
	public int getGroupCount() {
		if (classList != null)
			return classList.getItems().size();

		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// classList is read without a null check here. getGroupCount returns 0 while it is null.
		ClassItem contact = classList.getItems().get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_group_contact_item,
					parent, false);
		}

        TextView groupName, stuCount;
        CheckBox checkBox;
        ImageView expand_indicator;

		groupName = (TextView) convertView.findViewById(R.id.groupName_tv);
		RelativeLayout groupsitem_bg = (RelativeLayout) convertView.findViewById(R.id.groupsitem_bg);
		checkBox = (CheckBox) convertView.findViewById(R.id.group_radioButton);
		expand_indicator = (ImageView) convertView.findViewById(R.id.expand_group_indicator);
		stuCount = (TextView) convertView.findViewById(R.id.groupName_size);


		// The group checkbox carries its ClassItem as tag for ClassClickListener.
		checkBox.setTag(contact);


		// The arrow points down when the group is expanded and right when it is collapsed.
		if (isExpanded) {
			expand_indicator.setBackgroundResource(R.drawable.group_down_arrows_icon);
		} else {
			expand_indicator.setBackgroundResource(R.drawable.group_right_arrows_icon);
		}

		groupName.setText(contact.getName());


		groupsitem_bg.setVisibility(View.VISIBLE);
		checkBox.setVisibility(View.VISIBLE);


		// The box mirrors the group's isCheckGroup state on every bind, so a recycled row never
		// keeps an old check.
		if (contact.isCheckGroup()) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

        checkBox.setOnClickListener(new ClassClickListener(this));

        // Only in these four packages does tapping the group name also act on the checkbox,
        // through a CheckBoxClickListener that is given that box.
        if (appPackage.equals("teltaren.xxt.gz") || appPackage.equals("cn.teltaren.xxt.hebei")
                || appPackage.equals("cn.qtong.xxt.shandong") || appPackage.equals("com.kuaike.app")
                ) {
            groupName.setOnClickListener(new CheckBoxClickListener(this, checkBox));
        }

		return convertView;


	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they shift whenever the list changes.
		return false;
	}

    /**
     * Empties the current list's items in place and redraws. classList stays non-null, so
     * getGroupCount then returns 0.
     */
    public void clear() {
        if (classList != null) {
            if (classList.getItems().size() > 0)
                classList.getItems().clear();
        }
        notifyDataSetChanged();
    }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getContact(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}
}
