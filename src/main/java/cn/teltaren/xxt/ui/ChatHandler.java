/*
 * Applies chat UI updates on the handler's thread according to msg.what. Every message first shows
 * the lists and hides the empty view. Code 1 sends a personal text; code 2 puts the activity's
 * pendingMessage at the top of the adapter after a send attempt; codes 3 and 4 send pendingMessage
 * as a group message with different callbacks; code 5 builds a fresh adapter from the loaded
 * messages and closes the progress dialog; code 8 saves chat state and refreshes the list.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ChatMessageAdapter;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;

class ChatHandler extends Handler {
    final ChatActivity chatActivity;

    ChatHandler(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void handleMessage(Message msg) {
        this.chatActivity.refreshListView.setVisibility(View.VISIBLE);
        this.chatActivity.listView.setVisibility(View.VISIBLE);
        this.chatActivity.noDataView.setVisibility(View.GONE);
        if (msg.what == 1) {
            this.chatActivity.sendPersonalTextMessage();
        }
        if (msg.what == 2) {
            // ChatSendCallback posts code 2 after every send result, with isSending set to 1 on
            // success and 2 on failure; any value other than 1 brings up the no-network toast.
            int messageStatus;
            if (this.chatActivity.isGroupChat) {
                this.chatActivity.adapter.addFirst(this.chatActivity.pendingMessage);
                messageStatus = this.chatActivity.pendingMessage.getIsSending();
                this.chatActivity.pendingMessage.setIsSending(messageStatus);
            } else {
                this.chatActivity.adapter.addFirst(this.chatActivity.pendingMessage);
                messageStatus = this.chatActivity.pendingMessage.getIsSending();
            }
            this.chatActivity.adapter.notifyDataSetChanged();
            int lastIndex = this.chatActivity.adapter.getCount();
            if (lastIndex <= 0) {
                this.chatActivity.noDataView.setVisibility(View.VISIBLE);
                this.chatActivity.listView.setVisibility(View.GONE);
            }
            // Selecting the item count scrolls to the end of the list.
            this.chatActivity.listView.setSelection(lastIndex);
            if (messageStatus != 1) {
                Toast.makeText(this.chatActivity.getApplicationContext(), this.chatActivity.getResources().getString(R.string.toast_no_network), 1000).show();
            }
        }
        if (msg.what == 3) {
            // Code 3 results come back through ChatSendCallback, which posts code 2 when it is
            // done.
            GroupMessageApi.getInstance().sendGroupMessage(this.chatActivity, this.chatActivity.pendingMessage, new ChatSendCallback(this));
        } else if (msg.what == 4) {
            GroupMessageApi.getInstance().sendGroupMessage(this.chatActivity, this.chatActivity.pendingMessage, new MessageSendCallback(this));
        } else if (msg.what == 5) {
            // Rebuilt from messages each time code 5 arrives; an empty result hides both lists and
            // shows the empty view instead.
            this.chatActivity.adapter = new ChatMessageAdapter(this.chatActivity.context, this.chatActivity.messages, null);
            this.chatActivity.listView.setAdapter(this.chatActivity.adapter);
            this.chatActivity.adapter.setAvatarUrl(this.chatActivity.currentRole.getAvatarThumb());
            this.chatActivity.listView.setSelection(this.chatActivity.adapter.getCount());
            if (this.chatActivity.adapter.getCount() <= 0) {
                this.chatActivity.listView.setVisibility(View.GONE);
                this.chatActivity.refreshListView.setVisibility(View.GONE);
                this.chatActivity.noDataView.setVisibility(View.VISIBLE);
            }
            DialogUtil.closeProgressDialog();
        } else if (msg.what == 8) {
            this.chatActivity.adapter.getCount();
            // Chat state is saved before the adapter takes the messages list and is redrawn.
            this.chatActivity.saveChatState();
            this.chatActivity.adapter.setMessages(this.chatActivity.messages);
            this.chatActivity.adapter.notifyDataSetChanged();
            this.chatActivity.listView.setSelection(this.chatActivity.adapter.getCount());
        }
        super.handleMessage(msg);
    }
}
