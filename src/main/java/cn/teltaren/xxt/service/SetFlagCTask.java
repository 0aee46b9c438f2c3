/*
 * Runnable that sets the service's chat214Count to 1, the flag ResetFlagCTask checks.
 */
package cn.teltaren.xxt.service;

class SetFlagCTask implements Runnable {
	
	final GuangdongLoadDataService service;
	
	SetFlagCTask(GuangdongLoadDataService service){
		this.service=service;
	}

	@Override
	public void run() {
		service.chat214Count=1;
	}
	
}
