/*
 * Resends an image message: each click flags the bean as a resend, then passes it to uploadImage
 * on the CommunicationActivity instance returned by getInstance.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;

/**
 * 重发图片信息点击事件
 */
class ResendMsgAltClickListener implements View.OnClickListener{
	final SendGroupsMsgBean bean;
	final ChatMessageAdapter adapter;
	
	ResendMsgAltClickListener(ChatMessageAdapter adapter,SendGroupsMsgBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		bean.setIsReSend(true);
		CommunicationActivity.getInstance().uploadImage(bean);
	}
}
