/*
 * Click handler for a voice attachment that does nothing for an empty URL, plays the file directly
 * when it is already in the audio directory, and otherwise downloads it there first, leaving
 * playback to VoiceDownloadCallback.
 */
package cn.teltaren.xxt.ui.homework.check;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

class HomeworkVoiceClickListener implements View.OnClickListener {
    HomeworkVoiceClickListener(final HomeworkCheckActivity val, final String url){
        this.activity=val;
        this.url=url;
    }

    final HomeworkCheckActivity activity;
    final String url;


    @Override
    public void onClick(View v) {
        // The cast means this listener may only be set on an ImageView.
        ImageView image = (ImageView) v;
        // 语音已下载则直接播放，否则先下载再播放
        if (!StringUtil.isEmpty(this.url)) {
            final String url = this.url;
            // Example: ".../a/b.amr" gives "b.amr"; a URL with no "/" keeps the whole string
            // because lastIndexOf returns -1.
            final String fileName = url.substring(url.lastIndexOf("/") + 1);
            String path = StorageUtil.getAudioDir(activity.getApplicationContext()) + File.separator + fileName;
            if (new File(path).exists()) {
                activity.toggleVoice(image, activity.animationDrawable, fileName);
            } else {
                FileDownloader.downloadAsync(
                        url,
                        path,
                        new VoiceDownloadCallback(HomeworkVoiceClickListener.this, image, fileName));
            }
        }
    }
}
