/*
 * Lets a tap on the thumbnail flip the cell's checkbox, and the change then reaches
 * ChildCheckListener, which applies the selection limit.
 */
package cn.teltaren.xxt.ui.pic;

import android.annotation.SuppressLint;
import android.view.View;

class ChildClickListener implements View.OnClickListener {
	final ChildAdapter adapter;
	final ChildAdapter.ChildViewHolder holder;

	ChildClickListener(ChildAdapter adapter, ChildAdapter.ChildViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
	    // callOnClick only runs the box's click listener, if it has one, and does not toggle the
	    // box; the branch below does the toggling.
	    holder.checkBox.callOnClick();
		if (holder.checkBox.isChecked()) {
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setChecked(true);
		}
	}
}
