/*
 * Lists public accounts with name, remarks, avatar and a follow icon. Tapping the icon opens
 * FollowClickListener2's confirmation dialog. FollowConfirmListener then stores the item in
 * selectedItem and calls follow or unfollow, which send the request with this adapter as the
 * callback. onGetResult flips that item's following flag between "0" and "1", saves it through
 * ContactsDao and refreshes the list, so only one item's request is tracked at a time.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class PublicAccountAdapter extends BaseAdapter implements IApiCallBack {
	private ArrayList<PublicCountDetailsList> items = null;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Package-private so the follow listeners in this package can build their dialog from it and
	 * read its package name.
	 */
	Context context;

	public PublicAccountAdapter(Context context,
			ArrayList<PublicCountDetailsList> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final PublicCountDetailsList n = items.get(position);
		PublicAccountViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.publiccountdetail_item, null);
			viewHolder = new PublicAccountViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.remarksView = (TextView) convertView
					.findViewById(R.id.nameNumber);
			viewHolder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.public_account_details_contacts_icon);
			viewHolder.checkView = (ImageView) convertView
					.findViewById(R.id.public_account_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PublicAccountViewHolder) convertView.getTag();
		}
		// "0" shows the add icon and "1" the checked icon; any other value leaves the icon as the
		// recycled row had it.
		if ("0".equals(n.getFollowing())) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
			viewHolder.checkView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.group_add_icon));
		} else if ("1".equals(n.getFollowing())) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
			viewHolder.checkView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.check_true_icon));
		}
		// Official accounts hide the icon whatever their follow state.
		if ("1".equals(n.getOfficial())) {
			viewHolder.checkView.setVisibility(View.GONE);
		}
		// A new listener per bind ties the icon to this row's item.
		viewHolder.checkView.setOnClickListener(new FollowClickListener2(this, n));
		viewHolder.remarksView.setText(n.getRemarks());
		viewHolder.nameView.setText(n.getName());
		imageLoader.displayImage(n.getThumb(), viewHolder.avatarView);
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(ArrayList<PublicCountDetailsList> items) {
		this.items = items;
	}

	public static class PublicAccountViewHolder {
		TextView nameView;
		TextView remarksView;
		CircleImageView avatarView;
		ImageView checkView;
	}

	/**
	 * Written by FollowConfirmListener just before a request and read by onGetResult; a later
	 * confirm overwrites it.
	 */
	PublicCountDetailsList selectedItem;

	/**
	 * follow sends 1 and unfollow sends 0 as the third argument of followPublicAccount.
	 */
	void follow(int id) {
		ContactsRequestApi.getInstance().followPublicAccount(context, id,
				1, this);
	}
	
	final void unfollow(int id) {
		ContactsRequestApi.getInstance().followPublicAccount(context, id, 0, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Any errorCode other than 1 takes this branch. The item's current state decides which
		// way it flips: "1" becomes "0" and "0" becomes "1".
		if (errorCode != 1) {
			if(selectedItem.getFollowing().equals("1")) {
				Toast.makeText(context, "取消关注成功！", Toast.LENGTH_LONG).show();
				selectedItem.setFollowing("0");
				try {
					// The id is stored as a string. An SQLException is only logged, so the
					// in-memory flag and the list stay flipped even if the database write fails.
					ContactsDao.getInstance(this.context).setPublicCountDetailFollowing(String.valueOf(selectedItem.getId()), "0");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Redraws rows so the icon matches the new flag.
				this.notifyDataSetChanged();
			} else if(selectedItem.getFollowing().equals("0")) {
				Toast.makeText(context, "关注成功！", Toast.LENGTH_LONG).show();
				selectedItem.setFollowing("1");
				try {
					ContactsDao.getInstance(this.context).setPublicCountDetailFollowing(String.valueOf(selectedItem.getId()), "1");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				this.notifyDataSetChanged();
			}
		}
	}
}
