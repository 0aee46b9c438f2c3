/*
 * Shares the given url to WeChat as a webpage message, laying out title and description by scene
 * and attaching a 150x150 JPEG thumbnail of the image at imageUrl. The request is sent only when
 * that image loads, otherwise a failure toast is shown. The progress dialog and popup are closed
 * at the end in every case.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信 分享 URL 链接
 */
@SuppressWarnings("deprecation")
class WxShareWebpageTask implements Runnable {
    WxShareWebpageTask(SharePopup popup, String url, int scene, String description, String title, String imageUrl) {
        this.popup = popup;
        this.url = url;
        this.scene = scene;
        this.description = description;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    private final SharePopup popup;

    private final String url;

    private final int scene;

    private final String description;

    private final String title;

    private final String imageUrl;

    @Override
    public void run() {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpage;

            // The checkArgs result is reported before any text is set, so it reflects only the
            // webpage URL.
            popup.showShareError(webpage.checkArgs(),
                    WXMediaMessage.class.getName());

            // Scene 0 with a description sets title and description, and without one puts the
            // title in the description; other scenes set only a title, preferring the description.
            // Example: scene 0, title "A", empty description gives description "A" and no title.
            if (scene == 0) {
                if (!TextUtils.isEmpty(description)) {
                    msg.title = title;
                    msg.description = description;
                } else {
                    msg.description = title;
                }
            } else {
                if (!TextUtils.isEmpty(description)) {
                    msg.title = description;
                } else {
                    msg.title = title;
                }
            }
            // A null image from the network skips sending, so no share happens without a
            // thumbnail.
            Bitmap bitmap = ImageUtil.getHttpBitmap(imageUrl);
            if (bitmap != null) {
                // Scaling to 150x150 ignores the source aspect ratio; the original is recycled
                // once the thumbnail exists.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
                        150, 150, true);
                bitmap.recycle();
                msg.thumbData = SharePopup.compressBitmapToJpeg(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = popup.generateTransaction("url");
                req.message = msg;
                req.scene = scene;
                popup.wxApi.sendReq(req);
            } else {
                ToastUtil.showToast(popup.mContext, "数据加载失败，请稍后重试。。。");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // finally closes the dialog and finishes the popup after success, a missing image or
            // an exception alike.
            popup.progressDialog.dismiss();
            popup.finish();
        }
    }
}
