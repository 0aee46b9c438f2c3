/*
 * Runnable that resets the service's static delayedCount to 0 and turns off the global vibrate
 * flag before handing the list to handleReceivedMessages.
 */
package cn.teltaren.xxt.service;

import cn.teltaren.xxt.util.AppGlobals;

import java.util.ArrayList;

class LoadListTask implements Runnable {
	
	final GuangdongLoadDataService service;
	final ArrayList list;

	LoadListTask(GuangdongLoadDataService service, ArrayList list){
		this.service=service;
		this.list=list;
	}

	@Override
	public void run() {
		GuangdongLoadDataService.delayedCount=0;
		AppGlobals.isVibrateEnabled = false;
		service.handleReceivedMessages(list);
	}
	
}
