/*
 * Confirm-button handler of the invite dialog: it closes the dialog, then asks
 * SchoolApi.addStudent to add the account to the adapter's class with the bean's phone, id and
 * name, and the result goes to the adapter's callback.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.ClassAccountBean;

/**
 * @description 确认邀请的点击处理
 */
class InviteConfirmListener implements View.OnClickListener{

	final ClassAccountAdapter adapter;
	final AlertDialog dialog;
	final ClassAccountBean bean;
	
	InviteConfirmListener(ClassAccountAdapter adapter,AlertDialog dialog ,ClassAccountBean bean){
		this.adapter=adapter;
		this.dialog=dialog;
		this.bean=bean;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// classId is read from the adapter at click time, so the class current at that moment is
		// used.
		SchoolApi.getInstance().addStudent(adapter.activity, adapter.classId, 0, 0, bean.getTelePhone(), bean.getId(), bean.getName(), adapter.callback);
	}

}
