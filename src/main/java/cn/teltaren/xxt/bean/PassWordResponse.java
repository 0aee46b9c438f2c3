package cn.teltaren.xxt.bean;

public class PassWordResponse {
	private int state;
	private String msg;
	private int accountId;
	private long joinId;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public long getJoinId() {
		return joinId;
	}

	public void setJoinId(long joinId) {
		this.joinId = joinId;
	}
}
