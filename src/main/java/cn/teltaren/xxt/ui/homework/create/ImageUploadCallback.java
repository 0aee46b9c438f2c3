/*
 * Handles the server reply to one image upload for HomeworkCreateActivity. On success it wraps the
 * returned original and thumb values in an Image, adds it to uploadImages and posts message 9 to
 * the activity's handler, which moves on to the next upload. On failure it posts 101, which shows
 * the failure toast.
 */
package cn.teltaren.xxt.ui.homework.create;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;

import org.json.JSONObject;

class ImageUploadCallback implements IApiCallBack {
    final HomeworkCreateActivity activity;

    ImageUploadCallback(HomeworkCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
        // Only errorCode 0 with a non-null body is treated as a response. Anything else reports
        // failure.
        if (errorCode == 0 && json != null) {
            if (errorCode == 0) {
                try {
                    int state = json.getInt("state");
                    // Only state 1 counts as success; any other state, for example 0, is reported
                    // as a failure with message 101.
                    if (state == 1) {
                        Image img = new Image();
                        img.setOriginal(json.getString("original"));
                        img.setThumb(json.getString("thumb"));
                        activity.uploadImages.add(img);
                        activity.handler.sendEmptyMessage(9);
                    } else {
                        activity.handler.sendEmptyMessage(101);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.handler.sendEmptyMessage(101);
            }
            LogUtil.showLog("HomeworkCreateActivity", "图片返回数据==" + json.toString());
        } else {
            activity.handler.sendEmptyMessage(101);
        }
    }
}
