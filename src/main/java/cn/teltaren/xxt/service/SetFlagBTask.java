/*
 * Runnable that sets the service's chat213Count to 1, the flag ResetFlagBTask checks.
 */
package cn.teltaren.xxt.service;

class SetFlagBTask implements Runnable {
	
	final GuangdongLoadDataService service;
	
	SetFlagBTask(GuangdongLoadDataService service){
		this.service=service;
	}

	@Override
	public void run() {
		service.chat213Count=1;
	}
	
}
