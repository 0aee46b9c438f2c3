/*
 * Renders contact rows with an avatar, names, a signature, a type label, a checkbox and three
 * action icons for chat, message and phone. getView sets icon visibility in layers, and each later
 * step overrides the ones before it. First come the client package, viewer role and contact type,
 * then group types hide every action, and last the selection mode hides them again and shows the
 * checkbox. Each action icon is tagged with the row's ContactsInformation and gets a fresh
 * listener that reads this adapter's context, package and handler. Avatars load through the
 * inherited image loader, with separate placeholders for groups and people.
 */
package cn.teltaren.xxt.adapter;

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
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

/**
 * 联系人详细信息适配器
 */
public class ContactsInformationAdapter extends BaseListAdapter<ContactsInformation>{
	private LayoutInflater inflater;
	/**
	 * These fields are package-private so PhoneClickListener and SmsClickListener can read the
	 * context, package and handler.
	 */
	Context context;
	String clientPackage;
	Handler handler;
	/**
	 * Group avatars fall back to the group background and person avatars to the face image,
	 * whether the load fails, is still loading or has an empty URI.
	 */
	private DisplayImageOptions groupOptions;
	private DisplayImageOptions personOptions;

	/***
	 * 联系人选择模式  0：不选择  1选中
	 */
	private int selectMode;
	
	/**
	 * Role 1 is the teacher role. In the guangdong package it unlocks messaging, plus phoning for
	 * parent contacts. In the base package it shows all three actions.
	 */
	private int role;
	
    /**
     * A value of 2 hides the sort label whatever the item's showSort flag says.
     */
    private int sortMode;

