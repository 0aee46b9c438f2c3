/*
 * Resends a failed message when its fail icon is tapped. bind stored the SendGroupsMsgBean as that
 * icon's tag, and the bean is passed to the chat activity.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

class ResendClickListener implements View.OnClickListener {
    final ChatMessageAdapter.MessageViewHolder holder;
    ResendClickListener(ChatMessageAdapter.MessageViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {

        SendGroupsMsgBean groupsMsgBean=(SendGroupsMsgBean)v.getTag();
        holder.adapter.chatActivity.updateSendingMessage(groupsMsgBean);
    }
}
