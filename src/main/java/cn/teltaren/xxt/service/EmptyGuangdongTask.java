/*
 * Runnable whose run does nothing; it keeps only a service reference.
 */
package cn.teltaren.xxt.service;

/**
 * 空任务实现类
 *
 */
class EmptyGuangdongTask implements Runnable{
	
	final GuangdongLoadDataService service;

	EmptyGuangdongTask(GuangdongLoadDataService service){
		this.service = service;
	}

	@Override
	public void run() {
		
	}

}
