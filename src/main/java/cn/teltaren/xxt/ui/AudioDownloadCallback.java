/*
 * Reports the result of an audio download started by AudioPlayClickListener: a failure shows a
 * toast through the owner helper's context, and a success does nothing.
 */
package cn.teltaren.xxt.ui;

import android.widget.Toast;

import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

class AudioDownloadCallback
  implements FileDownloader.DownloadCallback
{
  final AudioPlayClickListener parent;

  AudioDownloadCallback(AudioPlayClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onSuccess(File file)
  {
  }

  @Override
  public void onError(Throwable error)
  {
    Toast.makeText(parent.owner.context, "语音下载失败", 1000).show();
  }
}
