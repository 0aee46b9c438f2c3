/*
 * Binds each ContactsInformation to a row that shows the person's name and a round avatar loaded
 * through the shared Volley ImageLoader. Rows are inflated once and then recycled. The inflated
 * view keeps a ContactViewHolder in its tag, so later binds reuse the TextView and CircleImageView
 * already looked up instead of searching the layout again.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * 通讯录界面人员列表适配器
 */
public class ContactsAdapter5 extends ArrayAdapter<ContactsInformation> {
	private Context context;
	private LayoutInflater inflater;
	private List<ContactsInformation> items;
	private int layoutResId;
	/**
	 * Obtained once per adapter from RequestManager and passed to every setImageUrl call, so all
	 * rows use the same loader.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	
	public ContactsAdapter5(Context context, int layoutResId,
			List<ContactsInformation> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// This is the same list reference given to the superclass, so getView indexes the list
		// that getCount measures.
		this.items = objects;
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new ContactViewHolder();

			holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_img);

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		ContactsInformation item = items.get(position);
		// The avatar is loaded only when the thumbnail URL is non-empty and passes
		// UIUtil.isValidUrl; otherwise the image view's URL is cleared.
		if(!StringUtil.isEmpty(item.getAvatarThumb()) && UIUtil.isValidUrl(item.getAvatarThumb())){
			holder.avatarView.setImageUrl(item.getAvatarThumb(), imageLoader);
		} else {
			// Passing null matters for recycled rows: without it, the image view would keep the
			// avatar of the person it was last bound to.
			holder.avatarView.setImageUrl(null, imageLoader);
		}
		holder.textView.setText(item.getName());

		return convertView;
	}

	public final class ContactViewHolder {
		public TextView textView;
		public CircleImageView avatarView;
	}
}
