/*
 * Lists interest circles in rows built from the layout resource given to the constructor. That
 * layout must contain the picture, title, description, member and comment view ids used in
 * getView. Each row is inflated once, its views are cached in ViewHolder as the row's tag, and
 * later binds reuse them. A bind fills title, content, member count and comment count from the
 * InterestCircle at that position. The list passed to the constructor goes to the ArrayAdapter
 * base as well as the items field, and getView reads from items.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.db.bean.InterestCircle;

import java.util.List;

/**
 * @ClassName: InterestCircleAdapter2
 * @Description: 兴趣圈adapter
 */
public class InterestCircleAdapter2 extends ArrayAdapter<InterestCircle> {
	private Context context;
	/**
	 * The same list object that the constructor passes to the ArrayAdapter base.
	 */
	private List<InterestCircle> items = null;
	private LayoutInflater inflater;
	/**
	 * Layout resource inflated for every new row.
	 */
	private int layoutId;

	public InterestCircleAdapter2(Context context, int resource,
			List<InterestCircle> objects) {
		super(context, resource, objects);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = objects;
		this.layoutId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with no parent, so layout parameters from the row's root element are not
			// applied against the list.
			convertView = inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder();
			viewHolder.pictureView = (ImageView) convertView
					.findViewById(R.id.itnerest_circle_picture);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_circle_title);
			viewHolder.descView = (TextView) convertView
					.findViewById(R.id.tv_circle_desc);
			viewHolder.manView = (TextView) convertView
					.findViewById(R.id.tv_circle_man);
			viewHolder.commentView = (TextView) convertView
					.findViewById(R.id.tv_circle_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads straight from the constructor's list by position, so that list must not shrink
		// without a data-set change notice.
		InterestCircle interestCircle = items.get(position);
		viewHolder.titleView.setText(interestCircle.getTitle());
		viewHolder.descView.setText(interestCircle.getContent());
		viewHolder.manView.setText(interestCircle.getAccountMan());
		viewHolder.commentView.setText(interestCircle.getAccountComment());
		return convertView;
	}

	public final class ViewHolder {
		ImageView pictureView;
		TextView titleView;
		TextView descView;
		TextView manView;
		TextView commentView;
	}
}
