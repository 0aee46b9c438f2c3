/*
 * Renders the parent members of a committee group as a grid of round avatars with names under
 * them. All cells share one ImageLoader singleton and one options object, which caches images and
 * shows a default face while loading, on failure, or for an empty URI. setUsers replaces the
 * backing list, which starts empty.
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

public class ParentCommiteeParentGridViewAdapter extends BaseAdapter{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Context context;
	private LayoutInflater inflater;
	private List<CommitteeGroupUser> users;
	public ParentCommiteeParentGridViewAdapter(Context context) {
	    this.context=context;
	    // The inflater is taken once here and reused for every cell getView creates.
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
		// New cells are inflated and given a ViewHolder only when the grid offers no view to
		// recycle; otherwise the holder comes back from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_view_item_parent_commitee, null);
			holder.avatar=(CircleImageView)convertView.findViewById(R.id.groupmember_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupmember_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing thumb becomes an empty string, which takes the else branch. Both branches call
		// displayImage, so each recycled avatar is reassigned on every bind.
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
	 * Passing null keeps the current list. A non-null list is stored as the same object, so later
	 * changes the caller makes to it show up here; nothing redraws the grid automatically.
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
