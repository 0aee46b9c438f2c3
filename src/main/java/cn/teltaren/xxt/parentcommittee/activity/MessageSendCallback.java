/*
 * Receives the result of sending one chat message through the IM request layer. On success it
 * records the server create time, stores the server id and sent status for the local message, and
 * may refresh group or parent messages under a counter kept in DailyPrefs. It also uploads a
 * synchronized image to the album. On failure it stores a failed status. Both paths continue the
 * pendingImageBeans queue through sendPendingImages, but only for messages that are not resends.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.view.View;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.DailyPrefs;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.http.IMRequestHandler;

/**
 * Callback for the send result of a message in the CommunicationActivity.
 */
class MessageSendCallback extends IMRequestHandler {
    final CommunicationActivity activity;
    final SendGroupsMsgBean message;

    MessageSendCallback(CommunicationActivity activity, SendGroupsMsgBean message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(Object entity) {
        // The result object must be an IMMessageEntity, because the cast fails for any other type.
        handleSendSuccess((IMMessageEntity) entity);
    }

    public void handleSendSuccess(IMMessageEntity entity) {
        this.activity.imManager.setLastMessageTimeByCreateTime(this.activity.context, entity.getCreateTime());
        this.activity.singleMsgEmptyView.setVisibility(View.GONE);
        try {
            // Links the local msgId to the server muuid with status 1 and the server create time.
            // A database error is logged and the method goes on.
            MessageDao.getInstance().updateMessageIds(this.message.getMsgId(), entity.getMuuid(), 1, entity.getCreateTime());
        } catch (Exception e) {
            LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
            e.printStackTrace();
        }
        // The conditions below read this value, so the message counts as sent for the refresh
        // checks.
        this.message.setIsSending(1);
        this.activity.chatAdapter.notifyDataSetChanged();
        if (this.message.getIsSending() == 1 && "0".equals(this.message.getMsgType()) && this.activity.chatSubType == 20) {
            // When checkChatDay reports true, the counter restarts at 1 and group messages are
            // requested. Otherwise the counter is incremented and messages are requested only
            // while the stored value is below 4. So the sends that set the count to 1, 2 and 3
            // trigger a request, and the one that sets it to 4 does not.
            if (DailyPrefs.checkChatDay(this.activity.context, String.valueOf(this.activity.role.getUserId()))) {
                DailyPrefs.chatCount = 1;
                DailyPrefs.chatEditor.putInt("chat_count", DailyPrefs.chatCount).apply();
                this.activity.requestGroupMessages();
            } else {
                DailyPrefs.chatEditor.putInt("chat_count", ++DailyPrefs.chatCount).apply();
                if (DailyPrefs.chatPrefs.getInt("chat_count", 0) < 4) {
                    this.activity.requestGroupMessages();
                }
            }
        }
        // Applies the same counting to chat subtype 24, using the parent counter, its "count" key
        // and requestParentMessages.
        if (this.message.getIsSending() == 1 && "0".equals(this.message.getMsgType()) && this.activity.chatSubType == 24) {
            if (DailyPrefs.checkParentChatDay(this.activity.context, String.valueOf(this.activity.role.getUserId()))) {
                DailyPrefs.parentChatCount = 1;
                DailyPrefs.parentChatEditor.putInt("count", DailyPrefs.parentChatCount).apply();
                this.activity.requestParentMessages();
            } else {
                DailyPrefs.parentChatEditor.putInt("count", ++DailyPrefs.parentChatCount).apply();
                if (DailyPrefs.parentChatPrefs.getInt("count", 0) < 4) {
                    this.activity.requestParentMessages();
                }
            }
        }
        // For a type-2 message flagged for sync, the first image's local file goes to the album.
        // Any exception, such as one from an empty image list, is swallowed so the queue step
        // still runs.
        if (this.message.getMessageType() == 2 && this.message.isSynchronize()) {
            try {
                this.activity.uploadAlbumImage(this.message.getImages().get(0).getFilePath());
            } catch (Exception e2) {
            }
        }
        // Resent messages do not advance the queue; only the first send of a message drives the
        // next queued image.
        if (this.activity.pendingImageBeans.size() > 0 && !this.message.isReSend()) {
            this.activity.sendPendingImages();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        try {
            // On failure, the stored server id is set to the local msgId itself, with status 0 and
            // the message's own dt.
            MessageDao.getInstance().updateMessageIds(this.message.getMsgId(), this.message.getMsgId(), 0, this.message.getDt());
        } catch (Exception e) {
            LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
            e.printStackTrace();
        }
        this.message.setIsSending(0);
        this.activity.chatAdapter.notifyDataSetChanged();
        if (this.activity.pendingImageBeans.size() > 0 && !this.message.isReSend()) {
            this.activity.sendPendingImages();
        }
    }
}
