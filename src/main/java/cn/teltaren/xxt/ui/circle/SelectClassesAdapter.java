/*
 * Extends ClassSelectAdapter to keep the activity's select-all box in step with item selection,
 * reaching the activity through the ClassListCallback2 that created it.
 */
package cn.teltaren.xxt.ui.circle;

import android.content.Context;

import cn.teltaren.xxt.adapter.ClassSelectAdapter;

import java.util.List;

class SelectClassesAdapter extends ClassSelectAdapter {
    final ClassListCallback2 owner;

    SelectClassesAdapter(ClassListCallback2 callback, Context context, List list) {
        super(context, list);
        this.owner = callback;
    }

    @Override
    public void onSelectionChanged(int classesNum, int number) {
        super.onSelectionChanged(classesNum, number);
        // When classesNum is 0 the box is unchecked, which fires SelectAllCheckedListener; with no
        // item checked, its clearing step does nothing.
        if (classesNum == 0) {
            this.owner.activity.selectAllCheck.setChecked(false);
            this.owner.activity.selectAllCheck.setText("全选");
        } else {
            int i = 0;
            int k = 0;
            while (k < this.owner.activity.classItems.size()) {
                if (this.owner.activity.classItems.get(k).isCheckGroup()) {
                    i++;
                }
                k++;
            }
            // The box is set only when every item is checked; a partial selection leaves it as it
            // was.
            if (i == this.owner.activity.classItems.size()) {
                this.owner.activity.selectAllCheck.setChecked(true);
                this.owner.activity.selectAllCheck.setText("取消全选");
            }
        }
    }
}
