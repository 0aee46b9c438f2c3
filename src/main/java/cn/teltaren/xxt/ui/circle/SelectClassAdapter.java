/*
 * ClassSelectAdapter3 that syncs the select-all box of the activity, reached through its
 * ClassListCallback, after each item check.
 */
package cn.teltaren.xxt.ui.circle;

import android.content.Context;

import cn.teltaren.xxt.adapter.ClassSelectAdapter3;
import cn.teltaren.xxt.bean.ClassItem;

import java.util.List;

class SelectClassAdapter extends ClassSelectAdapter3 {
	final ClassListCallback callback;
	SelectClassAdapter(ClassListCallback callback, Context mContext,
			List<ClassItem> classItem) {
		super(mContext, classItem);
		this.callback = callback;
	}

	@Override
	public void onItemChecked(int position, int selectState) {
		super.onItemChecked(position, selectState);
		// Any change at position 0 clears the select-all box and restores its label, whatever
		// selectState is.
		if (position == 0) {
			callback.activity.selectAllBox.setChecked(false);
			callback.activity.selectAllBox
					.setText("全部");
		} else {
			// Example: 3 items all checked give count 3, equal to the size, so the box is checked;
			// this branch never unchecks it.
			int count = 0;
			for (int i = 0; i < callback.activity.classItems.size(); i++) {
				if (callback.activity.classItems.get(i)
						.isCheckGroup()) {
					count++;
				}
			}
			if (count == callback.activity.classItems.size()) { // 当选中个数等于条目数则选中全部
				callback.activity.selectAllBox.setChecked(true);
				callback.activity.selectAllBox
						.setText("取消全部");
			}
		}

	}
}
