/*
 * Reacts to avatar work for MyDetailsInfoActivityJX. Code 1 shows a network error toast, code 2
 * shows a successful avatar change toast, and code 3 starts the upload.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.api.account.AccountApi;

/**
 * MyDetailsInfoJX的消息处理Handler
 */
class MyDetailsInfoHandler extends Handler {
    final MyDetailsInfoActivityJX activity;

    MyDetailsInfoHandler(MyDetailsInfoActivityJX activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(activity.getApplicationContext(), "网络连接异常...");
                break;
            case 2:
                ToastUtil.showToast(activity.getApplicationContext(), "更换头像成功");
                break;
            case 3:
                // Code 3 requires msg.obj to be an Image; its original and thumb are uploaded,
                // with the activity passed as both context and callback.
                Image image = (Image) msg.obj;
                AccountApi.getInstance()
                        .uploadAvatar(activity, image.getOriginal(),
                                image.getThumb(), null, activity);
                break;
        }

    }

}
