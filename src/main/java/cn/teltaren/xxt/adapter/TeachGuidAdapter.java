/*
 * Array adapter that renders each TeachGuidBean as a row showing its date, title and content.
 * getView inflates the constructor's layout on every call and ignores convertView, so rows are
 * never reused.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.TeachGuidBean;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * <p>
 * 描述：教学指导 
 * <p>
 */
public class TeachGuidAdapter extends ArrayAdapter<TeachGuidBean> {
	private LayoutInflater inflater = null;
	private int layoutRes;
	private List<TeachGuidBean> items;
	private Context context;

	public TeachGuidAdapter(Context context, int layoutRes,
			List<TeachGuidBean> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
		// The list is kept so getView can index it directly; it is the same list handed to
		// ArrayAdapter.
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout must contain tv_date, tv_title and tv_content, or the setText calls below
		// fail on null views.
		View view = inflater.inflate(layoutRes, null);

		TeachGuidBean item = items.get(position);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view
				.findViewById(R.id.tv_content);
		tvDate.setText(item.getDate());
		tvTitle.setText(item.getTitle());
		tvContent.setText(item.getCotent());
		
		return view;
	}
}
