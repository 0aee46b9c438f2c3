/*
 * Keeps GDSelectClassesActivity's item checks in step with its select-all box, relabelling the box
 * and refreshing the adapter.
 */
package cn.teltaren.xxt.ui.circle;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GDSelectClassesActivity activity;

	SelectAllCheckListener(GDSelectClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {// 选择全部
			for (int i = 0; i < activity.classItems.size(); i++) {
				activity.classItems.get(i).setCheckGroup(true);
			}
			buttonView.setText("取消全部");
			activity.adapter.notifyDataSetChanged();
		} else {// 取消选择
			// Unchecking clears items only when every item was checked; if SelectClassAdapter
			// unchecked the box after one item was cleared, the other items keep their state.
			int count = 0;
			for (int i = 0; i < activity.classItems.size(); i++) {
				if (activity.classItems.get(i).isCheckGroup()) {
					count++;
				}
			}
			if (count == activity.classItems.size()) {
				for (int i = 0; i < activity.classItems.size(); i++) {
					activity.classItems.get(i).setCheckGroup(false);
				}
				buttonView.setText("全部");
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
