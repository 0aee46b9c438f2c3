/*
 * Listens for item clicks for a HomeworkDetailsActivity; the onItemClick body is empty, so tapping
 * a row does nothing here.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;
import android.widget.AdapterView;

class HomeworkDetailsItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	//--------------------------------字段----------------------------------------//


	HomeworkDetailsActivity activity;


	//--------------------------------构造----------------------------------------//


	HomeworkDetailsItemClickListener(HomeworkDetailsActivity act) {
		this.activity = act;
	}


	//--------------------------------实现方法------------------------------------//


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
