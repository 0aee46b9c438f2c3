/*
 * Receives the result of the download started by HomeworkVoiceClickListener: success toggles
 * playback by file name with the activity's shared animation, and failure shows a short toast.
 */
package cn.teltaren.xxt.ui.homework.check;

import android.widget.ImageView;
import android.widget.Toast;

import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

class VoiceDownloadCallback implements FileDownloader.DownloadCallback {

    VoiceDownloadCallback(HomeworkVoiceClickListener val0,ImageView val1,String val2){
        this.listener=val0;
        this.imageView=val1;
        this.fileName=val2;
    }

    /**
     * Kept only to reach its activity field.
     */
    final HomeworkVoiceClickListener listener;
    final ImageView imageView;
    final String fileName;

    @Override
    public void onSuccess(File file) {
        listener.activity.toggleVoice(imageView, listener.activity.animationDrawable, fileName);
    }

    @Override
    public void onError(Throwable ex) {
        Toast.makeText(listener.activity.getApplicationContext(), "语音下载失败", Toast.LENGTH_SHORT).show();
    }
}
