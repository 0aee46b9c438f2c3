/*
 * Lists contact groups as rows with a name, a count line and an icon picked by group type. Types 1
 * and 2 are teachers and parents, 20 and 21 discussion groups, and 22 a public account, as the
 * code's comments mark them. When appPackage equals one specific package name, the icon is
 * recoloured with UiConstants.blueColor through ImageUtil. setAppPackage must be called before
 * rows of these types are drawn, since each of those branches compares appPackage.
 */
package cn.teltaren.xxt.notice.adapter;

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

import cn.teltaren.xxt.R;

import java.util.List;

public class ContactsGroupAdapter extends BaseAdapter {

	private List<ContactsGroupDetails> contacts = null;
	private Context context;
	private String appPackage;

	/**
	 * The list is kept by reference and must not be null, since getCount, getItem and getView use
	 * it directly.
	 */
	public ContactsGroupAdapter(Context context, List<ContactsGroupDetails> groupDetails) {
		this.context = context;
		this.contacts = groupDetails;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsGroupDetails cgd = contacts.get(position);
		// Rows are reused without a holder, so the three views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_contact_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView number = (TextView) convertView.findViewById(R.id.nameNumber);
		ImageView icon = (ImageView) convertView.findViewById(R.id.contacts_icon);
		int type = cgd.getGroupType();
		// The default count line is the number, a classifier character and the name, e.g. 5 and
		// "A" give "5位A". Discussion groups swap in a different classifier and public accounts
		// clear the line.
		number.setText(cgd.getGroupNumber() + "位" + cgd.getGroupName());
		if (type == 1) {
			// 教师
			if(appPackage.equals("cn.teltaren.xxt.guangdong")){
				// Only the teacher branch falls back to the plain resource when recolouring
				// returns null.
				BitmapDrawable bd = ImageUtil.changeDrawableColor(context,R.drawable.teacher_contacts_icon, UiConstants.blueColor);
				if(bd!=null){
					icon.setBackgroundDrawable(bd);
				}else{
					icon.setBackgroundResource(R.drawable.teacher_contacts_icon);
				}
			}else{
				icon.setBackgroundResource(R.drawable.teacher_contacts_icon);
			}
		} else if (type == 2) {
			// 家长
			if(appPackage.equals("cn.teltaren.xxt.guangdong")){
				icon.setBackgroundDrawable(ImageUtil.changeDrawableColor(context,R.drawable.person_contacts_icon, UiConstants.blueColor));
			}else{
				icon.setBackgroundResource(R.drawable.person_contacts_icon);
			}
		}else if(type == 20||type ==21){
			//讨论组
			number.setText(cgd.getGroupNumber() + "个" + cgd.getGroupName());
			if(appPackage.equals("cn.teltaren.xxt.guangdong")){
				icon.setBackgroundDrawable(ImageUtil.changeDrawableColor(context,R.drawable.discussion_group_icon, UiConstants.blueColor));
			}else{
				icon.setBackgroundResource(R.drawable.discussion_group_icon);
			}
		}else if(type ==22){
			//公告账号
			if(appPackage.equals("cn.teltaren.xxt.guangdong")){
				icon.setBackgroundDrawable(ImageUtil.changeDrawableColor(context,R.drawable.public_account_icon, UiConstants.blueColor));
			}else{
				icon.setBackgroundResource(R.drawable.public_account_icon);
			}
			number.setText("");
		}
		
		name.setText(cgd.getGroupName());
		return convertView;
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
		return position;
	}
}
