package cn.teltaren.xxt.service;

class ResetFlagBTask implements Runnable {
	
	final GuangdongLoadDataService service;
	
	ResetFlagBTask(GuangdongLoadDataService service){
		this.service=service;
	}

	@Override
	public void run() {
		// Acts only if SetFlagBTask set the flag. It clears the flag so showAdDialog(2) runs
		// once.
		if (service.chat213Count==1) {
			service.chat213Count=0;
			service.showAdDialog(2);
		}
	}
	
}
