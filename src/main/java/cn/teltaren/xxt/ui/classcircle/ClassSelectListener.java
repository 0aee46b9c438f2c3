/*
 * Handles a tap in the class list by storing the tapped item's id and name on the activity and
 * then reloading the accounts for that class.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.view.View;
import android.widget.AdapterView;

/**
 * @description 选择班级后的点击处理
 */
class ClassSelectListener implements AdapterView.OnItemClickListener{

	final ClassCircleManagerActivity activity;
	
	ClassSelectListener(ClassCircleManagerActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.classId = activity.classAdapter.getItems().get(position).getId();
		activity.className = activity.classAdapter.getItems().get(position).getName();
		// classId is assigned first, so the activity's field already matches the class being
		// loaded.
		activity.loadAccounts(activity.classId);
	}
}
