/*
 * Click handler for one checkbox row of ClassSelectAdapter. It copies the box's new checked state
 * into the ClassItem at its position and then tells the adapter, passing 1 for checked and 0 for
 * unchecked.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.xxt.bean.ClassItem;

class ClassCheckListener implements View.OnClickListener {
    final ClassSelectAdapter adapter;
    final int position;

    ClassCheckListener(ClassSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // CheckBox toggles itself before the click listener runs, so isChecked already returns the
        // state the user just chose.
        if (!((CheckBox) v).isChecked()) {
            ((CheckBox) v).setChecked(false);
            adapter.classes.get(this.position).setCheckGroup(false);
            adapter.onSelectionChanged(0, this.position);
            return;
        }
        ((CheckBox) v).setChecked(true);
        adapter.classes.get(this.position).setCheckGroup(true);
        adapter.onSelectionChanged(1, this.position);
    }
}
