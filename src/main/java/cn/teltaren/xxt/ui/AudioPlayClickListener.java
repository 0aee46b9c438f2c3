/*
 * Handles a tap on a message's audio icon by making sure the first audio's file is on local
 * storage. Unless flag is "0" and the audio has a local path, the file name is taken from the
 * audio URL, and the file is downloaded in the background when it is not already in the app's
 * audio directory.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.g.download.FileDownloader;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.List;

class AudioPlayClickListener
  implements View.OnClickListener
{
  final FaceGridHelper owner;
  final List audios;
  final String flag;

  AudioPlayClickListener(FaceGridHelper owner, List audios, String flag)
  {
    this.owner = owner;
    this.audios = audios;
    this.flag = flag;
  }

  @Override
  public void onClick(View v) {
	// Only the first audio is used; bindAudioView attaches this listener only when the list is
	// non-empty.
	Audio audio=(Audio) audios.get(0);
	String audioName = audio.getFilePath();
	ImageView view=(ImageView) v;
	if("0".equals(flag)&&!StringUtil.isEmpty(audioName))
	{
		audioName.substring(audioName.lastIndexOf("/")+1);
	}else
	{
		String audioUrl=audio.getUrl();
		// For a URL ending in "/a/b.amr" the name is "b.amr"; a URL with no slash keeps the whole
		// string, since lastIndexOf gives -1.
		String audioFileName=audioUrl.substring(audioUrl.lastIndexOf("/")+1);
		String audioFilePath = StorageUtil.getAudioDir(owner.context)+File.separator+audioFileName;
		//先找本地文件是否存在
		if(!new File(audioFilePath).exists())
		{
			//如果本地文件不存在就进行二次下载
			FileDownloader.downloadAsync(audioUrl, audioFilePath, new AudioDownloadCallback(this));
		}
	}
  }
}
