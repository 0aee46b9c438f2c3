/*
 * Lists class parents, one row each with a checkbox for committee membership, a round avatar, an
 * optional group header and the name. Rows reuse their views through a ViewHolder kept in the view
 * tag. Avatars load through the shared ImageLoader with options that cache and fall back to a
 * default face. The list starts empty and is replaced through setParents.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ClassParent;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class SettingListViewAdapter extends BaseAdapter{
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Context context;
	private List<ClassParent> parents;
	public SettingListViewAdapter(Context context) {
	    this.context=context;
		parents = new ArrayList<ClassParent>();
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
	    return parents.size();
    }

	@Override
    public Object getItem(int position) {
	    return parents.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ClassParent item = parents.get(position);
		// Child views are looked up once, when a row is inflated; later binds read them back from
		// the holder.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_view_item_parent_commitee, null);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cbSetting);
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.civThumb);
			holder.sortView = (TextView)convertView.findViewById(R.id.tvContactSort);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvUserName);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Only the value 1 checks the box and any other value clears it. Both are set explicitly
		// because a recycled row keeps its last checked state.
		if(item.getIsCommitteeman()==1){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		 // A null thumb becomes empty and takes the else branch, so every row still passes through
		 // the loader and no recycled row keeps another parent's picture.
		 String thumbUrl=item.getUserThumb()!=null?item.getUserThumb():"";
	      if(!TextUtils.isEmpty(thumbUrl)){
	       imageLoader.displayImage(thumbUrl, holder.avatar, displayOptions);		
	    }else{
	       imageLoader.displayImage("y", holder.avatar, displayOptions);			  
	    }
		// The header text shows only on rows flagged by isShowSort. Other rows use GONE so the
		// header takes no space.
		if(item.isShowSort()) {
			holder.sortView.setText(item.getContactSort());
			holder.sortView.setVisibility(View.VISIBLE);
		}else {
			holder.sortView.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.getUserName());
	    return convertView;
    }
	
	/**
	 * Stores the given list object itself; the rows update only after the caller asks the list
	 * view to redraw.
	 */
	public void setParents(List<ClassParent> parents) {
    	this.parents = parents;
    }
	
	private class ViewHolder {
		CheckBox checkBox;
		CircleImageView avatar;
		TextView sortView, nameView;
	}
}
