/*
 * Displays committee group members as a grid of round avatars with names. Images come from the
 * shared ImageLoader instance, using one set of options built in the constructor. Those options
 * cache in memory and on disc and fall back to a default face picture for failed, pending or empty
 * URIs. The member list starts empty and is replaced as a whole through setUsers.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.CommitteeGroupUser;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class ParentCommiteeGridViewAdapter extends BaseAdapter {
	/**
	 * ImageLoader.getInstance returns the library's single loader, so caches and configuration are
	 * shared with the rest of the app.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Context context;
	private LayoutInflater inflater;
	private List<CommitteeGroupUser> users;
	public ParentCommiteeGridViewAdapter(Context context) {
	    this.context=context;
	    inflater=LayoutInflater.from(this.context);
		users = new ArrayList<CommitteeGroupUser>();
		 DisplayImageOptions options = new DisplayImageOptions.Builder() 
			.cacheInMemory()
			.cacheOnDisc()
			.showImageOnFail(R.drawable.person_face_img) 
			.showStubImage(R.drawable.person_face_img)
			.showImageForEmptyUri(R.drawable.person_face_img) 
			.build();
		 displayOptions=options;
    }
	@Override
    public int getCount() {
	    return users.size();
    }
	@Override
    public Object getItem(int position) {
	    return users.get(position);
    }
	@Override
    public long getItemId(int position) {
	    return position;
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		CommitteeGroupUser user = users.get(position);
		// A view is inflated only when none is recycled; a recycled cell reuses the ViewHolder
		// kept in its tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_view_item_parent_commitee, null);
			holder.avatar=(CircleImageView)convertView.findViewById(R.id.groupmember_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupmember_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			// A null thumb is treated as empty. Either way every bind hands the avatar to the
			// loader again, rather than leaving the previous member's picture in a recycled cell.
			String thumbUrl=user.getUserThumb()!=null?user.getUserThumb():"";
			if(!TextUtils.isEmpty(thumbUrl)){
				imageLoader.displayImage(thumbUrl, holder.avatar, displayOptions);		
			}else{
				imageLoader.displayImage("y", holder.avatar, displayOptions);			  
			}
			holder.nameView.setText(user.getUserName());
	    return convertView;
    }
	/**
	 * A null list is ignored and the old one kept. Otherwise the caller's list object itself is
	 * held, and the grid is not refreshed here.
	 */
	public void setUsers(List<CommitteeGroupUser> users) {
	    if(users!=null){
	    	this.users = users;	
	    }
    }
	class ViewHolder {
		public CircleImageView avatar;
		public TextView nameView;
	}
}
