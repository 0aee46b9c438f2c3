/*
 * Supplies rows for a list of DetailsCommentBean items. It inflates the details list item layout
 * and keeps a CommentViewHolder as each new row's tag, and recycled rows are returned as they are.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.homework.DetailsCommentBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

public class DetailsCommentAdapter extends BaseListAdapter<DetailsCommentBean> {
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private Activity activity;

	public DetailsCommentAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.displayOptions = ImageUtil.getDisplayImageOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only together with a new view, so later passes read it from the tag
		// instead of creating another.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.details_listview_item, null);
			CommentViewHolder viewHolder = new CommentViewHolder();
			
			
			convertView.setTag(viewHolder);
		} else {
			CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	static class CommentViewHolder
	{
		 
	}

}
