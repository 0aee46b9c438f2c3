/*
 * Item-click listener for the collection list: a click on position 0 starts an activity by the
 * action name in ActivityNames.myColletionActivity, and other positions do nothing.
 */
package cn.teltaren.xxt.ui.collection;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MyCollectionActivity act;

	ItemClickListener(MyCollectionActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
		if(arg2 == 0)
			ActivityLauncher.startActivityByAction(act,ActivityNames.myColletionActivity);
	}

}
