/*
 * Update check response: an int state, a hasNew flag, the app version, an update message, a
 * download url and an int isHardUpgrade whose values are not defined here.
 */
package cn.teltaren.xxt.bean;

public class updataResponse {
	private int state;
	private boolean hasNew;
	private String appVersion;
	private String updateMsg;
	private String downUrl;
	private int isHardUpgrade;

	public int getState() {
		return state;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public int getIsHardUpgrade() {
		return isHardUpgrade;
	}
}
