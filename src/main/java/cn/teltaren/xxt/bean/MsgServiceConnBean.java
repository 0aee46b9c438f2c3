/*
 * Gathers six connection strings: account, clientId, domain, host, port (kept as text) and pwd.
 * Only account has a getter, so the other five are write-only through this class.
 */
package cn.teltaren.xxt.bean;

public class MsgServiceConnBean {
	private String account;
	private String clientId;
	private String domain;
	private String host;
	private String port;
	private String pwd;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
