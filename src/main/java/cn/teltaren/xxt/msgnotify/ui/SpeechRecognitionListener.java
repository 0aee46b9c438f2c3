/*
 * Speech recognition callbacks for the create-notice screen: recognized text is appended to the
 * content field, the volume drives the voice animation, and an error, the end of speech or the
 * last result stop listening and update the animation.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Bundle;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.SpeechResultParser;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognitionListener implements RecognizerListener {

    final TeacherCreateMsgNotifyActivity activity;

    SpeechRecognitionListener(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onError(SpeechError errorMsg) {
        activity.showVoiceToast(errorMsg.getPlainDescription(true));
        activity.stopListeningInternal();
        activity.updateVoiceAnim();
    }

    @Override
    public void onEndOfSpeech() {
        activity.stopListeningInternal();
        activity.updateVoiceAnim();
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        LogUtil.showLog(TeacherCreateMsgNotifyActivity.TAG, results.getResultString());
        // Results arrive in pieces, so each one is parsed and appended rather than replacing the
        // text, and the cursor is moved to the end after every append.
        String text = SpeechResultParser.parseText(results.getResultString());
        if (activity.contentEdit != null) {
            activity.contentEdit.append(text);
            activity.contentEdit.setSelection(activity.contentEdit.length());
        }
        // Only the final piece ends the session; earlier pieces leave listening on.
        if (isLast) {
            activity.stopListeningInternal();
            activity.updateVoiceAnim();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (activity.voiceAnimation != null) {
            // Positive volume starts the animation and zero or less stops it; the isRunning checks
            // keep a running animation from being restarted.
            if (volume > 0) {
                if (!activity.voiceAnimation.isRunning()) {
                    activity.voiceAnimation.start();
                }
            } else {
                if (activity.voiceAnimation.isRunning()) {
                    activity.voiceAnimation.stop();
                }
            }
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }
};
