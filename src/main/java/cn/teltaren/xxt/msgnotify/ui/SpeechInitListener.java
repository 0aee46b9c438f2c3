/*
 * Receives the speech recognizer's initialization result, always logs the code, and toasts it when
 * initialization did not succeed.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.util.LogUtil;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final TeacherCreateMsgNotifyActivityGD activity;

    SpeechInitListener(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        LogUtil.showLog(TeacherCreateMsgNotifyActivityGD.TAG, "SpeechRecognizer init() code = " + code);
        // Zero is treated as success; any other code is shown to the user.
        if (code != 0) {
            this.activity.showToast("初始化失败,错误码：" + code);
        }
    }
}
