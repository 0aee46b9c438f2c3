/*
 * Handles the upload reply for an image message in the activity's pendingImageBeans queue. On
 * state 1 it makes the returned original and thumbnail URLs, plus the local file path, the
 * message's only image. It then persists the URLs, sends the message through resendMessage and
 * passes the file to uploadAlbumImage. Any other state or a JSON error marks the message unsent.
 * Every parsed reply removes the head of the queue, so the queue's first element is taken to be
 * this callback's message.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API callback for uploading the images of queued messages in the CommunicationActivity.
 */
class ImageBatchUploadCallback implements IApiCallBack {
    final CommunicationActivity activity;
    final String filePath;
    final SendGroupsMsgBean message;

    ImageBatchUploadCallback(CommunicationActivity activity, String filePath, SendGroupsMsgBean message) {
        this.activity = activity;
        this.filePath = filePath;
        this.message = message;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        LogUtil.showLog("CommunicationActivity", "图片请求数据==" + json);
        // On a transport failure, every queued message is marked not sending, not just this one.
        // The early return also skips the removal at the end, so the queue keeps its entries.
        if (errorCode == 1 || json == null) {
            Iterator<SendGroupsMsgBean> it = this.activity.pendingImageBeans.iterator();
            while (it.hasNext()) {
                SendGroupsMsgBean bean = it.next();
                bean.setIsSending(0);
            }
            this.activity.chatAdapter.notifyDataSetChanged();
            return;
        }
        try {
            int status = json.getInt("state");
            Image image = new Image();
            if (status == 1) {
                String thumb = json.getString("thumb");
                String original = json.getString("original");
                image.setOriginal(original);
                image.setFilePath(this.filePath);
                image.setThumb(thumb);
                // Replaces any existing image list with a single entry that holds both server URLs
                // and the local filePath.
                List<Image> images = new ArrayList<>();
                images.add(image);
                this.message.setImages(images);
                try {
                    // A database failure is logged and swallowed, so the send and the album upload
                    // below still happen.
                    MessageDao.getInstance().updateImageUrls(this.message.getMsgId(), original, thumb);
                } catch (Exception e) {
                    LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
                    e.printStackTrace();
                }
                // resendMessage runs before the head of the queue is removed below.
                this.activity.resendMessage(this.message);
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
        // Reached after success, after a non-1 state and after a JSON error. It expects at least
        // one queued element, since remove(0) on an empty list throws.
        this.activity.pendingImageBeans.remove(0);
    }
}
