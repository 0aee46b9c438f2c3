/*
 * Binds EducationInfoBean items to rows of the given layout, setting each row's title and content
 * text. getView inflates a new view on every call and never uses convertView.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.EducationInfoBean;

import java.util.List;

public class EducationInfoAdapter extends ArrayAdapter<EducationInfoBean> {

	private LayoutInflater inflater = null;
	private int layoutRes;
	private List<EducationInfoBean> items;
	private Context context;

	public EducationInfoAdapter(Context context, int layoutRes, List<EducationInfoBean> objects) {
		super(context, layoutRes, objects);
		this.context=context;
		this.layoutRes = layoutRes;
		// The same list is passed to ArrayAdapter, so getView reads from the list the superclass
		// also holds.
		this.items = objects;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null parent, so the parent's layout parameters are not applied to the
		// row's root.
		View view = inflater.inflate(layoutRes, null);
		EducationInfoBean item = items.get(position);
		ImageView v=(ImageView)view.findViewById(R.id.iv_icon);
		TextView title = (TextView)view.findViewById(R.id.tv_title);
		TextView content=(TextView)view.findViewById(R.id.tv_content);
		title.setText(item.getTitle());
		content.setText(item.getCotent());
		return view;
	}

}
