/*
 * Shows contacts as rows of name and round avatar, loading avatars through the Volley image loader
 * from RequestManager. The list arrives through setContacts, which turns null into an empty list
 * and refreshes the view. getCount and getItem read that list directly and it starts as null, so
 * setContacts is called before the adapter is shown.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsInfoAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<ContactsInformation> contacts;
	protected ImageLoader imageLoader = RequestManager.getImageLoader();
	private RelativeLayout.LayoutParams layoutParams;
	private int spacing;
	private int mode;
	
	public ContactsInfoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setMode(int mode){
			this.mode = mode;
	}
	
	public void setContacts(List<ContactsInformation> contacts) {
		if(contacts != null){
			this.contacts = contacts;
		}else{
			this.contacts = new ArrayList<ContactsInformation>();
		}
		notifyDataSetChanged();
	}
	
	public void setFlag(boolean flag) {
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contacts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view;
		if(arg1 == null){
			view = inflater.inflate(R.layout.contactsinfo_item, null);
			ContactItemHolder holder = new ContactItemHolder();
			view.setTag(holder);
		}else{
			view = arg1;
		}
		// The holder is read from the tag after either branch, and its two views are looked up
		// again on every bind rather than only when the row is inflated.
		ContactItemHolder holder = (ContactItemHolder)view.getTag();
		holder.nameText = (TextView)view.findViewById(R.id.contacts_info_item_text_id);
		holder.avatar = (CircleImageView)view.findViewById(R.id.contacts_info_item_image_id);
		holder.nameText.setText(contacts.get(arg0).getName());

		// The avatar is only loaded for a non-empty thumb that UIUtil accepts as a URL; otherwise
		// the avatar view is cleared.
		if(!StringUtil.isEmpty(contacts.get(arg0).getAvatarThumb()) && 
				UIUtil.isValidUrl(contacts.get(arg0).getAvatarThumb())){
			holder.avatar.setImageUrl(contacts.get(arg0).getAvatarThumb(), imageLoader);
		}else{
			// Passing a null URL clears the avatar, so a recycled row does not keep the image of
			// the contact it showed before.
			holder.avatar.setImageUrl(null, imageLoader);
		}
		return view;
	}
	
	/**
	 * Holds the name and avatar views of one row; it is created empty when the row is inflated and
	 * filled in getView.
	 */
	public final class ContactItemHolder {
		TextView nameText;
		CircleImageView avatar;
	}

}
