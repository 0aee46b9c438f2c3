/*
 * Forwards a click on a row view to a CheckBox by invoking the box's attached click listener, so a
 * tap on the row acts as a tap on the box.
 */
package cn.teltaren.xxt.notice.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        checkBox.callOnClick();
    }

    CheckBoxClickListener(ClassContactsAdapter classContactsAdapter, CheckBox box) {
        super();
        adapter = classContactsAdapter;
        checkBox = box;
    }

    final ClassContactsAdapter adapter;
    final CheckBox checkBox;
}
