/*
 * Builds each contact row for several app variants. It inflates or reuses the row, tags the action
 * buttons with the row's contact, and decides from package name, list type and contact type which
 * of the chat, SMS, phone and invite controls show. It then loads the avatar and fills in the
 * name, role label and selection checkbox. The listener classes created here read context,
 * handler, appPackage and listType back from this adapter. Later blocks in getView override
 * earlier visibility choices, so the order of the blocks decides what finally shows.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.listener.ContactCallListener;
import cn.teltaren.xxt.listener.PersonContactsClickListener;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

public class ContactsAdapter2 extends BaseListAdapter<ContactsInformation> {

	private LayoutInflater inflater;


	/**
	 * ContactActionClickListener and ContactInviteClickListener read the package-private fields
	 * below directly.
	 */
	Context context;
	// 0:选人页面 1:联系人页面
	int listType = 0;
	// 点击事件处理
	Handler handler;
	// 判断应用包名
	String appPackage;
	// 判断是显示还是选人状态 0 显示 1选人
	private int checkMode = 0;

	/** 显示群组头像 */
	private DisplayImageOptions groupAvatarOptions;
	/** 显示个人头像 */
	private DisplayImageOptions personAvatarOptions;

	/**
	 * Set once in the constructor from the current role. getView compares it with each row's id to
	 * hide the actions on the user's own entry, so a role change after construction is not seen
	 * here.
	 */
	private int userId = 0;

	// 类型
	private int category = 0;

	/**
	 * Tinted once in the constructor and shared by all rows, so a row switches look by swapping
	 * backgrounds instead of recoloring a drawable.
	 */
	private BitmapDrawable chatIcon;
	private BitmapDrawable msgIcon;
	private BitmapDrawable phoneIcon;
	/**
	 * The same SMS resource as msgIcon but gray, used to mark the message button as unusable for
	 * contacts whose XxtEnable is 0.
	 */
	private BitmapDrawable grayMsgIcon;

	/**
	 * 
	 * @param context
	 * @param mhandler
	 *            点击事件处理
	 * @param appPackage
	 *            应用包名
	 * @param checkMode
	 *            0:展示 1:选人
	 * @param listType
	 *            0:选人页面 1:联系人页面
	 */
	public ContactsAdapter2(Context context, Handler mhandler,
			String appPackage, int checkMode, int listType) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.appPackage = appPackage;
		handler = mhandler;

		// 群图标
		groupAvatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.showImageOnFail(R.drawable.othergroup_bg)
				.showStubImage(R.drawable.othergroup_bg)
				.showImageForEmptyUri(R.drawable.othergroup_bg).build();

		// 个人头像
		personAvatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();

		this.listType = listType;//0选人页面 1联系人页面
		this.checkMode = checkMode;//0显示 1选人
		userId = BaseApplication.getCurrentRole().getUserId();

		chatIcon = ImageUtil.changeDrawableColor(this.context,
				R.drawable.contact_msg_ico, UiConstants.blueColor);
		msgIcon = ImageUtil.changeDrawableColor(this.context,
				R.drawable.contact_smsg_ico, UiConstants.blueColor);
		phoneIcon = ImageUtil.changeDrawableColor(this.context,
				R.drawable.contact_tel_ico, UiConstants.blueColor);
		grayMsgIcon = ImageUtil.changeDrawableColor(this.context,
				R.drawable.contact_smsg_ico, UiConstants.grayColor);

	}

	/**
	 * The new mode is applied only to rows bound after this call, because getView reads the field
	 * each time it binds a row.
	 */
	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items shift in the
		// list.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ContactsInformation s = getItem(position);

		// A recycled row keeps the visibility, backgrounds and text that its previous contact
		// left. Any control that the branches below do not set carries over from that contact.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.group_contact_expadapter2, parent, false);
		}

		CircleImageView iconIv = (CircleImageView) convertView
				.findViewById(R.id.contacts_icon);
		ImageView contactsMsgIv = (ImageView) convertView
				.findViewById(R.id.contacts_msg);
		ImageView contactsChatIv = (ImageView) convertView
				.findViewById(R.id.contacts_chat);
		ImageView contactsPhoneIv = (ImageView) convertView
				.findViewById(R.id.contacts_phone);
		TextView contactsMsgTextView = (TextView) convertView
				.findViewById(R.id.contacts_msg_textview123);

		TextView nameTv = (TextView) convertView
				.findViewById(R.id.contactsName_tv);
		TextView stuNameTv = (TextView) convertView
				.findViewById(R.id.contactsStuName_tv);
		TextView moodTv = (TextView) convertView
				.findViewById(R.id.contactMoodState_tv);
		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.contacts_radioButton);
		TextView termTv = (TextView) convertView
				.findViewById(R.id.contactSort_tv);

		// The checkbox is only a display. Making it neither clickable nor focusable lets taps
		// reach the list row, so item clicks still fire.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);

		// 设置Tag
		contactsChatIv.setTag(s);
		// The click listeners read the contact back from these tags instead of holding it
		// themselves.
		contactsMsgIv.setTag(s);
		contactsPhoneIv.setTag(s);
		contactsMsgTextView.setTag(s);

		if (s.getXxtEnable() == 0) {
			contactsMsgIv.setBackgroundDrawable(grayMsgIcon);
			contactsMsgIv.setEnabled(false);
		} else {
			contactsMsgIv.setEnabled(true);
		}
		/*-----根据不同应用自定义--------*/
		// 身份 1:老师 2:家长 3：学生
		int type = s.getType();

		// 未开通的联系人短信按钮置灰不可用
		if (s.getXxtEnable() == 0) {
			contactsMsgIv.setBackgroundDrawable(grayMsgIcon);
			contactsMsgIv.setEnabled(false);
		} else {
			// This default background and enabled state hold for every package; the package
			// branches below may replace them.
			contactsMsgIv.setBackgroundDrawable(msgIcon);
			contactsMsgIv.setEnabled(true);
		}

		// Only the first matching package branch runs. An unmatched package name keeps the
		// defaults set above plus whatever a recycled row carried.
		if (appPackage.equals("cn.teltaren.xxt.guangdong")) {

			contactsChatIv.setBackgroundDrawable(chatIcon);
			contactsMsgIv.setBackgroundDrawable(msgIcon);
			contactsPhoneIv.setBackgroundDrawable(phoneIcon);

			// 通话按钮只在联系人页面显示
			if (listType == 1) {
				// Example: on the contact page (listType 1) a type-2 contact shows the phone
				// button and types 1 and 4 hide it. In the pick list the button is hidden for all
				// types.
				if (type == 1 || type == 4) {// 如果是老师不显示电话
					contactsPhoneIv.setVisibility(View.GONE);
				} else {
					contactsPhoneIv.setVisibility(View.VISIBLE);
				}
			} else {
				contactsPhoneIv.setVisibility(View.GONE);
			}

			/*-------短消息按钮手机短信和oa消息使用-------*/

			if (listType == 1) {
				if (type == 2 || type == 3) {// 学生和家长 显示短信
					contactsMsgIv.setVisibility(View.VISIBLE);
				} else if (type == 1) {// 老师根据是否开通oa控制按钮显示
					// For type-1 contacts the choice depends on the current user rather than the
					// contact: canUseOA equal to 1 shows the button.
					if (BaseApplication.getCurrentRole().getCanUseOA() == 1) {
						contactsMsgIv.setVisibility(View.VISIBLE);
					} else {
						contactsMsgIv.setVisibility(View.GONE);
					}
				} else if (type == 4) {
					contactsMsgIv.setVisibility(View.VISIBLE);
				}
			} else {
				contactsMsgIv.setVisibility(View.GONE);
			}

			/* 根据type控制按钮显示与否 */
			if (listType == 1) {
				if (type == 1 || type == 2 || type == 3) {

					contactsChatIv.setVisibility(View.VISIBLE);

				} else if (type == 4) {
					contactsChatIv.setVisibility(View.GONE);// 聊天按钮

				}
			} else {
				contactsChatIv.setVisibility(View.VISIBLE);// 聊天按钮
			}

			// This check overrides the earlier gray or enabled choice. When the current role's
			// isFreeArea is 1, the button stays blue and tappable even for a contact whose
			// XxtEnable is 0.
			if (s.getXxtEnable() == 0
					&& 1 != BaseApplication.getCurrentRole().getIsFreeArea()) {
				contactsMsgIv.setBackgroundDrawable(grayMsgIcon);
				contactsMsgIv.setEnabled(false);
			} else {
				contactsMsgIv.setBackgroundDrawable(msgIcon);
				contactsMsgIv.setEnabled(true);
			}

		}
		else if (appPackage.equals("cn.teltaren.xxt")) {
			if (listType == 1) {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsMsgIv.setVisibility(View.VISIBLE);
				contactsPhoneIv.setVisibility(View.VISIBLE);
			} else {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsMsgIv.setVisibility(View.GONE);
				contactsPhoneIv.setVisibility(View.GONE);
			}

		}
		else if (appPackage.equals("cn.teltaren.xxt.zhejiang")
				|| appPackage.equals("cn.teltaren.xxt.android.teacher")) {// 浙江

			contactsChatIv.setBackgroundDrawable(chatIcon);
			contactsMsgIv.setBackgroundDrawable(msgIcon);
			contactsPhoneIv.setBackgroundDrawable(phoneIcon);

			if (listType == 1) {

				contactsChatIv.setVisibility(View.VISIBLE);
				contactsMsgIv.setVisibility(View.VISIBLE);
				contactsPhoneIv.setVisibility(View.VISIBLE);

			} else {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsMsgIv.setVisibility(View.GONE);
				contactsPhoneIv.setVisibility(View.VISIBLE);
			}

		} else if (appPackage.equals("teltaren.xxt.gz")) {

			contactsChatIv.setBackgroundDrawable(chatIcon);
			contactsMsgIv.setBackgroundDrawable(msgIcon);
			contactsPhoneIv.setBackgroundDrawable(phoneIcon);

			// The helper sets the visibility of the three buttons from the contact. The block
			// below may then replace the message button's look.
			ContactsHelper.updateContactViewVisibility(s, contactsPhoneIv,
					contactsMsgIv, contactsChatIv);

			// 联系人页面中未开通的非老师显示分享按钮
			if (this.listType == 1) {
				if (type == 1) {

				} else {
					// On the contact page, a contact whose type is not 1 and whose XxtEnable is 0
					// gets the share background and an enabled, visible button. For users not of
					// type 2 or 3, ContactActionClickListener then sends its tap to the handler as
					// what=2.
					if (s.getXxtEnable() == 0) {
						contactsMsgIv
								.setBackgroundResource(R.drawable.gz_center_share);
						contactsMsgIv.setEnabled(true);
						contactsMsgIv.setVisibility(View.VISIBLE);
					}
				}
			}

		} else if (appPackage.equals("com.kuaike.app")) {
			contactsChatIv.setBackgroundDrawable(chatIcon);
			contactsMsgIv.setBackgroundDrawable(msgIcon);
			contactsPhoneIv.setBackgroundDrawable(phoneIcon);

			if (listType == 1) {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsPhoneIv.setVisibility(View.VISIBLE);
				if (type == 1) {
					contactsMsgIv.setVisibility(View.VISIBLE);
					contactsMsgTextView.setVisibility(View.GONE);

				} else {
					contactsMsgIv.setVisibility(View.GONE);
					// Rows whose type is not 1 show an online label or a red invite text in place
					// of the message icon.
					bindOnlineStatus(s, contactsMsgTextView);
				}
			} else {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsMsgIv.setVisibility(View.GONE);
				contactsPhoneIv.setVisibility(View.GONE);

				if (type != 1) {
					bindOnlineStatus(s, contactsMsgTextView);
				} else {
					contactsMsgTextView.setVisibility(View.GONE);
				}
			}
		} else if (appPackage.equals("cn.qtong.xxt.shandong")
				|| appPackage.equals("cn.teltaren.xxt.hebei")) {
			contactsChatIv.setBackgroundDrawable(chatIcon);
			contactsMsgIv.setBackgroundDrawable(msgIcon);
			contactsPhoneIv.setBackgroundDrawable(phoneIcon);

			if (listType == 1) {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsPhoneIv.setVisibility(View.VISIBLE);
				if (type == 1) {
					contactsMsgIv.setVisibility(View.VISIBLE);
					contactsMsgTextView.setVisibility(View.GONE);

				} else {
					contactsMsgIv.setVisibility(View.GONE);
					// Here the invite text depends only on XxtEnable being 0, with no online
					// status check as in the previous branch.
					if (s.getXxtEnable() == 0) {
						contactsMsgTextView.setText("邀请");
						contactsMsgTextView.setVisibility(View.VISIBLE);
					} else {
						contactsMsgTextView.setVisibility(View.GONE);
					}

				}
			} else {
				contactsChatIv.setVisibility(View.VISIBLE);
				contactsMsgIv.setVisibility(View.GONE);
				contactsPhoneIv.setVisibility(View.GONE);
				contactsMsgTextView.setVisibility(View.GONE);
			}

			contactsMsgTextView.setVisibility(View.GONE);
			contactsMsgIv.setVisibility(View.GONE);
		}

		// 邀请按钮点击事件
		contactsMsgTextView.setOnClickListener(new ContactInviteClickListener(
				this));
		// 拨打电话
		contactsPhoneIv.setOnClickListener(new ContactCallListener(context, s));
		// 短信点击事件
		contactsMsgIv.setOnClickListener(new ContactActionClickListener(this));
		// 聊天点击事件
		contactsChatIv
				.setOnClickListener(new PersonContactsClickListener(
						context, s));

		/*--------------联系人头像---------------*/
		String thumbUrl = s.getAvatarThumb();
		// Types 20 and 21 are group rows and get the group placeholder. Other rows load the
		// thumbnail only when it is non-empty and passes UIUtil.isValidUrl.
		if ((s.getType() != 20 && s.getType() != 21)) {
			if (!StringUtil.isEmpty(thumbUrl) && UIUtil.isValidUrl(thumbUrl)) {
				imageLoader.displayImage(thumbUrl, iconIv,
						personAvatarOptions);
			} else {
				// Clearing the bitmap and background first keeps a recycled row from briefly
				// showing the previous contact's picture. The loader then gets the non-URL "yy"
				// together with the placeholder options instead of a real address.
				iconIv.setImageBitmap(null);
				iconIv.setBackgroundDrawable(null);
				imageLoader.displayImage("yy", iconIv, personAvatarOptions);
			}
		} else {// 如果是班级群或者群组显示班级群或者群组图标
			iconIv.setImageBitmap(null);
			iconIv.setBackgroundDrawable(null);

			imageLoader.displayImage("yy", iconIv, groupAvatarOptions);
		}
		/*--------------联系人头像end---------------*/

		/* 个性签名、图标、昵称、学生姓名 */
		moodTv.setText(s.getSignature());
		moodTv.setVisibility(View.GONE);
		nameTv.setText(s.getName());
		if ((s.getType() == 2)) {// 家长显示孩子姓名
			stuNameTv.setText(s.getStuName());
			stuNameTv.setVisibility(View.VISIBLE);
		} else {
			// The student name is set even when it is hidden, so a recycled row's old text is
			// always replaced.
			stuNameTv.setText(s.getStuName());
			stuNameTv.setVisibility(View.GONE);
		}
		/* 个性签名、图标、昵称、学生姓名 end */

		/* 身份 */
		int t = s.getType();
		// Group rows reuse the student-name line for the member count taken from getStudentId, so
		// a count of 35 shows "(35人)", and their action buttons are hidden.
		if (t == 1) {
			termTv.setText("老师");
		} else if (t == 2) {
			termTv.setText("家长");
		} else if (t == 3) {
			termTv.setText("学生");
		} else if (t == 4) {
			termTv.setText("");
		} else if (t == 20) {
			termTv.setText("班级群");
			checkBox.setVisibility(View.VISIBLE);
			stuNameTv.setText("(" + s.getStudentId() + "人)");
			stuNameTv.setVisibility(View.VISIBLE);
			contactsPhoneIv.setVisibility(View.GONE);
			contactsChatIv.setVisibility(View.GONE);
			contactsMsgIv.setVisibility(View.GONE);

		} else if (t == 21) {
			termTv.setText("群组");
			checkBox.setVisibility(View.VISIBLE);
			stuNameTv.setText("(" + s.getStudentId() + "人)");
			stuNameTv.setVisibility(View.VISIBLE);
			contactsPhoneIv.setVisibility(View.GONE);
			contactsChatIv.setVisibility(View.GONE);
			contactsMsgIv.setVisibility(View.GONE);

		}
		/*-----非选择联系人模式隐藏选择框---*/
		if (this.checkMode == 0) {
			checkBox.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			contactsPhoneIv.setVisibility(View.GONE);
			contactsChatIv.setVisibility(View.GONE);
			contactsMsgIv.setVisibility(View.GONE);
			contactsMsgTextView.setVisibility(View.GONE);
			if (s.isCheck()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
		// 本人隐藏操作按钮
		if (s.getId() == this.userId && s.getType() == this.listType) {
			contactsMsgTextView.setVisibility(View.GONE);
			contactsPhoneIv.setVisibility(View.GONE);
			contactsChatIv.setVisibility(View.GONE);
			contactsMsgIv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * An onlineStatus of 1 shows "在线" in the online color with the text disabled, so taps do
	 * nothing. Any other value shows a red, enabled "邀请" text whose tap reaches
	 * ContactInviteClickListener.
	 */
	private void bindOnlineStatus(final ContactsInformation contactsInfo,
			TextView contactsMsgTextView) {
		if (contactsInfo.getOnlineStatus() == 1) {// 在线
			contactsMsgTextView.setText("在线");
			contactsMsgTextView.setTextColor(context.getResources().getColor(
					R.color.online_text_color));
			contactsMsgTextView.setEnabled(false);
		} else {
			contactsMsgTextView.setText("邀请");
			contactsMsgTextView.setTextColor(context.getResources().getColor(
					R.color.red));
			contactsMsgTextView.setEnabled(true);
		}
		contactsMsgTextView.setVisibility(View.VISIBLE);
	}

}
