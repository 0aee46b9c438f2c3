/*
 * Array adapter that renders each TeachResourceDetailCommentBean as a row with its date, commenter
 * name and comment text. A new row is inflated from the constructor's layout on every getView
 * call, and convertView is never reused.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.TeachResourceDetailCommentBean;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * <p>
 * 描述：教学资源评论列表
 * <p>
 */
public class TeachResourceCommentAdapter extends ArrayAdapter<TeachResourceDetailCommentBean> {
	private LayoutInflater inflater = null;
	private int layoutRes;
	private List<TeachResourceDetailCommentBean> items;
	private Context context;

	public TeachResourceCommentAdapter(Context context, int layoutRes, List<TeachResourceDetailCommentBean> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout must contain tv_date, tv_name and tv_teach_advice, since each found view is
		// used without a null check.
		View view = inflater.inflate(layoutRes, null);

		// Items are read from the list kept by this class, the same one passed to ArrayAdapter.
		TeachResourceDetailCommentBean item = items.get(position);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvTeachAdvice = (TextView) view.findViewById(R.id.tv_teach_advice);
		tvDate.setText(item.getDate());
		tvName.setText(item.getName());
		tvTeachAdvice.setText(item.getComment());
		return view;
	}
}
