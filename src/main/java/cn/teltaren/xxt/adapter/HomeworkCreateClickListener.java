/*
 * Opens HomeworkCreateActivity for the tapped draft row, passing its HomeworkListBean as the
 * serializable extra "bean" and starting from the owning adapter's activity.
 */
package cn.teltaren.xxt.adapter;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.homework.create.HomeworkCreateActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class HomeworkCreateClickListener implements View.OnClickListener {
	/**
	 * Captured when the row is bound, so a recycled row edits the item it currently shows.
	 */
	final HomeworkListBean bean;

    final HomeworkDraftAdapter owner;

    HomeworkCreateClickListener(HomeworkDraftAdapter adapter, HomeworkListBean bean) {
        owner = adapter;
        this.bean = bean;
    }

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putSerializable("bean", bean);
		ActivityNavigator.startActivity(owner.activity, HomeworkCreateActivity.class, b);
	}

}
