/*
 * Adds nothing to InterestCircleMyCircleAdapter: same saved circles, same name-only rows.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;

/**
 * 我的圈子列表：与宫格相同，每项显示圈子名
 */
public class InterestCircleMyCircleListAdapter extends InterestCircleMyCircleAdapter {

	public InterestCircleMyCircleListAdapter(Context context) {
		super(context);
	}
}
