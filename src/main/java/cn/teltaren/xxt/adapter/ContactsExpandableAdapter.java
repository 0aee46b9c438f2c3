/*
 * Fills an animated expandable list with contact groups and their contacts. Group headers show the
 * name, an expand arrow and the contact count; child rows show avatar, name, signature, an
 * optional student name and sort label, plus chat, SMS and phone icons. Icon visibility is worked
 * out per row from the package name, mode, contact type, selection mode and whether the contact is
 * the current user. Icons and the group checkbox store their bean in the view tag, and the
 * listener classes read it back and act through this adapter's activity, handler and package name.
 * setGroups and setAppPackage must be called before the list is shown.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ContactsParentActivity;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.teltaren.xxt.R;

public class ContactsExpandableAdapter extends AnimatedExpandable4AttendanceListView.AnimatedExpandableAdapter {
    /**
     * Each group holds its own contact list, which may be null; this list itself must be set
     * before the list view asks for counts.
     */
    private List<ContactsGroups> groups;
    Handler handler;
    private LayoutInflater inflater;
    /**
     * Cast from the constructor's context; the click listeners start activities and call
     * toggleGroup through it.
     */
    ContactsParentActivity activity;
    private ImageLoader imageLoader=ImageLoader.getInstance();

    /**
     * 0 shows the action icons and hides checkboxes; any other value shows checkboxes and hides
     * the icons.
     */
    private int selectMode;
    /**
     * Must be set before any child row is drawn, because getRealChildView calls equals on it and a
     * null value would throw; it picks both the icon rules and the click behaviour.
     */
    String appPackage;
    int mode;
    private DisplayImageOptions imageOptions;
    /**
     * The current role's user id, read once at construction; a row whose contact id equals it gets
     * no action icons.
     */
    int userId;

    /**
     * The context must be a ContactsParentActivity or the cast throws. The image options cache
     * avatars in memory and on disc and show the default face image while loading, on failure and
     * for an empty URI.
     */
    public ContactsExpandableAdapter(Context context,int selectMode,Handler handler){
    	this.activity=(ContactsParentActivity)context;
    	this.inflater=LayoutInflater.from(context);
    	this.selectMode=selectMode;
    	this.handler=handler;
    	userId=BaseApplication.getCurrentRole().getUserId();
    	imageOptions = new DisplayImageOptions.Builder()
    	.cacheInMemory()
    	.cacheOnDisc()
    	.showImageOnFail(R.drawable.person_face_img)
    	.showStubImage(R.drawable.person_face_img)
    	.showImageForEmptyUri(R.drawable.person_face_img)
    	.build();
    }
    
    public void setAppPackage(String appPackage){
    	this.appPackage=appPackage;
    }
    
    
    public void setMode(int mode){
    	this.mode=mode;
    }

    public void setGroups(List<ContactsGroups> groups) {
        this.groups = groups;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getContact(groupPosition,childPosition);
    }

    public ContactsInformation getContact(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getContactsGroupsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition,boolean isLastChild, final View convertView, ViewGroup parent) {
        ContactsInformation  contact=getContact(groupPosition,childPosition);
        View view=convertView;
        if(view==null){
            view=inflater.inflate(R.layout.group_contact_expadapter,parent,false);
        }
        CircleImageView iconIV=(CircleImageView)view.findViewById(R.id.contacts_icon);
        ImageView msmIV=(ImageView)view.findViewById(R.id.contacts_msg);
        ImageView chatIV=(ImageView)view.findViewById(R.id.contacts_chat);
        ImageView phoneIV=(ImageView)view.findViewById(R.id.contacts_phone);
        TextView nameTV=(TextView)view.findViewById(R.id.contactsName_tv);
        TextView stuNameTV=(TextView)view.findViewById(R.id.contactsStuName_tv);
        TextView moodStateTV=(TextView)view.findViewById(R.id.contactMoodState_tv);
        CheckBox selectRadioButton=(CheckBox)view.findViewById(R.id.contacts_radioButton);
        TextView contactSort=(TextView)view.findViewById(R.id.contactSort_tv);
        // The checkbox is neither clickable nor focusable so taps reach the row itself; a
        // focusable child in a list row would take the row's click.
        selectRadioButton.setClickable(false);
        selectRadioButton.setFocusable(false);
        // Each icon carries the contact as its tag, which the click listeners read back instead of
        // a position.
        chatIV.setTag(contact);
        msmIV.setTag(contact);
        phoneIV.setTag(contact);
        // An xxtEnable of 0 greys the SMS icon and disables it so it delivers no clicks; any other
        // value restores the normal icon and re-enables it.
        if(contact.getXxtEnable()==0){
        	msmIV.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_smsg_ico, UiConstants.grayColor));
        	msmIV.setEnabled(false);
        }else{
        	msmIV.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.contact_smsg_ico));
        	msmIV.setEnabled(true);
        }
        int type=contact.getType();
        //广东
        if(appPackage.equals("cn.teltaren.xxt.guangdong")){
        		chatIV.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_msg_ico, UiConstants.blueColor));
        		msmIV.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_smsg_ico, UiConstants.blueColor));
        		phoneIV.setBackgroundDrawable(ImageUtil.changeDrawableColor(activity, R.drawable.contact_tel_ico, UiConstants.blueColor));
        		chatIV.setVisibility(View.VISIBLE);
        		// For Guangdong, mode 1 shows SMS, and shows the phone icon only for type 2
        		// contacts. Other modes hide both. The chat icon is always shown here.
        		if(mode==1){
        			if(type==2){
            			phoneIV.setVisibility(View.VISIBLE);
            		}else{
            			phoneIV.setVisibility(View.GONE);
            		}
        			msmIV.setVisibility(View.VISIBLE);
        		}else{
        			phoneIV.setVisibility(View.GONE);
        			msmIV.setVisibility(View.GONE);
        		}
        		
        }else if(appPackage.equals("cn.teltaren.xxt")){
        	// Mode 1 shows all three icons; otherwise type 1 contacts keep all three and every
        	// other type keeps only chat.
        	if(mode==1){
    			chatIV.setVisibility(View.VISIBLE);
    			msmIV.setVisibility(View.VISIBLE);
    			phoneIV.setVisibility(View.VISIBLE);
    		}else{
    			if(type==1){
        			chatIV.setVisibility(View.VISIBLE);
        			msmIV.setVisibility(View.VISIBLE);
        			phoneIV.setVisibility(View.VISIBLE);
        		}else{
        			chatIV.setVisibility(View.VISIBLE);
        			msmIV.setVisibility(View.GONE);
        			phoneIV.setVisibility(View.GONE);
        		}
    		}
        }else if(appPackage.equals("cn.teltaren.xxt.zhejiang")||appPackage.equals("cn.teltaren.xxt.android.teacher")){
    		// Outside mode 1 both type branches give the same result: chat and phone shown, SMS
    		// hidden.
    		if(mode==1){
    			chatIV.setVisibility(View.VISIBLE);
    			msmIV.setVisibility(View.VISIBLE);
    			phoneIV.setVisibility(View.VISIBLE);
    		}else{
    			if(type==1){
        			chatIV.setVisibility(View.VISIBLE);
        			msmIV.setVisibility(View.GONE);
        			phoneIV.setVisibility(View.VISIBLE);
        		}else{
        			chatIV.setVisibility(View.VISIBLE);
        			msmIV.setVisibility(View.GONE);
        			phoneIV.setVisibility(View.VISIBLE);
        		}
    		}
    	}else if(appPackage.equals("teltaren.xxt.gz")){
    			// Visibility for this package is decided entirely by ContactsHelper from the
    			// contact.
    			ContactsHelper.updateContactViewVisibility(contact, phoneIV, msmIV, chatIV);
    	}
        
        // Fresh listeners are made on each bind; they hold only the adapter and read the contact
        // from the tag.
        phoneIV.setOnClickListener(new ContactPhoneClickListener(this));
        msmIV.setOnClickListener(new ContactSmsClickListener(this));
        chatIV.setOnClickListener(new ContactDetailClickListener(this));
        
        String url=contact.getAvatarThumb();
	    // The avatar is loaded only for a non-empty URL that UIUtil accepts; otherwise the image
	    // and background are cleared first so a recycled row does not keep the previous contact's
	    // face.
	    if (!StringUtil.isEmpty(url) && UIUtil.isValidUrl(url)) {
	         imageLoader.displayImage(url, iconIV,imageOptions);
	    }else {
	    	iconIV.setImageBitmap(null);
	        iconIV.setBackgroundDrawable(null);
	        imageLoader.displayImage("yy", iconIV,imageOptions);
	    }
        
        
        moodStateTV.setText(contact.getSignature());
        nameTV.setText(contact.getName());
        
       
        // Type 2 contacts show the student name in brackets, so a student name X becomes "(X)";
        // other types set the text but hide the view.
        if(contact.getType()==2){
        	stuNameTV.setText("("+contact.getStuName()+")");
        	stuNameTV.setVisibility(View.VISIBLE);
        }else{
        	stuNameTV.setText(contact.getStuName());
        	stuNameTV.setVisibility(View.GONE);
        }
        
        if(contact.isShowSort()){
        	contactSort.setVisibility(View.VISIBLE);
        	contactSort.setText(contact.getContactSort());
        }else{
        	contactSort.setVisibility(View.GONE);
        }
        
        // In selection mode the checked state mirrors the contact's isCheck flag and all action
        // icons are hidden, overriding the package rules above.
        if(selectMode==0){
        	selectRadioButton.setVisibility(View.GONE);
        }else{
        	selectRadioButton.setVisibility(View.VISIBLE);
        	phoneIV.setVisibility(View.GONE);
        	chatIV.setVisibility(View.GONE);
        	msmIV.setVisibility(View.GONE);
        	if(contact.isCheck()){
        		selectRadioButton.setChecked(true);
        	}else{
        		selectRadioButton.setChecked(false);
        	}
        }
        
        
        // 不能和自己聊天,呼叫自己,给自己发短信
        if(contact.getId()==userId){
			
			phoneIV.setVisibility(View.GONE);
			chatIV.setVisibility(View.GONE);
			msmIV.setVisibility(View.GONE);
		}
        
        return view;
    }




    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A group whose contact list is null counts as having 0 children instead of throwing.
        return groups.get(groupPosition).getContactsGroupsList()==null?0:groups.get(groupPosition).getContactsGroupsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getContactsGroup(groupPosition);
    }

    public ContactsGroups getContactsGroup(int groupPosition){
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
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
        ContactsGroups contactsGroups=getContactsGroup(groupPosition);
        View view=convertView;
        if(view==null){
            view=inflater.inflate(R.layout.attendance_group_contact_item,parent,false);
        }
        TextView name=(TextView)view.findViewById(R.id.groupName_tv);
        RelativeLayout groupsItemLayout=(RelativeLayout)view.findViewById(R.id.groupsitem_bg);
        CheckBox checkBox=(CheckBox)view.findViewById(R.id.group_radioButton);
        ImageView indicatorIV=(ImageView)view.findViewById(R.id.expand_group_indicator);
        TextView size=(TextView)view.findViewById(R.id.groupName_size);
        // The tag lets GroupCheckClickListener find the group without a position.
        checkBox.setTag(contactsGroups);
        
        if(isExpanded){
        	indicatorIV.setBackgroundResource(R.drawable.group_down_arrows_icon);
        }else{
        	indicatorIV.setBackgroundResource(R.drawable.group_right_arrows_icon);
        }
        name.setText(contactsGroups.getName());
        groupsItemLayout.setVisibility(View.VISIBLE);
        // A null list shows "(0)"; a list of 5 contacts shows "(5)".
        List gathers=contactsGroups.getContactsGroupsList();
        if(gathers==null){
        	size.setText("(0)");
        }else{
        	size.setText("("+gathers.size()+")");
        }
        if(selectMode==0){
        	checkBox.setVisibility(View.GONE);
        }else{
        	checkBox.setVisibility(View.VISIBLE);
        	if(contactsGroups.isCheckGroup()){
        		checkBox.setChecked(true);
        	}else{
        		checkBox.setChecked(false);
        	}
        }
        
        checkBox.setOnClickListener(new GroupCheckClickListener(this));
        checkBox.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
