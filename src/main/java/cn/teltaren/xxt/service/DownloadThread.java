/*
 * Worker thread that seeds DownloadService's size maps from the downloader's info and can record
 * that progress in stateContext. It then calls the downloader's download method.
 */
package cn.teltaren.xxt.service;

import cn.teltaren.xxt.downloader.DownloaderInfo;
import cn.teltaren.xxt.downloader.FileState;

/**
 * 下载文件的工作线程，负责调用内置下载器进行真实下载
 *
 */
class DownloadThread extends Thread {
		final DownloadService service;
		final String savePath;
		final String taskKey;
		final boolean notify;
		DownloadThread(DownloadService service, String taskKey, boolean notify, String savePath) {
			this.service = service;
			this.taskKey = taskKey;
			this.notify = notify;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			DownloaderInfo downloaderInfo = service.downloader.getDownloaderInfo();

			// 记录已下载大小
			service.downloadedSizes.put(taskKey,
					downloaderInfo.getComplete());

			// A size already stored for the key is kept; only a missing entry takes the
			// downloader's file size.
			if (service.fileSizes.get(taskKey) == null) {
				// 设置本地初始化文件大小数据
				service.fileSizes.put(taskKey, downloaderInfo.getFileSize());
			}

			if (notify) {
				// 同步文件进度
				FileState fileState = new FileState(savePath, taskKey,
						1,
						downloaderInfo.getComplete(),
						downloaderInfo.getFileSize());
				// A FileState with state 1 is pushed to stateContext only when notify is set.
				service.stateContext.updateState(fileState);
			}

			// 开始下载
			service.downloader.download();
		}
	}
