package cn.thinkjoy.im.db.model;

import java.io.Serializable;

// 即时消息 SDK 的替身：一条即时消息
public class IMMessageEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountArea;
	private String bizSys;
	private String bizType;
	private String from;
	private String to;
	private String localMid;
	private String muuid;
	private String payload;
	private String mimeType;
	private long createTime;

	public void setAccountArea(String accountArea) {
		this.accountArea = accountArea;
	}

	public String getBizSys() {
		return bizSys;
	}

	public void setBizSys(String bizSys) {
		this.bizSys = bizSys;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setLocalMid(String localMid) {
		this.localMid = localMid;
	}

	public String getMuuid() {
		return muuid;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getCreateTime() {
		return createTime;
	}
}
