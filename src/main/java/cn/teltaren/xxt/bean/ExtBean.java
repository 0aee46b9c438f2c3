/*
 * Read-only entry with a string id, a string type and a long notiDt.
 */
package cn.teltaren.xxt.bean;

public class ExtBean {
	private String id;
	private long notiDt;
	private String type;

	public String getId() {
		return id;
	}

	public long getNotiDt() {
		return notiDt;
	}

	public String getType() {
		return type;
	}
}
