/*
 * Handles long presses on the detail list. Only the row at position 1 opens the activity's copy
 * popup, which receives the homework content as its text.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;
import android.widget.AdapterView;

class HomeworkDetailLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	//--------------------------------字段----------------------------------------//


	HomeworkDetailActivity activity;


	//--------------------------------构造----------------------------------------//


	HomeworkDetailLongClickListener(HomeworkDetailActivity act) {
		this.activity = act;
	}


	//--------------------------------实现方法------------------------------------//


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		if (position == 1)
			activity.showCopyPopup(view, 1, activity.homework.getContent());

		// Returning true marks every long press as handled, including presses on rows that show
		// nothing.
		return true;
	}

}
