/*
 * Passes a download result from DownloadThread to a DownloadCallback on the thread whose Looper
 * this handler was created on.
 */
package cn.teltaren.xxt.g.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler{

	final FileDownloader.DownloadCallback callback;
	
	DownloadHandler(final FileDownloader.DownloadCallback callback) {
		super();
		this.callback=callback;
	}

	@Override
	public void handleMessage(final Message message) {
		// what 1 means success with a File in obj; any other value is treated as an error with a
		// Throwable in obj.
		if(message.what==1){
			callback.onSuccess((File)message.obj);
		}else{
			callback.onError((Throwable)message.obj);
		}
	}

}
