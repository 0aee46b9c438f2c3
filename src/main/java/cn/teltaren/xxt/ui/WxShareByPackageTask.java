/*
 * Shares a download page for the running app package to WeChat through the SDK's SendMessageToWX
 * request. The page URL is picked from popup.pkName, title and description are laid out by scene,
 * and the image at imageUrl is fetched and reduced to a 150x150 JPEG thumbnail. The request is
 * sent only when that image loads; otherwise a failure toast is shown. Every path ends by
 * dismissing the progress dialog and finishing the popup.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.config.UserSession;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

@SuppressWarnings("deprecation")
class WxShareByPackageTask implements Runnable {
    WxShareByPackageTask(SharePopup popup, int scene, String description, String title, String imageUrl) {
        this.popup = popup;
        this.scene = scene;
        this.description = description;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    private final SharePopup popup;

    private final int scene;

    private final String description;

    private final String title;

    private final String imageUrl;

    @Override
    public void run() {
        // The toasts are shown on the main thread, so this thread needs no looper and ends after
        // the share.
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            // An unlisted package leaves the URL empty; checkArgs then decides what showShareError
            // reports, and the request is still sent if the image loads.
            String weburl = "";
            // Some packages build the page from the configured server address, the rest use fixed
            // URLs.
            if (popup.pkName.equals("cn.teltaren.xxt")) {
                weburl = "http://" + UserSession.getInstance().getConfig().getAddress() + "/mobile3/introduction/download.html";
            } else if (popup.pkName.equals("cn.teltaren.xxt.guangdong")) {
                weburl = "http://app.family-school.example";
            } else if (popup.pkName.equals("com.kuaike.app")) {
                weburl = "http://" + UserSession.getInstance().getConfig().getAddress() + "/mobile3/introduction/download.html";
            } else if (popup.pkName.equals("cn.teltaren.xxt.hebei")) {
                weburl = "http://" + UserSession.getInstance().getConfig().getAddress() + "/mobile3/introduction/download.html";
            } else if (popup.pkName.equals("cn.qtong.xxt.shandong")) {
                weburl = "http://" + UserSession.getInstance().getConfig().getAddress() + "/mobile3/introduction/download.html";
            } else if (popup.pkName.equals("cn.teltaren.xxt.zhejiang")) {
                weburl = "http://t.cn/RLhtmOi";
            } else if (popup.pkName.equals("cn.teltaren.xxt.android.teacher")) {
                weburl = "http://t.cn/R7wPpAR";
            }else if(popup.pkName.equals("teltaren.xxt.gz")){
                weburl = "http://download.school-portal.example/gdhtm/mobile/download.html";
            }
            webpage.webpageUrl = weburl;
            // checkArgs runs on this thread and its result is captured as final so the UI-thread
            // runnable can read it.
            final boolean argsValid = webpage.checkArgs();
            popup.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popup.showShareError(argsValid, WXWebpageObject.class.getName());
                }
            });
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpage;
            // Scene 0 with a description sets title and description, and without one puts the
            // title in the description; other scenes set only a title, preferring the description.
            // Example: scene 1, title "A", description "B" gives title "B".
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
            // The image is fetched over the network on this thread; a null result skips sending
            // entirely.
            Bitmap bitmap = ImageUtil.getHttpBitmap(imageUrl);
            if (bitmap != null) {
                // Scaling to 150x150 ignores the source aspect ratio, and the full-size bitmap is
                // recycled right after to free its memory.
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
                // The failure toast is posted to the UI thread because this runs off it.
                popup.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(popup.mContext, "数据加载失败，请稍后重试。。。");
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // finally runs after success and failure alike, so the dialog closes and the popup
            // finishes even when nothing was sent.
            popup.progressDialog.dismiss();
            popup.finish();
        }
    }
}
