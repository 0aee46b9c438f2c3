/*
 * Handles the server reply to an audio upload for a chat message that is waiting to be sent. On
 * state 1 it stores the returned audio URL on the message and in MessageDao, then passes the
 * message to the activity's resendMessage. Any other outcome clears the sending flag and refreshes
 * the chat list.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API callback for audio (voice) send flow in the CommunicationActivity.
 */
class AudioUploadCallback implements IApiCallBack {
    final CommunicationActivity activity;
    final SendGroupsMsgBean message;

    AudioUploadCallback(CommunicationActivity activity, SendGroupsMsgBean message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        LogUtil.showLog("CommunicationActivity", "语音请求返回数据==" + json);
        // An errorCode of 1 or a missing body returns before the try block, so no handler message
        // is posted on this path.
        if (errorCode == 1 || json == null) {
            this.message.setIsSending(0);
            this.activity.chatAdapter.notifyDataSetChanged();
            return;
        }
        Message msg = new Message();
        try {
            if (json.getInt("state") == 1) {
                String audioUrl = json.getString("audio");
                // The message is expected to hold at least one audio entry; the URL goes on the
                // first one.
                this.message.getAudios().get(0).setUrl(audioUrl);
                try {
                    // A failure to persist the URL is logged and swallowed, so the in-memory
                    // message is still sent.
                    MessageDao.getInstance().updateAudioUrl(this.message.getMsgId(), audioUrl);
                } catch (Exception e) {
                    LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
                    e.printStackTrace();
                }
                this.activity.resendMessage(this.message);
            } else {
                this.message.setIsSending(0);
                this.activity.chatAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e2) {
            LogUtil.showLog("CommunicationActivity", "语音出现异常==" + json);
            e2.printStackTrace();
            this.message.setIsSending(0);
            this.activity.chatAdapter.notifyDataSetChanged();
        } finally {
            // Runs after success, after a non-1 state and after a JSON error. The Message is empty
            // (what 0), which CommunicationHandler matches to no branch.
            this.activity.uiHandler.sendMessage(msg);
        }
    }
}
