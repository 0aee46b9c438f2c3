/*
 * Reacts to a tap on a class row by reading the ClassItem stored as the view's tag and asking the
 * owning adapter's activity to toggle it.
 */
package cn.teltaren.xxt.notice.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.ClassItem;

class ClassClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The tag must be a ClassItem set when the row was bound, or this cast throws.
        ClassItem item = (ClassItem)v.getTag();
        adapter.activity.toggleClassItem(item);
    }

    ClassClickListener(ClassContactsAdapter classContactsAdapter) {
        super();
        adapter = classContactsAdapter;
    }
    
    final ClassContactsAdapter adapter;
}
