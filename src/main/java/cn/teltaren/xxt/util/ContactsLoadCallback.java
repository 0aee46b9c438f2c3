/*
 * Callbacks for the stages and outcomes of loading the contacts list.
 */
package cn.teltaren.xxt.util;

public interface ContactsLoadCallback {
	
	void onLoadStart();
	
	void onLoadSuccess();
	
	void onLoadError(String errorMsg, int code);
	
	void onEmpty();
	
	void onRetry();
	
	void onCancel();
	
	void onFinish();
}
