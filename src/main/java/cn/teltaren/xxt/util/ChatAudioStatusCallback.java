/*
 * Declares what chat audio listeners implement: two animation hooks plus five playback event
 * methods.
 */
package cn.teltaren.xxt.util;

public interface ChatAudioStatusCallback {

	public void startAnimation();
	public void stopAnimation();
	
	public void onPrepare();

	public void onEvent(String action,int what);

	public void onPlay();

	public void onPause2();

	public void onComplete();

}
