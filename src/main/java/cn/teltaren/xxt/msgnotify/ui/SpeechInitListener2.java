/*
 * Speech recognizer init callback that logs the result code and, for any code other than
 * ErrorCode.SUCCESS, shows a toast carrying that code.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.util.LogUtil;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener2 implements InitListener {

    final TeacherCreateMsgNotifyActivity activity;

    SpeechInitListener2(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        LogUtil.showLog(TeacherCreateMsgNotifyActivity.TAG, "SpeechRecognizer init() code = " + code);
        if (code != ErrorCode.SUCCESS) {
            activity.showVoiceToast("初始化失败,错误码：" + code);
        }
    }
}
