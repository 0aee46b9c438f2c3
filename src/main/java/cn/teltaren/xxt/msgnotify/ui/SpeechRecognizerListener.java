/*
 * Feeds speech recognizer events back to the create-notice activity. Recognized text is parsed and
 * appended to the content field. Volume changes start or stop the voice animation. An error, end
 * of speech or final result stops listening and refreshes the animation state.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Bundle;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.SpeechResultParser;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final TeacherCreateMsgNotifyActivityGD activity;

    SpeechRecognizerListener(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onError(SpeechError error) {
        // The error is shown first, then the same stop-and-refresh cleanup used at end of speech
        // runs.
        this.activity.showToast(error.getPlainDescription(true));
        this.activity.stopListening();
        this.activity.updateVoiceAnimation();
    }

    @Override
    public void onEndOfSpeech() {
        this.activity.stopListening();
        this.activity.updateVoiceAnimation();
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        LogUtil.showLog(TeacherCreateMsgNotifyActivityGD.TAG, results.getResultString());
        String text = SpeechResultParser.parseText(results.getResultString());
        if (this.activity.contentEditText != null) {
            this.activity.contentEditText.append(text);
            // Keeps the cursor after the newly appended text.
            this.activity.contentEditText.setSelection(this.activity.contentEditText.length());
        }
        if (isLast) {
            this.activity.stopListening();
            this.activity.updateVoiceAnimation();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (this.activity.voiceAnimation != null) {
            // The isRunning checks avoid restarting or re-stopping the animation on every
            // callback: volume above zero plays it, zero or below halts it.
            if (volume > 0 && !this.activity.voiceAnimation.isRunning()) {
                this.activity.voiceAnimation.start();
            } else if (volume <= 0 && this.activity.voiceAnimation.isRunning()) {
                this.activity.voiceAnimation.stop();
            }
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
