/*
 * Runnable posted by DialogClickListener that calls requestUpdateCount on the listener's service.
 */
package cn.teltaren.xxt.service;

class DialogDismissTask implements Runnable {
	
	final DialogClickListener parent;
	
	DialogDismissTask(DialogClickListener parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.service.requestUpdateCount();
	}
	
}
