/*
 * Receives an image upload result for a BrowserActivity and hands the returned URLs to the page's
 * JavaScript uploadImage function, each wrapped as a one-element array. Task id 1 is ignored.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class ImageUploadCallBack implements IApiCallBack{
    BrowserActivity a;
    ImageUploadCallBack(BrowserActivity a){
        this.a=a;
    }
    @Override
    public void onGetResult(String requestUrl,
                            String responseMessage, JSONObject response, int taskId) {
        try {
            if (taskId == 1) {
            } else {
                // A missing cmd, thumb or original key throws JSONException, which is caught below
                // and only printed.
                int cmd = response.getInt("cmd");
                if (cmd == 0) {
                    String thumb = response.getString("thumb");
                    String original = response.getString("original");
                    // For thumb t.jpg and original o.jpg the call becomes
                    // javascript:uploadImage(["o.jpg"],["t.jpg"]), with the original first.
                    String smallZipImg = "[\"" + thumb + "\"]";
                    String originalImg = "[\"" + original + "\"]";
                    if (a.webView != null) {
                        a.webView.loadUrl("javascript:uploadImage(" + originalImg + "," + smallZipImg + ")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
