/*
 * Handles the server reply to a single image upload for a chat message. On success it sets one
 * Image holding the returned original and thumbnail URLs and the local file path, stores the URLs
 * in MessageDao, sends the message through the activity's resendMessage and uploads the local file
 * with uploadAlbumImage. Failure marks the message unsent and refreshes the list.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API callback for single-image send flow in the CommunicationActivity.
 */
class ImageUploadCallback implements IApiCallBack {
    final CommunicationActivity activity;
    final SendGroupsMsgBean message;
    final String filePath;

    ImageUploadCallback(CommunicationActivity activity, SendGroupsMsgBean message, String filePath) {
        this.activity = activity;
        this.message = message;
        this.filePath = filePath;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        LogUtil.showLog("CommunicationActivity", "图片请求数据==" + json);
        // An errorCode of 1 or a null body is treated like a failed upload, and only this
        // message's flag is reset.
        if (errorCode == 1 || json == null) {
            this.message.setIsSending(0);
            this.activity.chatAdapter.notifyDataSetChanged();
            return;
        }
        try {
            int status = json.getInt("state");
            Image image = new Image();
            // Only state 1 counts as uploaded. Any other state marks the message unsent.
            if (status == 1) {
                String thumb = json.getString("thumb");
                String original = json.getString("original");
                image.setOriginal(original);
                image.setFilePath(this.filePath);
                image.setThumb(thumb);
                List<Image> images = new ArrayList<>();
                images.add(image);
                // The message's images are replaced by this one-entry list, so the sent message
                // refers to exactly this uploaded image.
                this.message.setImages(images);
                try {
                    // Persisting the URLs can fail without stopping the send; the error is only
                    // logged.
                    MessageDao.getInstance().updateImageUrls(this.message.getMsgId(), original, thumb);
                } catch (Exception e) {
                    LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
                    e.printStackTrace();
                }
                this.activity.resendMessage(this.message);
                // The album upload uses the local filePath, not the server URL.
                this.activity.uploadAlbumImage(this.filePath);
            } else {
                this.message.setIsSending(0);
                this.activity.chatAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e2) {
            LogUtil.showLog("CommunicationActivity", "发送图片出现异常==" + json);
            e2.printStackTrace();
            this.message.setIsSending(0);
            this.activity.chatAdapter.notifyDataSetChanged();
        }
    }
}
