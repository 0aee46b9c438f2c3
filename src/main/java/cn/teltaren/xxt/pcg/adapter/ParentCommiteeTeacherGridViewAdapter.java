/*
 * Shows the teacher members of a committee group as avatar cells with names, with the final cell
 * drawn as an add button. Avatars load through the shared ImageLoader with options built once in
 * the constructor, which cache in memory and on disc and fall back to a default face. The list
 * comes from setUsers and is empty until then.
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

public class ParentCommiteeTeacherGridViewAdapter extends BaseAdapter{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Context context;
	private LayoutInflater inflater;
	private List<CommitteeGroupUser> users;
	public ParentCommiteeTeacherGridViewAdapter(Context context) {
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
		// Views are inflated only when the grid has none to recycle; otherwise the ViewHolder
		// comes from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_view_item_parent_commitee, null);
			holder.avatar=(CircleImageView)convertView.findViewById(R.id.groupmember_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupmember_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set before the branch, so the add cell still shows the name of the last user
		// in the list.
		holder.nameView.setText(user.getUserName());
		// The last cell is the "add" button
		if(position==getCount()-1){
			 // This cell uses a local drawable instead of the loader, so the last user in the list
			 // is never shown with their own avatar. With 5 users, positions 0 to 3 show photos
			 // and position 4 shows the add icon.
			 holder.avatar.setImageResource(R.drawable.tools_add);
		}else{
			// A null thumb becomes empty and still goes through the loader, so a recycled cell
			// never keeps another teacher's image.
			String thumbUrl=user.getUserThumb()!=null?user.getUserThumb():"";
			if(!TextUtils.isEmpty(thumbUrl)){
				imageLoader.displayImage(thumbUrl, holder.avatar, displayOptions);		
			}else{
				imageLoader.displayImage("y", holder.avatar, displayOptions);			  
			}
		}
	    return convertView;
    }
	/**
	 * Null is ignored and the current list kept; any other list is held by reference and the grid
	 * is not redrawn here.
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
