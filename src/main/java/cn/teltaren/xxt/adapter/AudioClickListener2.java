/*
 * Handles a tap on a chat voice icon by working out which audio file to play and passing it to the
 * view holder's playback toggle. A sent message with a local recording uses that recording
 * directly. Otherwise the file is looked up in the audio cache directory, and if it is absent it
 * is downloaded first, with AudioDownloadCallback finishing the toggle.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.g.download.FileDownloader;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class AudioClickListener2 implements View.OnClickListener {
    final ChatMessageAdapter.MessageViewHolder holder;
    final Audio audio;
    final String audioType;
    final ImageView audioView;
    AudioClickListener2(ChatMessageAdapter.MessageViewHolder holder, Audio audio, String audioType, ImageView audioView) {
        this.holder=holder;
        this.audio=audio;
        this.audioType=audioType;
        this.audioView=audioView;
    }

    @Override
    public void onClick(View v) {
        String filePath= audio.getFilePath();
        String type = audioType;
        // Type "0" marks a message the user sent. A sent message with an empty local path falls
        // through to the URL branch.
        if("0".equals(type) && !StringUtil.isEmpty(filePath)){//发送

            // setAudioIcon receives only the last path segment, not the full path.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            holder.setAudioIcon(audioView, type,fileName);

        }else{//接收
            String url=audio.getUrl();
            // The cache file is named after the last URL segment. For example, a URL ending in
            // /a1.amr maps to the audio directory plus /a1.amr, so later taps reuse the downloaded
            // copy.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String localCacheFile = StorageUtil.getAudioDir(holder.adapter.chatActivity) + File.separator
                    + fileName;
            if (!new File(localCacheFile).exists()) {
                FileDownloader.downloadAsync(url, localCacheFile, new AudioDownloadCallback(this,type,fileName));
            } else {
                holder.setAudioIcon(audioView, type, fileName);
            }

        }

    }
}
