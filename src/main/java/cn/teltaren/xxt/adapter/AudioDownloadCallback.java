/*
 * Finishes a voice-icon tap once the audio file has downloaded. Success starts or stops playback
 * on the tapped icon, and failure shows a toast.
 */
package cn.teltaren.xxt.adapter;

import android.widget.Toast;

import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

class AudioDownloadCallback implements FileDownloader.DownloadCallback {
    final AudioClickListener2 parent;
    final String audioType;
    final String fileName;
    AudioDownloadCallback(AudioClickListener2 parent, String type, String fileName) {
        this.parent=parent;
        this.audioType=type;
        this.fileName=fileName;
    }

    @Override
    public void onSuccess(File localCacheFile) {
        // Uses the tapped listener's icon, so the playing animation attaches to the view that was
        // clicked.
        parent.holder.setAudioIcon(parent.audioView, audioType, fileName);
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(parent.holder.adapter.chatActivity, "语音下载失败", 1000).show();
    }
}
