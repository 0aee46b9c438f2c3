/*
 * Turns download messages into progress updates, reading and writing DownloadService's
 * downloadedSizes, fileSizes, taskMap, stateContext and taskStore. A what of 1 carries the save
 * path in obj and the bytes just received in arg1. A what of 2 carries a path and a result code,
 * and it ends that task at once. Ending a task removes its stateContext entry and posts a final
 * ToolItem to EventBus. It then calls the task's onFinished, drops the task from taskMap and saves
 * the remaining map.
 */
package cn.teltaren.xxt.service;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.util.ToolItem;

import de.greenrobot.event.EventBus;

/**
 * 消息回调处理Handler
 *
 */
class DownloadProgressHandler extends Handler {
	
	final DownloadService service;
	
	DownloadProgressHandler(DownloadService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 下载中，更新文件进度

			String savePath = (String) msg.obj;
			int download = Integer.valueOf(msg.arg1);

			// Received bytes accumulate: 300 arriving after 700 already stored makes 1000, which
			// is written back for the next message.
			download = download
					+ Integer.valueOf(service.downloadedSizes
							.get(savePath));

			service.downloadedSizes.put(savePath,
					download);

			// 直接从HashMap中获取文件大小
			int mTempFileSize = service.fileSizes
					.get(savePath);
			// Percent of the known file size: 250 of 1000 gives 25.0, which the int cast posts as
			// 25.
			double progress = ((double) download / mTempFileSize) * 100;
			
			// 整个下载完毕
			if (download >= mTempFileSize) {
				if (service.stateContext != null) {
					// 下载完毕，清除StateContext中的状态保持
					service.stateContext.removeState(savePath);
				}
				
				// The task leaves taskMap here, so the progress post below skips a finished path
				// and only one event is sent for it.
				if (service.taskMap != null&&service.taskMap.size() > 0&&service.taskMap.containsKey(savePath)) {
					
					EventBus.getDefault().post(
							new ToolItem((int)progress, savePath, service.taskMap.get(savePath).getCallback()));
					// 下载完毕后，从列表中移除
					service.taskMap.get(savePath).onFinished(savePath);
					service.taskMap.remove(savePath);
					// 数据持久化保存
					service.taskStore.save(service.taskMap);
				}
				if (service.taskMap != null&&service.taskMap.isEmpty()) {
				}
			}
			
			if (service.taskMap != null&&service.taskMap.size() > 0&&service.taskMap.containsKey(savePath)) {
				// 发送下载进度
				EventBus.getDefault().post(
						new ToolItem((int)progress, savePath, service.taskMap.get(savePath).getCallback()));
			}

		} else if (msg.what == 2) {
			
			String uri = (String) msg.obj;
			int code = Integer.valueOf(msg.arg1);
			
			if (service.stateContext != null) {
				service.stateContext.removeState(uri);
			}
			
			if (service.taskMap != null&&service.taskMap.size() > 0&&service.taskMap.containsKey(uri)) {
				
				// In this case the ToolItem carries the code from arg1 in place of a percentage.
				EventBus.getDefault().post(
						new ToolItem(code, uri, service.taskMap.get(uri).getCallback()));
				// 从列表中移除
				service.taskMap.get(uri).onFinished(uri);
				service.taskMap.remove(uri);
				// 数据持久化保存
				service.taskStore.save(service.taskMap);
			}
			
			if (service.taskMap != null&&service.taskMap.isEmpty()) {
			}
			

		}
	}
}
