/*
 * Click handler that marks its message bean as a resend and hands it to the CommunicationActivity
 * instance returned by getInstance.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;

class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final SendGroupsMsgBean bean;
	ResendClickListener(ChatMessageAdapter adapter, SendGroupsMsgBean bean){
		this.adapter = adapter;
		this.bean = bean;
	};
	@Override
	public void onClick(View v) {
		// The flag is set first so that the bean carries it into resendIm.
		bean.setIsReSend(true);
		CommunicationActivity.getInstance().resendIm(bean);
	}
}
