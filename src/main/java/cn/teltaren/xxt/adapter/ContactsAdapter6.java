/*
 * Binds contacts to rows that show a circular avatar and a name. Avatar thumbnails load through
 * the imageLoader inherited from BaseListAdapter, using the shared avatar display options. Rows
 * are recycled through a ContactViewHolder kept in each row's tag. The contact list is held as
 * passed in, so its size and order drive getCount and getView.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

import java.util.List;

public class ContactsAdapter6 extends BaseListAdapter {

	static class ContactViewHolder {
		CircleImageView avatar;
		TextView nameView;
	}

	private List<ContactsInformation> contacts;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions displayOptions;

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public ContactsAdapter6(Context context, List<ContactsInformation> contacts) {
		this.contacts = contacts;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// The options are fetched once per adapter and reused for every avatar load.
		displayOptions = ImageUtil.getAvatarDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	public ContactsInformation getContact(int index) {
		return contacts.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		// The contact is read by position before the row is set up, and the name and avatar are
		// both reset on every call, so a recycled row never shows the previous contact.
		ContactsInformation contact = contacts.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.text_image_adapter, null);
			holder = new ContactViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.head_imageview);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.nameView.setText(contact.getName());
		String url = contact.getAvatarThumb();
		
		// A non-empty thumbnail URL is loaded; an empty one resets the recycled row to the
		// empty-URI image.
		if(!StringUtil.isEmpty(url)){
			imageLoader.displayImage(url,
					holder.avatar, displayOptions);
		} else {
			imageLoader.displayImage(null,
					holder.avatar, displayOptions);
		}

		return convertView;
	}

}
