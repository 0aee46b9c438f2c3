/*
 * Binds grouped contacts to an animated expandable list: setGroups supplies the data, getGroupView
 * draws each group header with its member count and optional checkbox, and getRealChildView draws
 * each contact row. Row buttons are tinted, shown, hidden and enabled by app flavor string, mode
 * and contact type, then overridden by checkMode and finally by the rule that the current user's
 * own row gets no actions. Each button carries its contact as a view tag, which the click
 * listeners read to call, message, chat or invite. Some taps are not handled here but posted to
 * the Handler given at construction, and group checkbox taps go to ContactsActivity.toggleGroup.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.listener.ContactCallListener;
import cn.teltaren.xxt.listener.PersonContactsClickListener;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ContactsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.teltaren.xxt.R;

public class ContactsAdapter3 extends AnimatedExpandableListView.GroupAdapter {

    private Context context;
    /**
     * Same object as context, cast at construction; used to start activities, read colors and,
     * through GroupCheckClickListener2, to reach toggleGroup.
     */
    ContactsActivity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One listener instance of each kind serves every row; each finds its contact through the view
     * tag, so the tags must be set again on every bind of a recycled row.
     */
    private MsgClickListener msgListener = new MsgClickListener();
    private ChatClickListener chatListener = new ChatClickListener();
    private PhoneClickListener phoneListener = new PhoneClickListener();
    private DisplayImageOptions displayOptions;

    /**
     * Compared against fixed package-like strings to pick per-flavor row layout and message
     * routing; it is dereferenced without a null check, so setAppFlavor must run before any child
     * row is bound or tapped.
     */
    String appFlavor;

    
    /**
     * Tested against 1 to choose which buttons a row shows, and compared with a contact's type to
     * detect the user's own row.
     */
    int mode;
    /**
     * Read once from the current role at construction, so a later role change is not reflected
     * here.
     */
    int userId;

    /**
     * Zero hides every checkbox; any other value shows checkboxes and hides the row action views.
     */
    private int checkMode = 0;
    /**
     * Receives message what=2 from the message button and what=3 from the invite label, each with
     * the contact as obj.
     */
    Handler handler;
    /**
     * Tinted icons are built once in the constructor and shared by every row instead of recolored
     * on each bind.
     */
    private BitmapDrawable contactMsgIcon;
    private BitmapDrawable smsIcon ,telIcon;
    private BitmapDrawable noShortPhoneIcon;
    /**
     * Gray variant used for contacts whose xxtEnable flag is 0.
     */
    private BitmapDrawable smsIconAlt;

    /**
     * Set only through setGroups; every accessor reads it without a null check, so it must be set
     * before the list asks for counts or views.
     */
    private List<ContactsGroups> groups;


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.getContactInfo(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getContactGroup(groupPosition);
    }

    /**
     * The context must be a ContactsActivity, otherwise the cast on the first line throws
     * ClassCastException.
     */
    public ContactsAdapter3(Context context, int checkMode, Handler handler) {
        activity = (ContactsActivity) context;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkMode = checkMode;
        this.handler = handler;
        userId = BaseApplication.getCurrentRole().getUserId();

        // Avatars are cached in memory and on disk; the default face image is shown while loading,
        // on failure and for an empty URI.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img)
                .showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img)
                .build();


        contactMsgIcon = ImageUtil.changeDrawableColor(activity, R.drawable.contact_msg_ico, UiConstants.blueColor);
        smsIcon = ImageUtil.changeDrawableColor(activity,R.drawable.contact_smsg_ico,UiConstants.blueColor);
        telIcon = ImageUtil.changeDrawableColor(activity,R.drawable.contact_tel_ico,UiConstants.blueColor);
        noShortPhoneIcon = ImageUtil.changeDrawableColor(activity, R.drawable.no_shortphone_ico, UiConstants.blueColor);


        // Same icon as smsIcon but gray, for contacts who cannot receive messages.
        smsIconAlt = ImageUtil.changeDrawableColor(activity,R.drawable.contact_smsg_ico,UiConstants.grayColor);

    }

    public void setAppFlavor(String appFlavor) {
        this.appFlavor = appFlavor;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setGroups(List<ContactsGroups> groups) {
        this.groups = groups;
    }


    /**
     * Returns null only when groups is empty; an out-of-range position with non-empty groups
     * throws instead.
     */
    public ContactsInformation getContactInfo(int groupPosition, int childPostion) {
        if (groups.size() > 0) {
            return groups.get(groupPosition).getContactsGroupsList().get(childPostion);
        }
        return null;
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds a row in stages, each able to override the one before: base message-button state from
     * xxtEnable, the flavor block, listeners and avatar, text fields, checkMode, and last the
     * own-row rule. Because convertView is recycled, a stage that skips a property leaves the
     * previous row's value showing.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ContactsInformation personContacts = getContactInfo(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_contact_expadapter2, parent, false);
        }


        CircleImageView itemIcon = (CircleImageView) convertView.findViewById(R.id.contacts_icon);
        ImageView itemMsgImg = (ImageView) convertView.findViewById(R.id.contacts_msg);
        ImageView itemChatImg = (ImageView) convertView.findViewById(R.id.contacts_chat);
        ImageView phoneImg =(ImageView) convertView.findViewById(R.id.contacts_phone);
        TextView inviteState = (TextView) convertView.findViewById(R.id.contacts_msg_textview123);
        TextView itemName = (TextView) convertView.findViewById(R.id.contactsName_tv);
        TextView  itemStuName = (TextView) convertView.findViewById(R.id.contactsStuName_tv);
        TextView itemMood = (TextView) convertView.findViewById(R.id.contactMoodState_tv);
        CheckBox itemCheckImg = (CheckBox) convertView.findViewById(R.id.contacts_radioButton);
        TextView itemSort = (TextView) convertView.findViewById(R.id.contactSort_tv);

        // Keeping the checkbox non-clickable and non-focusable lets the row itself take clicks;
        // its checked state is only copied from the contact on each bind.
        itemCheckImg.setClickable(false);
        itemCheckImg.setFocusable(false);

		  itemChatImg.setTag(personContacts);
        itemMsgImg.setTag(personContacts);
        phoneImg.setTag(personContacts);
        inviteState.setTag(personContacts);


        /** 未开通校信通的联系人，短信按钮置灰且不可点击 */

        if(personContacts.getXxtEnable()==0){
            // Gray and disabled when xxtEnable is 0, blue and enabled otherwise; most flavor
            // branches below set the background again but keep this enabled state.
            itemMsgImg.setBackgroundDrawable(smsIconAlt);
            itemMsgImg.setEnabled(false);
        }else{
            itemMsgImg.setBackgroundDrawable(smsIcon);
            itemMsgImg.setEnabled(true);

        }

        // Contact type values 1 to 4 drive the per-flavor branches; a type outside the tested
        // values keeps the visibility the recycled view already had.
        int contactType = personContacts.getType();

        // In mode 1 the phone is hidden for types 1 and 4, the message button shows for types 2, 3
        // and 4 and for type 1 only when the role's canUseOA is 1, and chat is hidden only for
        // type 4. In any other mode only chat shows.
        if(appFlavor.equals("cn.teltaren.xxt.guangdong")){

            itemChatImg.setBackgroundDrawable(contactMsgIcon);
            itemMsgImg.setBackgroundDrawable(personContacts.getXxtEnable()==0?smsIconAlt:smsIcon);
            phoneImg.setBackgroundDrawable(telIcon);


            if(mode == 1){
                if(contactType == 1||contactType==4){
                    phoneImg.setVisibility(View.GONE);
                }else{
                    phoneImg.setVisibility(View.VISIBLE);
                }
            }else{
                phoneImg.setVisibility(View.GONE);
            }


            if(mode == 1){
                if(contactType == 2||contactType==3){
                    itemMsgImg.setVisibility(View.VISIBLE);
                }else if(contactType == 1){
                    boolean canUseOA = BaseApplication.getCurrentRole().getCanUseOA()==1?true:false;
                    if(canUseOA){
                        itemMsgImg.setVisibility(View.VISIBLE);
                    }else{
                        itemMsgImg.setVisibility(View.GONE);
                    }
                }else if(contactType == 4){
                    itemMsgImg.setVisibility(View.VISIBLE);
                }

            }else{
                itemMsgImg.setVisibility(View.GONE);
            }


            if(mode == 1){
                if(contactType == 1){
                    itemChatImg.setVisibility(View.VISIBLE);
                }else if(contactType==4){
                    itemChatImg.setVisibility(View.GONE);
                }else if(contactType == 2||contactType==3){
                    itemChatImg.setVisibility(View.VISIBLE);
                }
            }else{
                itemChatImg.setVisibility(View.VISIBLE);
            }
        }else if(appFlavor.equals("cn.teltaren.xxt")){
            // Mode 1 shows all three buttons, any other mode only chat; icons are not replaced
            // here, so they keep the base message background and the layout's drawables.
            if(mode == 1){
                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.VISIBLE);
                phoneImg.setVisibility(View.VISIBLE);
            }else{
                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.GONE);
                phoneImg.setVisibility(View.GONE);
            }
        }else if(appFlavor.equals("cn.teltaren.xxt.zhejiang")){
            itemChatImg.setBackgroundDrawable(contactMsgIcon);
            itemMsgImg.setBackgroundDrawable(personContacts.getXxtEnable()==0?smsIconAlt:smsIcon);
            phoneImg.setBackgroundDrawable(telIcon);

            if(mode == 1){
                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.VISIBLE);
                phoneImg.setVisibility(View.VISIBLE);
            }else{

                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.GONE);
                phoneImg.setVisibility(View.VISIBLE);
            }
        }else if(appFlavor.equals("cn.teltaren.xxt.android.teacher")){

            itemChatImg.setBackgroundDrawable(contactMsgIcon);
            itemMsgImg.setBackgroundDrawable(personContacts.getXxtEnable()==0?smsIconAlt:smsIcon);
            phoneImg.setBackgroundDrawable(telIcon);

            if(mode == 1){
                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.VISIBLE);
                phoneImg.setVisibility(View.VISIBLE);

                if(personContacts.getType()==1){
                    if(!TextUtils.isEmpty(personContacts.getShortPhone())){
                        phoneImg.setBackgroundResource(R.drawable.contact_tel_ico);
                    }else{
                        phoneImg.setBackgroundResource(R.drawable.no_shortphone_ico);
                    }
                }else{
                    phoneImg.setBackgroundResource(R.drawable.contact_tel_ico);
                }

            }else{
                phoneImg.setBackgroundResource(R.drawable.contact_tel_ico);

                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.GONE);
                phoneImg.setVisibility(View.VISIBLE);



            }
        }else if(appFlavor.equals("teltaren.xxt.gz")){

            // ContactsHelper sets the three visibilities for this flavor from the contact before
            // the mode check below.
            itemChatImg.setBackgroundDrawable(contactMsgIcon);
            itemMsgImg.setBackgroundDrawable(personContacts.getXxtEnable()==0?smsIconAlt:smsIcon);
            phoneImg.setBackgroundDrawable(telIcon);


            ContactsHelper.updateContactViewVisibility(personContacts, phoneImg,itemMsgImg,itemChatImg);

            if(mode == 1){
                if(contactType == 1){


                }else{
                    // For mode 1 and a non-type-1 contact with xxtEnable 0, the message button is
                    // reused as a share icon, re-enabled and shown; tapping it makes
                    // MsgClickListener post what=2 to the handler instead of opening a compose
                    // screen.
                    if(personContacts.getXxtEnable()==0){
                            itemMsgImg.setBackgroundResource(R.drawable.gz_center_share);
                            itemMsgImg.setEnabled(true);
                            itemMsgImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else if(appFlavor.equals("com.kuaike.app")){
            itemChatImg.setBackgroundDrawable(contactMsgIcon);
            itemMsgImg.setBackgroundDrawable(personContacts.getXxtEnable()==0?smsIconAlt:smsIcon);
            phoneImg.setBackgroundDrawable(telIcon);
            if(mode == 1){
                itemChatImg.setVisibility(View.VISIBLE);
                phoneImg.setVisibility(View.VISIBLE);
                if(contactType == 1){
                    itemMsgImg.setVisibility(View.VISIBLE);
                    inviteState.setVisibility(View.GONE);
                }else{
                    itemMsgImg.setVisibility(View.GONE);
                    bindOnlineStatus(personContacts,inviteState);
                }
            }else{

                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.GONE);
                phoneImg.setVisibility(View.GONE);

                if(contactType == 1){
                    inviteState.setVisibility(View.GONE);
                }else{
                    bindOnlineStatus(personContacts,inviteState);
                }
            }
        }else if(appFlavor.equals("cn.qtong.xxt.shandong") || appFlavor.equals("cn.teltaren.xxt.hebei")){
            itemChatImg.setBackgroundDrawable(contactMsgIcon);
            itemMsgImg.setBackgroundDrawable(personContacts.getXxtEnable()==0?smsIconAlt:smsIcon);
            phoneImg.setBackgroundDrawable(telIcon);
            // In mode 1 a non-type-1 contact with xxtEnable 0 gets an invite label, other contacts
            // none.
            if(mode == 1){
                itemChatImg.setVisibility(View.VISIBLE);
                phoneImg.setVisibility(View.VISIBLE);
                if(contactType == 1){
                    itemMsgImg.setVisibility(View.VISIBLE);
                    inviteState.setVisibility(View.GONE);
                }else{
                    itemMsgImg.setVisibility(View.GONE);
                    if(personContacts.getXxtEnable()==0){
                        inviteState.setText("邀请");
                        inviteState.setVisibility(View.VISIBLE);
                    }else{
                        inviteState.setVisibility(View.GONE);
                    }
                }

            }else{
                itemChatImg.setVisibility(View.VISIBLE);
                itemMsgImg.setVisibility(View.GONE);
                phoneImg.setVisibility(View.GONE);
                inviteState.setVisibility(View.GONE);
            }
            // These two lines run after either mode branch, so for these two flavors the invite
            // label and message button end up hidden whatever the mode or contact.
            inviteState.setVisibility(View.GONE);
            itemMsgImg.setVisibility(View.GONE);
        }

        // A new invite listener is made on each bind, while the phone, message and chat listeners
        // are the shared instances.
        inviteState.setOnClickListener(new InviteClickListener(this));
        phoneImg.setOnClickListener(phoneListener);
        itemMsgImg.setOnClickListener(msgListener);
        itemChatImg.setOnClickListener(chatListener);

        String iconUrl =  personContacts.getAvatarThumb();
        // For an empty or invalid avatar URL, the recycled view's bitmap and background are
        // cleared first so a previous row's face does not stay visible; the loader then gets a
        // fixed string instead of iconUrl.
        if(StringUtil.isEmpty(iconUrl)||!UIUtil.isValidUrl(iconUrl)){
            itemIcon.setImageBitmap(null);
            itemIcon.setBackgroundDrawable(null);
            imageLoader.displayImage("yy",itemIcon,displayOptions);
        }else{
            imageLoader.displayImage(iconUrl,itemIcon,displayOptions);
        }

        // The signature text is still set, but the view is hidden on the next line.
        itemMood.setText(personContacts.getSignature());
		//不显示签名
        itemMood.setVisibility(View.GONE);
        itemName.setText(personContacts.getName());

        // The student name is shown only for type 2; the text is set for every type so the hidden
        // view never keeps stale text.
        if (personContacts.getType() == 2) {
            itemStuName.setText(personContacts.getStuName());
            itemStuName.setVisibility(View.VISIBLE);
        } else {
            itemStuName.setText(personContacts.getStuName());
            itemStuName.setVisibility(View.GONE);
        }

        /** 当联系人 首字母被展示*/
        if (personContacts.isShowSort()) {
            // The sort letter header is shown only on contacts flagged with isShowSort, so rows in
            // one letter section share one header.
            itemSort.setVisibility(View.VISIBLE);
            itemSort.setText(personContacts.getContactSort());
        } else {
            itemSort.setVisibility(View.GONE);
        }

        /** 不显示单选按钮*/
        if (checkMode == 0) {
            itemCheckImg.setVisibility(View.GONE);
        } else {
            // Any non-zero checkMode shows the checkbox and hides all four action views,
            // overriding the flavor block; the check state mirrors isCheck() each bind.
            itemCheckImg.setVisibility(View.VISIBLE);
            itemMsgImg.setVisibility(View.GONE);
            phoneImg.setVisibility(View.GONE);
            itemChatImg.setVisibility(View.GONE);
            inviteState.setVisibility(View.GONE);

            if (personContacts.isCheck()) {
                itemCheckImg.setChecked(true);
            } else {
                itemCheckImg.setChecked(false);
            }
        }
        /** 本人不现实电话，短信和聊天按钮*/
        if (personContacts.getId() == userId
                && personContacts.getType() == mode) {
            // A row counts as the user's own only when both id equals userId and contact type
            // equals mode, so the same id under another type still gets buttons. This runs last
            // and overrides every earlier visibility, including the invite label.
            inviteState.setVisibility(View.GONE);
            phoneImg.setVisibility(View.GONE);
            itemChatImg.setVisibility(View.GONE);
            itemMsgImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Online status 1 gives a disabled label in the online color; any other value gives a red,
     * enabled invite label. Either way the label is made visible, and its taps reach
     * InviteClickListener.
     */
    private void bindOnlineStatus(ContactsInformation personContacts,TextView inviteState){
        if(personContacts.getOnlineStatus()==1){
            inviteState.setText("在线");
            inviteState.setTextColor(activity.getResources().getColor(R.color.online_text_color));
            inviteState.setEnabled(false);
        }else{
            inviteState.setText("邀请");
            inviteState.setTextColor(activity.getResources().getColor(R.color.red));
            inviteState.setEnabled(true);
        }
        inviteState.setVisibility(View.VISIBLE);
    }


    /**
     * A group whose member list is null counts as having zero children.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getContactsGroupsList() == null ? 0
                : groups.get(groupPosition).getContactsGroupsList().size();

    }

    /**
     * No bounds check; an invalid position throws from List.get.
     */
    public ContactsGroups getContactGroup(int groupPosition) {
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

    /**
     * The header shows the group name and a count such as "(5)" for five members, or "(0)" when
     * the list is null; the arrow is down when expanded and right when collapsed. The checkbox is
     * hidden when checkMode is 0, otherwise it mirrors isCheckGroup().
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ContactsGroups groupInfo = groups.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_contact_item, parent, false);
        }
        TextView groupName = (TextView) convertView.findViewById(R.id.groupName_tv);
        RelativeLayout groupMain = (RelativeLayout) convertView
                .findViewById(R.id.groupsitem_bg);
        CheckBox groupCheck = (CheckBox) convertView.findViewById(R.id.group_radioButton);
        ImageView groupIndicaotr = (ImageView) convertView.findViewById(R.id.expand_group_indicator);
        TextView groupNameSize = (TextView) convertView.findViewById(R.id.groupName_size);
        // The group is stored as the checkbox tag so GroupCheckClickListener2 can hand it to the
        // activity.
        groupCheck.setTag(groupInfo);
        if (isExpanded) {
            groupIndicaotr.setBackgroundResource(R.drawable.group_down_arrows_icon);
        } else {
            groupIndicaotr.setBackgroundResource(R.drawable.group_right_arrows_icon);
        }

        groupName.setText(groupInfo.getName());
        groupMain.setVisibility(View.VISIBLE);
        List<ContactsInformation> contactsList = groupInfo
                .getContactsGroupsList();
        if (contactsList == null) {
            groupNameSize.setText("(0)");
        } else {
            groupNameSize.setText("(" + contactsList.size() + ")");
        }
        /** 不现实单选按钮*/
        if (checkMode == 0) {
            groupCheck.setVisibility(View.GONE);
        } else {
            groupCheck.setVisibility(View.VISIBLE);
            if (groupInfo.isCheckGroup()) {
                groupCheck.setChecked(true);
            } else {
                groupCheck.setChecked(false);
            }
        }
        groupCheck.setOnClickListener(new GroupCheckClickListener2(this));

        return convertView;
    }

    /**
     * Ids are positions, which shift whenever the groups list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** 电话按钮监听 **/
    private class PhoneClickListener implements View.OnClickListener {
        /**
         * Taps judged too quick by BtnClickUtils are dropped; otherwise the tagged contact goes to
         * ContactCallListener.callContact.
         */
        @Override
        public void onClick(View view) {
            // 防止重复点击
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            } else {
                ContactsInformation Contacts = (ContactsInformation) view.getTag();
                ContactCallListener.callContact(context, Contacts);
            }
        }
    }

    /** 私信按钮监听 **/
    private class MsgClickListener implements View.OnClickListener {
        /**
         * Routing order: roles with user type 2 or 3 open the system SMS composer addressed to the
         * contact's phone with an empty body, skipping all flavor logic. The gz flavor posts
         * what=2 for the share-icon rows set up in getRealChildView and otherwise opens
         * sendMsgAndSmsActivity. Other flavors pick a compose screen by flavor, and unmatched
         * flavors fall back to sendMsgAndSmsActivity. The contact travels as the personContacts
         * serializable extra.
         */
        @Override
        public void onClick(View view) {
            ContactsInformation Contacts = (ContactsInformation) view.getTag();


            if(BaseApplication.getCurrentRole().getUserType() == 2
                    ||BaseApplication.getCurrentRole().getUserType() == 3){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", Contacts.getPhone());
                intent.putExtra("sms_body", "");
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
                return;
            }


            if(appFlavor.equals("teltaren.xxt.gz")){
                if((mode == 1)&&(Contacts.getType() != 1) && Contacts.getXxtEnable()==0){
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = Contacts;
                    handler.sendMessage(msg);
                }else{
                    Bundle bMsg = new Bundle();
                    bMsg.putSerializable("personContacts",
                            Contacts);
                    ActivityLauncher.startActivity(
                            activity,
                            ActivityNames.sendMsgAndSmsActivity, bMsg);
                }
            }else{
                Bundle bMsg = new Bundle();
                bMsg.putSerializable("personContacts",
                        Contacts);
                if(appFlavor.equals("cn.teltaren.xxt.guangdong")
                        ||appFlavor.equals("com.kuaike.app")
                        ||appFlavor.equals("cn.qtong.xxt.shandong") || appFlavor.equals("cn.teltaren.xxt.hebei")){
                    ActivityLauncher.startActivity(
                            activity,
                            ActivityNames.teacherCreateMsgNotifyActivity, bMsg);
                }else if(appFlavor.equals("cn.teltaren.xxt")){
                    ActivityLauncher.startActivity(
                            activity,
                            ActivityNames.teacherCreateMsgNotifyActivityFJ, bMsg);
                }else{
                    ActivityLauncher.startActivity(
                            activity,
                            ActivityNames.sendMsgAndSmsActivity, bMsg);
                }
            }
        }
    }

    /** 聊天按钮监听 **/
    private class ChatClickListener implements View.OnClickListener {
        /**
         * Taps judged too quick by BtnClickUtils are dropped; otherwise the tagged contact is
         * opened through PersonContactsClickListener.
         */
        @Override
        public void onClick(View view) {
            // 防止重复点击
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            ContactsInformation Contacts = (ContactsInformation) view.getTag();
            PersonContactsClickListener.openPersonContacts(context, Contacts);
        }
    }
}
