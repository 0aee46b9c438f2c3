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

	public void setState(int state) {
		this.state = state;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public int getIsHardUpgrade() {
		return isHardUpgrade;
	}

	public void setIsHardUpgrade(int isHardUpgrade) {
		this.isHardUpgrade = isHardUpgrade;
	}
}
