package cn.teltaren.xxt.adapter.gz.topic;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.gz.ExpertTopic;

/**
 * Shows the copy menu, built on the adapter's Activity because a dialog needs one.
 */
class CopyDialogLongClickListener implements View.OnLongClickListener {

	final HotTopicLatestAdapter adapter;
	/** The topic of the row this listener was bound with, which the copy choice copies. */
	final ExpertTopic topic;
	
	CopyDialogLongClickListener(HotTopicLatestAdapter a){
		adapter = a;
		topic = a.topic;
	}
	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		builder.setItems(adapter.menuItems, new CopyItemClickListener(this));
		builder.create().show();
		// Returns false, so the long click is not consumed.
		return false;
	}

}
