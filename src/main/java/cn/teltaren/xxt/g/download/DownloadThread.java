/*
 * Runs HttpUtil.downloadFile off the caller's thread and reports the outcome to the handler as a
 * single Message.
 */
package cn.teltaren.xxt.g.download;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.HttpUtil;

import java.io.File;

final class DownloadThread extends Thread{

	final String url;
	final String filePath;
	final Handler handler;
	
	DownloadThread(final String url,final String filePath,final Handler handler){
		super();
		this.url=url;
		this.filePath=filePath;
		this.handler=handler;
	}
	
	@Override
	public void run() {
		Message message=Message.obtain();
		try{
			HttpUtil.downloadFile(url,filePath);
			// Success posts what 1 with a File for filePath, while failure posts what -1 with the
			// caught Throwable.
			message.what=1;
			message.obj=new File(filePath);
		}catch(Throwable t){
			t.printStackTrace();
			message.what=-1;
			message.obj=t;
		}finally{
			// Sending from finally gives the handler a message on both the success path and the
			// failure path.
			handler.sendMessage(message);
		}
	}
	
}
