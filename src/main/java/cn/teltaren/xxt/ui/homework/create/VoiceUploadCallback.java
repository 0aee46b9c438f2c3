/*
 * Receives the server reply to an audio upload from the homework creation screen. A state of 1
 * builds an Audio from the returned "audio" url and "duration" and adds it to the activity's
 * uploadAudios. Any other state, or any exception while reading the reply, shows a failure toast.
 * In every case the progress dialog is then closed and message 8 is sent to the activity handler.
 */
package cn.teltaren.xxt.ui.homework.create;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Audio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class VoiceUploadCallback implements IApiCallBack {
    final HomeworkCreateActivity activity;

    VoiceUploadCallback(HomeworkCreateActivity homeworkCreateActivity) {
        this.activity = homeworkCreateActivity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        try {
            // Stays -1 when the json is null or has no "state", so that response counts as a
            // failure.
            int state = -1;
            Audio audio;
            try {
                if (!(json == null || json.isNull("state"))) {
                    state = json.getInt("state");
                }
                LogUtil.showLog("HomeworkCreateActivity", "语音返回数据==" + json.toString());
                if (state == 1) {
                    audio = new Audio();
                    String audioPath = json.getString("audio");
                    int duration = json.getInt("duration");
                    // A positive server duration is used; zero or less falls back to the length
                    // held in the activity's audioDuration.
                    if (duration > 0) {
                        audio.setDuration(duration);
                    } else {
                        audio.setDuration(this.activity.audioDuration);
                    }
                    audio.setUrl(audioPath);
                    this.activity.uploadAudios.add(audio);
                    ToastUtil.showToast(this.activity.getApplicationContext(), "语音上传成功");
                    List<Audio> list = new ArrayList();
                    list.add(audio);
                } else {
                    ToastUtil.showToast(this.activity.getApplicationContext(), "语音上传失败");
                }
            } catch (Exception e) {
                ToastUtil.showToast(this.activity.getApplicationContext(), "语音上传失败");
            }
        } finally {
            DialogUtil.closeProgressDialog();
            this.activity.handler.sendEmptyMessage(8);
        }
    }
}