	public ContactsInformationAdapter(Context context,Handler handler,String clientPackage, int selectMode,int role) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.clientPackage = clientPackage;
		this.handler = handler;
		groupOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.othergroup_bg)
				.showStubImage(R.drawable.othergroup_bg)
				.showImageForEmptyUri(R.drawable.othergroup_bg).build();
		personOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
		this.role = role;
		this.selectMode = selectMode;
	}
	
	public void setSelectMode(int selectMode){
		this.selectMode = selectMode;
	}
	
	
	public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }


    public static class ViewHolder {
		CircleImageView avatar;
		TextView nameView;
		TextView stuNameView;
		CheckBox checkBox;
		ContactsInformation item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactsInformation item = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_contact_expadapter, parent,false);
		}
		CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.contacts_icon);
		ImageView contacts_msg = (ImageView) convertView.findViewById(R.id.contacts_msg);
		ImageView contacts_chat = (ImageView) convertView.findViewById(R.id.contacts_chat);
		ImageView contacts_phone = (ImageView) convertView.findViewById(R.id.contacts_phone);
		TextView nameView = (TextView) convertView.findViewById(R.id.contactsName_tv);
		TextView stuNameView = (TextView) convertView.findViewById(R.id.contactsStuName_tv);
		TextView signature = (TextView) convertView.findViewById(R.id.contactMoodState_tv);
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.contacts_radioButton);
		TextView sort = (TextView) convertView.findViewById(R.id.contactSort_tv);
		// The checkbox takes neither clicks nor focus, so taps reach the list row and the box only
		// mirrors item.isCheck().
		checkBox.setClickable(false);
		checkBox.setFocusable(false);

		
		// Each icon carries the row's item, so a shared listener class knows which contact was
		// tapped.
		contacts_chat.setTag(item);
		contacts_msg.setTag(item);
		contacts_phone.setTag(item);
		
		int type = item.getType();
		
		// Only the guangdong branch tints the action icons blue; the other packages keep the
		// layout's backgrounds.
		if (clientPackage.equals("cn.teltaren.xxt.guangdong") ) {
		    contacts_chat.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_msg_ico, UiConstants.blueColor));
		    contacts_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_smsg_ico, UiConstants.blueColor));
		    contacts_phone.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_tel_ico, UiConstants.blueColor));
		    contacts_chat.setVisibility(View.VISIBLE);
		    
		    //拨打电话的限制。教师可以拨打家长，家长没有此权限
		    if(role == 1 && type == 2){
			    contacts_phone.setVisibility(View.VISIBLE);
		    }else{
		    	contacts_phone.setVisibility(View.GONE);
		    }
		    
		    if(role ==1 ){
		    	//老师可以发消息
		    	contacts_msg.setVisibility(View.VISIBLE);
		 	}else{
		 		contacts_msg.setVisibility(View.GONE);
		 	}
		}else if(clientPackage.equals("cn.teltaren.xxt")) {
			// Teachers see all three actions. Other viewers see all three only for teacher
			// contacts (type 1) and otherwise only chat.
			if(role == 1 ){
		    	//老师可以发消息
		    	contacts_chat.setVisibility(View.VISIBLE);
		    	contacts_msg.setVisibility(View.VISIBLE);
			    contacts_phone.setVisibility(View.VISIBLE);
		 	}else{
		 		if(type==1){
		 			contacts_chat.setVisibility(View.VISIBLE);
		 			contacts_msg.setVisibility(View.VISIBLE);
		 			contacts_phone.setVisibility(View.VISIBLE);
		 		}else{
		 			contacts_chat.setVisibility(View.VISIBLE);
		 			contacts_msg.setVisibility(View.GONE);
		 			contacts_phone.setVisibility(View.GONE);
		 		}
		 	}
		}
		else if(clientPackage.equals("cn.teltaren.xxt.zhejiang") || clientPackage.equals("cn.teltaren.xxt.android.teacher")) {
			// The zhejiang and android.teacher packages decide by contact type alone and ignore
			// the role.
			if(type==1){
				//老师
				contacts_chat.setVisibility(View.VISIBLE);
				contacts_msg.setVisibility(View.VISIBLE);
				contacts_phone.setVisibility(View.VISIBLE);
		 			
			}else{
				//家长学生
				contacts_chat.setVisibility(View.VISIBLE);
				contacts_msg.setVisibility(View.GONE);
				contacts_phone.setVisibility(View.GONE);
		 	}
		}
		
		// New listeners are made on every bind; each reads the contact from the tapped view's tag,
		// not from this position.
		contacts_phone.setOnClickListener(new PhoneClickListener(this));
		contacts_msg.setOnClickListener(new SmsClickListener(this));
		contacts_chat.setOnClickListener(new ContactProfileClickListener(this));
		signature.setText(item.getSignature());
		
		nameView.setText(item.getName());
		// Parents (type 2) show the student name in brackets, such as "(Li)". For other types the
		// view is hidden, although the text is still set.
		if(item.getType() == 2){
			stuNameView.setText("("+item.getStuName()+")");
			stuNameView.setVisibility(View.VISIBLE);
		}else{
			stuNameView.setText(item.getStuName());
			stuNameView.setVisibility(View.GONE);
		}
		if (item.isShowSort()) {
		    sort.setVisibility(View.VISIBLE);
		}else {
		    sort.setVisibility(View.GONE);
		}
         // This check runs after the showSort check, so sort mode 2 always wins.
         if (sortMode == 2) {
             sort.setVisibility(View.GONE);
         }
		// 详情头像加载
		int contactType = item.getType();
		String avatarUrl = item.getAvatarThumb();
		// An avatar loads only when the URL is non-empty and passes UIUtil.isValidUrl; otherwise a
		// fixed placeholder is set directly.
		if (!StringUtil.isEmpty(avatarUrl) && UIUtil.isValidUrl(avatarUrl)) {
			if( contactType == 21 || contactType == 20 ){
				// Clearing the bitmap and background first keeps a recycled row from showing its
				// previous avatar while the load runs.
				avatar.setImageBitmap(null);
				avatar.setBackgroundDrawable(null);
				
				imageLoader.displayImage("yyyy", avatar,
						groupOptions);
			}  else{
			  imageLoader.displayImage(avatarUrl, avatar,
					personOptions);
		    }
		}else if (contactType == 21 || contactType == 20 ) {
			
			avatar.setImageResource(R.drawable.othergroup_bg);
		}else{
			avatar.setImageResource(R.drawable.person_face_img);
		}
		
		// The label is chosen by type: 1 is teacher, 2 parent, 3 student, and 20 or 21 group.
		// Other types keep the recycled row's label.
		if(contactType == 1){
			sort.setText("老师");
		}else if(contactType == 2){
			sort.setText("家长");
		}else if(contactType == 3){
			sort.setText("学生");
		}else if(contactType == 21 || contactType == 20){
			sort.setText("群组");
			checkBox.setVisibility(View.VISIBLE);
			// For groups, getStudentId fills the member-count slot, so a value of 8 shows "(8人)".
			// All actions are hidden.
			stuNameView.setText("("+item.getStudentId()+"人)");
			stuNameView.setVisibility(View.VISIBLE);
			contacts_phone.setVisibility(View.GONE);
			contacts_chat.setVisibility(View.GONE);
			contacts_msg.setVisibility(View.GONE);
		}
		
		//不给屏蔽用户发短信
		if(item.getXxtEnable()==0){
			// A contact with xxtEnable 0 gets a gray, disabled message icon.
			contacts_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.contact_smsg_ico, UiConstants.grayColor));
			contacts_msg.setEnabled(false);
		}else{
			// The icon is re-enabled explicitly because a recycled row may have been disabled
			// before.
			contacts_msg.setEnabled(true);
		}
		
		
		// This runs last and overrides everything above. Mode 0 hides the checkbox even for
		// groups; any other mode hides all three actions and sets the box from item.isCheck().
		if (selectMode == 0) {
			checkBox.setVisibility(View.GONE);
		}else{
			//设置选中和未选中
			checkBox.setVisibility(View.VISIBLE);
			contacts_phone.setVisibility(View.GONE);
			contacts_chat.setVisibility(View.GONE);
			contacts_msg.setVisibility(View.GONE);
			if (item.isCheck()) {
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
		}
		return convertView;
	}
}
