/*
 * Click handler for one check box row of ClassSelectAdapter3. It reads the box's state after the
 * click has toggled it, stores that state on the ClassItem at its position, and reports it through
 * onItemChecked, passing 1 for checked and 0 for unchecked.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.xxt.bean.ClassItem;

class ClassCheckListener2 implements View.OnClickListener {
	final ClassSelectAdapter3 adapter;
	final int position;

	ClassCheckListener2(ClassSelectAdapter3 adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a CheckBox. A CheckBox toggles before its click listener runs,
		// so isChecked already holds the new state.
		if(!((CheckBox)v).isChecked()){
			((CheckBox)v).setChecked(false);
			adapter.classes.get(position).setCheckGroup(false);
			adapter.onItemChecked(0, position);
		}else{
			((CheckBox)v).setChecked(true);
			adapter.classes.get(position).setCheckGroup(true);
			adapter.onItemChecked(1, position);
		}
	}

}
