/*
 * Opens HomeworkDialogActivity from a draft row's delete button, passing type "4" and the bean's
 * id as a string. It is started for a result with request code 100, so the answer comes back to
 * the owning activity's onActivityResult.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.homework.create.HomeworkDialogActivity;

class HomeworkDialogClickListener implements View.OnClickListener {
	final HomeworkDraftAdapter owner;
	final HomeworkListBean bean;

	HomeworkDialogClickListener(HomeworkDraftAdapter adapter, HomeworkListBean bean) {
		this.owner =adapter;
		this.bean = bean;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, HomeworkDialogActivity.class);
		intent.putExtra("type", "4");
		intent.putExtra("id", String.valueOf(bean.getId()));
		owner.activity.startActivityForResult(intent, 100);
	}
	
}
