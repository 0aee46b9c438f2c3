/*
 * Binds a flat list of ContactsInformation items, supplied through BaseListAdapter, to rows that
 * use the same layout as ClassContactsAdapter children. Each row picks its action icons from
 * appPackage, role and contact type, labels the contact by type, and shows an avatar either from a
 * default drawable or through the shared ImageLoader. Types 20 and 21 are drawn as groups, with a
 * count and no action icons. The icons carry the contact as tag for the ContactPhone, ContactSms
 * and ContactChat listeners, which read this adapter's context, handler and appPackage fields
 * directly.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

/**
 * 联系人列表
 */
public class ContactsAdapter extends BaseListAdapter<ContactsInformation> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    private int checkMode;
    private int role;
    /**
     * The stub, fail and empty-URI image is othergroup_bg. These options are used for type 20 and
     * 21 avatars.
     */
    private DisplayImageOptions groupImageOptions;
    private DisplayImageOptions personImageOptions;
    /**
     * Must be an Activity for the chat and in-app SMS listeners, because they cast it.
     */
    Context context;
    Handler handler;
    String appPackage;

    /**
     * mode 为 0 时隐藏勾选框，否则显示勾选框
     */
    public ContactsAdapter(Context context, Handler handle, String appPackage, int mode, int role) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.appPackage = appPackage;
        this.handler = handle;
        groupImageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.othergroup_bg).showStubImage(R.drawable.othergroup_bg)
                .showImageForEmptyUri(R.drawable.othergroup_bg).build();
        personImageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img).showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img).build();
        this.role = role;
        this.checkMode = mode;
    }

    /**
     * Takes effect on the next redraw. This setter does not notify the list itself.
     */
    public void setCheckMode(int mode) {
        this.checkMode = mode;
    }

    /**
     * 2 hides the sort label on every row. Other values leave the label to contact.isShowSort().
     */
    private int sortMode;

    public void setSortMode(int mode) {
        this.sortMode = mode;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactsInformation contact = getItem(position);

        ImageView contacts_phone, contacts_msg, contacts_chat;
        TextView names, stu_names, signature, sort;
        final CheckBox btn;
        CircleImageView avatar;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_contact_expadapter, parent, false);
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

        // Keeps the row, not the box, as the touch target, so list item clicks still arrive.
        btn.setClickable(false);
        btn.setFocusable(false);

        // The listeners read the contact from these tags when tapped.
        contacts_chat.setTag(contact);
        contacts_msg.setTag(contact);
        contacts_phone.setTag(contact);
        // Drops the grey a recycled row kept from a contact with messaging off.
        contacts_msg.setBackgroundDrawable(null);
        int type = contact.getType();

        if (appPackage.equals("cn.teltaren.xxt.guangdong")) {
            contacts_chat.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_msg_ico, UiConstants.blueColor));
            contacts_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_smsg_ico, UiConstants.blueColor));
            contacts_phone.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_tel_ico, UiConstants.blueColor));
            // In this branch the phone icon shows only when role 1 views a type 2 contact. The
            // message icon shows for any contact when role is 1, the chat icon for every contact.
            contacts_chat.setVisibility(View.VISIBLE);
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
            // cn.teltaren.xxt: role 1 sees every icon. Other roles see all three only for type 1
            // contacts and see just chat otherwise.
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

        } else if (appPackage.equals("cn.teltaren.xxt.zhejiang") || appPackage.equals("cn.teltaren.xxt.android.teacher")) {
            // Role is not consulted in this branch: type 1 shows all three icons, and any other
            // type shows only chat.
            if (type == 1) {//通讯录老师
                contacts_chat.setVisibility(View.VISIBLE);
                contacts_msg.setVisibility(View.VISIBLE);
                contacts_phone.setVisibility(View.VISIBLE);
            } else {//联系人
                contacts_chat.setVisibility(View.VISIBLE);
                contacts_msg.setVisibility(View.GONE);
                contacts_phone.setVisibility(View.GONE);
            }

        }


        // Fresh listeners are made on each bind. They take the contact from the tag at click time,
        // not from this bind.
        contacts_phone.setOnClickListener(new ContactPhoneClickListener(this));

        contacts_msg.setOnClickListener(new ContactSmsClickListener(this));

        contacts_chat.setOnClickListener(new ContactChatClickListener(this));

        signature.setText(contact.getSignature());
        names.setText(contact.getName());
        if (contact.getType() == 2) {
            stu_names.setText("(" + contact.getStuName() + ")");
            stu_names.setVisibility(View.VISIBLE);
        } else {
            stu_names.setText(contact.getStuName());
            stu_names.setVisibility(View.GONE);
        }

        // isShowSort sets the label's visibility first, then sortMode 2 forces it hidden. The
        // label text is chosen by type further down.
        if (contact.isShowSort()) {
            sort.setVisibility(View.VISIBLE);
        } else {
            sort.setVisibility(View.GONE);
        }
        if (sortMode == 2) {
            sort.setVisibility(View.GONE);
        }
        int type1 = contact.getType();
        String avatarThumb = contact.getAvatarThumb();
        // An empty or invalid thumb URL gets the group or person default image.
        if (StringUtil.isEmpty(avatarThumb) || !UIUtil.isValidUrl(avatarThumb)) {

            // Types 20 and 21 fall back to othergroup_bg and other types to person_face_img. Both
            // are set directly, without the loader.
            if (type1 == 21 || type1 == 20) {
                avatar.setImageResource(R.drawable.othergroup_bg);
            } else {
                avatar.setImageResource(R.drawable.person_face_img);
            }

        } else {
            if (type1 == 21 || type1 == 20) {
                // Clears the recycled view's bitmap and background before a group avatar loads.
                avatar.setImageBitmap(null);
                avatar.setBackgroundDrawable(null);
                imageLoader.displayImage(avatarThumb, avatar, groupImageOptions);
            } else {
                imageLoader.displayImage(avatarThumb, avatar,
                        personImageOptions);
            }
        }
        // Label text by type: 1 gets the teacher label, 2 parent, 3 student, and 20 or 21 group.
        if (type1 == 1) {
            sort.setText("老师");
        } else if (type1 == 2) {
            sort.setText("家长");
        } else if (type1 == 3) {
            sort.setText("学生");
        } else if (type1 == 21 || type1 == 20) {
            sort.setText("群组");
            // This checkbox survives only when checkMode is non-zero, because the check-mode block
            // below runs last.
            btn.setVisibility(View.VISIBLE);

            // For groups, the student-name slot shows getStudentId followed by 人; for example, 12
            // gives "(12人)". The action icons are hidden.
            stu_names.setText("(" + contact.getStudentId() + "人)");
            stu_names.setVisibility(View.VISIBLE);
            contacts_phone.setVisibility(View.GONE);
            contacts_chat.setVisibility(View.GONE);
            contacts_msg.setVisibility(View.GONE);
        }

        // This runs after the package branch so grey replaces a blue tint. The disabled icon
        // ignores taps.
        if (contact.getXxtEnable() == 0) {
            contacts_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_smsg_ico, UiConstants.grayColor));
            contacts_msg.setEnabled(false);

        } else {
            contacts_msg.setEnabled(true);
        }
        // This runs last, so check mode decides the final visibility of the checkbox and the
        // icons.
        if (checkMode == 0) {
            btn.setVisibility(View.GONE);
        } else {

            btn.setVisibility(View.VISIBLE);
            contacts_phone.setVisibility(View.GONE);
            contacts_chat.setVisibility(View.GONE);
            contacts_msg.setVisibility(View.GONE);

            if (contact.isCheck()) {
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }

        }
        return convertView;

    }


    /**
     * Holds a row's contact and its avatar, name, student-name and checkbox views.
     */
    public static class ViewHolder {
        ContactsInformation contact;
        CircleImageView avatar;
        TextView nameView;
        TextView stuNameView;
        CheckBox checkBox;
    }

}
