/*
 * Drives the select-all box over the activity's classItems. Checking it marks every item and
 * relabels the box; unchecking it clears the items only when all of them were checked.
 */
package cn.teltaren.xxt.ui.circle;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SelectClassesActivity activity;

    SelectAllCheckedListener(SelectClassesActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < this.activity.classItems.size(); i++) {
                this.activity.classItems.get(i).setCheckGroup(true);
            }
            buttonView.setText("取消全选");
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        // k counts the checked items. With 3 items all checked, k is 3 and all are cleared; with 2
        // of 3 checked nothing changes, so the box can be unchecked without wiping a partial
        // selection.
        int k = 0;
        for (int i = 0; i < this.activity.classItems.size(); i++) {
            if (this.activity.classItems.get(i).isCheckGroup()) {
                k++;
            }
        }
        if (k == this.activity.classItems.size()) {
            for (int j = 0; j < this.activity.classItems.size(); j++) {
                this.activity.classItems.get(j).setCheckGroup(false);
            }
            buttonView.setText("全选");
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
