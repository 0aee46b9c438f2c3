/*
 * Handles the server reply to a group message sent from ChatActivity. On state 1 it fills in
 * pendingMessage's content placeholder, id and sender and receiver fields, saves it to the message
 * database and broadcasts a database change. Any other state, or any exception, marks the message
 * failed. In every case the finally block posts code 2 to the activity's handler, which adds the
 * message to the list.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONObject;

class ChatSendCallback implements IApiCallBack {
    final ChatHandler chatHandler;

    ChatSendCallback(ChatHandler chatHandler) {
        this.chatHandler = chatHandler;
    }

    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

        LogUtil.showLog("ChatActivity", "消息response==" + json);
        try {
            // A null json or a missing "state" throws and lands in the failure branch.
            if (json.getInt("state") == 1) {
                // Audio takes precedence: a message with audio gets the audio placeholder and its
                // first clip's duration, a message with only images gets the image placeholder,
                // and a plain text message keeps its content.
                if (this.chatHandler.chatActivity.pendingMessage.getAudios() == null || this.chatHandler.chatActivity.pendingMessage.getAudios().size() <= 0) {
                    if (this.chatHandler.chatActivity.pendingMessage.getImages() != null && this.chatHandler.chatActivity.pendingMessage.getImages().size() > 0) {
                        this.chatHandler.chatActivity.pendingMessage.setContent("[图片]");
                    }
                } else {
                    // audioDuration / 1000 is integer division, so 2500 becomes 2.
                    this.chatHandler.chatActivity.pendingMessage.getAudios().get(0).setDuration(this.chatHandler.chatActivity.audioDuration / 1000);
                    this.chatHandler.chatActivity.pendingMessage.setContent("[音频]");
                }
                // 1 marks the message as sent; ChatHandler treats any other value as a failure and
                // shows the no-network toast.
                this.chatHandler.chatActivity.pendingMessage.setIsSending(1);
                this.chatHandler.chatActivity.pendingMessage.setMsgId(json.getString("msgId"));
                this.chatHandler.chatActivity.pendingMessage.setReceiverId(String.valueOf(this.chatHandler.chatActivity.currentRole.getUserId()));
                this.chatHandler.chatActivity.pendingMessage.setReceiverType(String.valueOf(this.chatHandler.chatActivity.currentRole.getUserType()));
                this.chatHandler.chatActivity.pendingMessage.setRecevierName(this.chatHandler.chatActivity.currentRole.getUsername());
                this.chatHandler.chatActivity.pendingMessage.setSenderType(this.chatHandler.chatActivity.receiverType);
                // Long.parseLong throws on a non-numeric receiverId, which moves the message to
                // the failure branch with status 2.
                this.chatHandler.chatActivity.pendingMessage.setSenderId(Long.parseLong(this.chatHandler.chatActivity.receiverId));
                this.chatHandler.chatActivity.pendingMessage.setSenderThumb(this.chatHandler.chatActivity.contact.getAvatarThumb());
                this.chatHandler.chatActivity.pendingMessage.setSenderName(String.valueOf(this.chatHandler.chatActivity.contact.getName()));
                // A database error is only logged; the message still counts as sent.
                try {
                    MessageDao.getInstance().saveGroupMessage(this.chatHandler.chatActivity.pendingMessage);
                } catch (Exception e) {
                    LogUtil.showLog("ChatActivity", "插入数据库发送异常==");
                    e.printStackTrace();
                }
                this.chatHandler.chatActivity.inputText = "";
                Intent intent = new Intent();
                intent.setAction(ActionConstants.msgDbChangeAction);
                UIUtil.getBroadcastManager(this.chatHandler.chatActivity.context.getApplicationContext()).sendBroadcast(intent);
                // The return does not skip the finally block, so code 2 is posted on success too.
                return;
            }
            this.chatHandler.chatActivity.pendingMessage.setIsSending(2);
        } catch (Exception e2) {
            this.chatHandler.chatActivity.pendingMessage.setIsSending(2);
            LogUtil.showLog("ChatActivity", "服务器返回数据异常==" + json);
            e2.printStackTrace();
        } finally {
            Message arg_msg = new Message();
            arg_msg.what = 2;
            this.chatHandler.chatActivity.handler.sendMessage(arg_msg);
        }
    }
}
