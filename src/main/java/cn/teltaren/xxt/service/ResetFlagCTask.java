package cn.teltaren.xxt.service;

class ResetFlagCTask implements Runnable {
	
	final GuangdongLoadDataService service;
	
	ResetFlagCTask(GuangdongLoadDataService service){
		this.service=service;
	}

	@Override
	public void run() {
		// Acts only if SetFlagCTask set the flag. It clears the flag so showAdDialog(1) runs
		// once.
		if (service.chat214Count==1) {
			service.chat214Count=0;
			service.showAdDialog(1);
		}
	}
	
}
