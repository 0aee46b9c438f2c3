/*
 * Click handler for a row's status button that acts on the status captured when the row was bound.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassAccountBean;

/**
 * @description 条目的邀请按钮点击处理
 */
class InviteItemClickListener implements View.OnClickListener{

	final ClassAccountAdapter adapter;
	final int inviteStatus;
	final ClassAccountBean bean;
	
	InviteItemClickListener(ClassAccountAdapter adapter,int inviteStatus,ClassAccountBean bean){
		this.adapter=adapter;
		this.inviteStatus=inviteStatus;
		this.bean=bean;
	}
	
	@Override
	public void onClick(View v) {
		// Status 0 shows a toast, status 2 opens the confirm dialog, and status 1 or any other
		// value does nothing.
		switch (inviteStatus) {
		case 0:
			ToastUtil.showToast(adapter.activity, "该家长已加入班圈了");
			break;
		case 2:
			adapter.showInviteDialog(bean);
			break;
		default:
			break;
		}
	}

}
