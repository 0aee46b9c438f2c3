/*
 * Receives an image upload result and, when the response JSON has cmd 0, calls the page's
 * uploadImage function with one-element arrays that hold the original and thumbnail URLs.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class XiaoYuanNewsUploadCallback implements IApiCallBack {

    XiaoYuanNewsUploadCallback(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String request, String response, JSONObject data, int command) {
        try {
            // A last argument of 1 skips the response entirely, and a missing key or any other
            // exception is only printed, so the page is not called.
            if (command != 1) {
                int cmd = data.getInt("cmd");
                if (cmd == 0) {
                    // 以JS字符串字面量转义，防止脚本注入
                    String thumb = "[" + JSONObject.quote(data.getString("thumb")) + "]";
                    String file = "[" + JSONObject.quote(data.getString("original")) + "]";
                    // The original comes first and the thumbnail second, so a thumb of t.jpg
                    // becomes the array ["t.jpg"] in the second slot.
                    activity.webView.loadUrl("javascript:uploadImage(" + file + "," + thumb + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final XiaoYuanNewsDetailsActivity activity;
}
