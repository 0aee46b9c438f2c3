/*
 * Shows chosen members in a grid of avatar and name cells, and turns the last cell into an "add
 * several people" entry. Avatars load through the shared Universal Image Loader. Its options cache
 * in memory and on disc, and they show a default face image while loading, on failure and for an
 * empty URI.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选人员适配器
 */
public class GdCtdGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<ContactsInformation> members;
	private DisplayImageOptions options;

	public GdCtdGridViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		members = new ArrayList<ContactsInformation>();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img)
				.build();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int arg0) {
		return members.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = null;
		ContactsInformation contactsInformation = members.get(arg0);
		GridItemHolder gridItemholer = null;
		if (arg1 == null) {
			gridItemholer = new GridItemHolder();
			view = inflater.inflate(R.layout.grid_view_ctd_phone_layout,
					null);
			gridItemholer.avatar = (CircleImageView) view
					.findViewById(R.id.groupmember_avatar);
			gridItemholer.nameText = (TextView) view
					.findViewById(R.id.groupmember_name);
			view.setTag(gridItemholer);
		} else {
			view = arg1;
			gridItemholer = (GridItemHolder) view.getTag();
		}
		gridItemholer.nameText.setText(contactsInformation.getName());
		// The last position always becomes the add cell and replaces that member's name and
		// avatar; e.g. with four members, positions 0 to 2 show people and 3 shows the add icon,
		// so the member in the last slot is never shown.
		if (arg0 == getCount() - 1) {
			gridItemholer.avatar
					.setImageResource(R.drawable.gd_ctd_phone_add_bg);
			gridItemholer.nameText.setText("添加多人");
		} else {
			if (!TextUtils.isEmpty(contactsInformation.getAvatarThumb())) {
				imageLoader.displayImage(contactsInformation.getAvatarThumb(),
						gridItemholer.avatar, options);
			} else {
				// An empty thumbnail still goes through the loader with a fixed non-empty string,
				// so any earlier load for this recycled cell is replaced.
				imageLoader.displayImage("y", gridItemholer.avatar, options);
			}
		}
 		return view;
	}

	class GridItemHolder {
		public CircleImageView avatar;
		public TextView nameText;
	}

	public void setMembers(List<ContactsInformation> members) {
		// A null list is ignored, and no refresh is triggered here.
		if (members != null) {
			this.members = members;
		}
	}
}
