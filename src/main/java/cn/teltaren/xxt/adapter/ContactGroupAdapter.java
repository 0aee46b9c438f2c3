/*
 * Binds ContactsGroupDetails entries to contact rows that show a name, a count line and a type
 * icon. The constructor tints each of four icons twice, blue and light blue, and getView reuses
 * these drawables instead of tinting per row. The package set through setClientPackage picks the
 * set: guangdong and gz get blue, zhejiang and android.teacher get light blue, and any other
 * package gets the plain resources. setClientPackage must run before rows of types 1, 2, 20, 21,
 * 22 or 24 are drawn.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.broadcast.UiConstants;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 　群组adapter
 */
public class ContactGroupAdapter extends BaseAdapter{

	private  Context context;
	
	private List<ContactsGroupDetails> contacts = null;
	private String clientPackage;
	
	/**
	 * Blue-tinted icons are built once in the constructor. The teacher branch falls back to the
	 * plain resource when its drawable is null.
	 */
	private BitmapDrawable publicIconPrimary;
    private BitmapDrawable teacherIconPrimary;
    private BitmapDrawable personIconPrimary;
    private BitmapDrawable  discussionIconPrimary;
    
    /**
     * Light-blue icons are used by the zhejiang and android.teacher packages, and each use falls
     * back to the plain resource when the drawable is null.
     */
    private BitmapDrawable publicIconSecondary;
    private BitmapDrawable teacherIconSecondary;
    private BitmapDrawable personIconSecondary;
    private BitmapDrawable  discussionIconSecondary;
	
	/**
	 * All eight tints are done here, so building the adapter costs the image work and drawing a
	 * row costs none.
	 */
	public ContactGroupAdapter(Context context,List<ContactsGroupDetails> contacts){
		this.context = context;
		this.contacts = contacts;

        teacherIconPrimary = ImageUtil.changeDrawableColor(context, R.drawable.teacher_contacts_icon, UiConstants.blueColor);
        teacherIconSecondary = ImageUtil.changeDrawableColor(context, R.drawable.teacher_contacts_icon, UiConstants.lightBlueColor);

        personIconPrimary =  ImageUtil.changeDrawableColor(context, R.drawable.person_contacts_icon, UiConstants.blueColor);
        personIconSecondary =  ImageUtil.changeDrawableColor(context, R.drawable.person_contacts_icon, UiConstants.lightBlueColor);


        discussionIconPrimary =  ImageUtil.changeDrawableColor(context, R.drawable.discussion_group_icon, UiConstants.blueColor);
        discussionIconSecondary =  ImageUtil.changeDrawableColor(context, R.drawable.discussion_group_icon, UiConstants.lightBlueColor);


        publicIconPrimary =  ImageUtil.changeDrawableColor(context, R.drawable.public_account_icon, UiConstants.blueColor);
        publicIconSecondary =  ImageUtil.changeDrawableColor(context, R.drawable.public_account_icon, UiConstants.lightBlueColor);
	}
	
	/**
	 * 指定当前程序的包名
	 * @param packagename 包名
	 */
	public void setClientPackage(String packagename){
	    this.clientPackage = packagename;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsGroupDetails resLis = contacts.get(position);    
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView number = (TextView) convertView.findViewById(R.id.nameNumber);
		ImageView headicon = (ImageView) convertView.findViewById(R.id.contacts_icon);
		int type = resLis.getGroupType();
		// This is the default count text. For example, number 5 and name A give "5位A". Group types
		// overwrite it, and types 22 and 24 clear it.
		number.setText(resLis.getGroupNumber()+"位"+resLis.getGroupName());
		
		// Types 1 and 2 are teachers and parents, 20 and 21 are groups, 22 is a public account and
		// 24 is a discussion group. Any other type keeps the recycled row's icon.
		if (type == 1) {
			//Primary 类型   
			if (clientPackage.equals("cn.teltaren.xxt.guangdong") || clientPackage.equals("teltaren.xxt.gz")) {
            	if (teacherIconPrimary != null) headicon.setBackgroundDrawable(teacherIconPrimary);
            	else headicon.setBackgroundResource(R.drawable.teacher_contacts_icon);
                
            }else if(clientPackage.equals("cn.teltaren.xxt.zhejiang") || clientPackage.equals("cn.teltaren.xxt.android.teacher")){
            	//secondary类型
                if (teacherIconSecondary != null) headicon.setBackgroundDrawable(teacherIconSecondary); 
                else headicon.setBackgroundResource(R.drawable.teacher_contacts_icon);
            }else {
                 headicon.setBackgroundResource(R.drawable.teacher_contacts_icon);
            }
		} else if (type == 2) {
			//　家长
			if (clientPackage.equals("cn.teltaren.xxt.guangdong") || clientPackage.equals("teltaren.xxt.gz")) {
			     headicon.setBackgroundDrawable(personIconPrimary);
            }else if (clientPackage.equals("cn.teltaren.xxt.zhejiang") || clientPackage.equals("cn.teltaren.xxt.android.teacher")) {
                 if ( personIconSecondary != null) headicon.setBackgroundDrawable(personIconSecondary); 
                 else  headicon.setBackgroundResource(R.drawable.person_contacts_icon);
            }else { 
                 headicon.setBackgroundResource(R.drawable.person_contacts_icon);
            }
		} else if (type == 20 || type == 21) {
			//　群
			number.setText(resLis.getGroupNumber()+"个"+resLis.getGroupName());
			
			if (clientPackage.equals("cn.teltaren.xxt.guangdong") || clientPackage.equals("teltaren.xxt.gz")) {
                headicon.setBackgroundDrawable(discussionIconPrimary);
            }else if (clientPackage.equals("cn.teltaren.xxt.zhejiang") || clientPackage.equals("cn.teltaren.xxt.android.teacher")) {
                 if (discussionIconSecondary != null) headicon.setBackgroundDrawable(discussionIconSecondary); 
                 else  headicon.setBackgroundResource(R.drawable.discussion_group_icon);
            }else {
            	headicon.setBackgroundResource(R.drawable.discussion_group_icon);}
		}else if (type == 22) {
			//公众号
			
			if (clientPackage.equals("cn.teltaren.xxt.guangdong") || clientPackage.equals("teltaren.xxt.gz")) {
                headicon.setBackgroundDrawable(publicIconPrimary);
            }else if (clientPackage.equals("cn.teltaren.xxt.zhejiang") || clientPackage.equals("cn.teltaren.xxt.android.teacher")) {
                 if (publicIconSecondary != null) headicon.setBackgroundDrawable(publicIconSecondary); 
                 else  headicon.setBackgroundResource(R.drawable.public_account_icon);
            }else { 
            	headicon.setBackgroundResource(R.drawable.public_account_icon);}
			// Public-account rows show no count line.
			number.setText("");	
		}else if(type == 24){
			//讨论组
			if (clientPackage.equals("cn.teltaren.xxt.guangdong")) {
				 // Type 24 uses the tinted icon only for cn.teltaren.xxt.guangdong. Other packages
				 // get the untinted resource.
				 headicon.setBackgroundDrawable(discussionIconPrimary);
				} else {
				 headicon.setBackgroundResource(R.drawable.discussion_group_icon);
				}
			 // Discussion-group rows also show no count line.
			 number.setText("");	
		}		
		// The name is set last, for every type.
		name.setText(resLis.getGroupName());	
		return convertView;
	}

}
