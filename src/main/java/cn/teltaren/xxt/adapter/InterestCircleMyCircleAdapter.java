/*
 * Reads the saved circles from HomeschoolDb once, in the constructor, and shows each circle's name
 * in a one-line row. Later database changes do not reach this adapter.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.db.HomeschoolDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子宫格：本地保存的圈子，每项显示圈子名
 */
public class InterestCircleMyCircleAdapter extends BaseAdapter {

	private Context context;
	private List<SquareBean> squares = new ArrayList<SquareBean>();

	public InterestCircleMyCircleAdapter(Context context) {
		this.context = context;
		try {
			// A null result or any exception leaves the empty list, so the grid shows nothing.
			List<SquareBean> saved = HomeschoolDb.getInstance(context).getAllSquares();
			if (saved != null) {
				squares = saved;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return squares.size();
	}

	@Override
	public Object getItem(int position) {
		return squares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below depends on.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(squares.get(position).getName());
		return convertView;
	}
}
