/*
 * Read-only holder for appName, count, introduce and size. Nothing here assigns them, so they stay
 * null or 0 until filled from outside.
 */
package cn.teltaren.xxt.bean;

public class HotAppInfoBean {
	private String appName;
	private int count;
	private String introduce;
	private String size;

	public String getAppName() {
		return appName;
	}

	public int getCount() {
		return count;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getSize() {
		return size;
	}
}
