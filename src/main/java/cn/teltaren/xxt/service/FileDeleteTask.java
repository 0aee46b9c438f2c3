/*
 * Timer task that deletes the download state's file when it is set and exists; the result of the
 * delete is ignored.
 */
package cn.teltaren.xxt.service;

import java.util.TimerTask;

/**
 * 异步删除文件线程
 *
 */
class FileDeleteTask extends TimerTask{
	
	final APKDownloadService.ApkDownloadState owner;
	
	FileDeleteTask(APKDownloadService.ApkDownloadState owner){
		
		this.owner  = owner;
		
	}

	@Override
	public void run() {
		
		// 删除下载文件
		if (owner.downloadFile != null&&owner.downloadFile.exists()) {
			owner.downloadFile.delete();
		}
		
	}

}
