/*
 * Read-only pair of int values, belongTo and status.
 */
package cn.teltaren.xxt.bean;

public class FoundCpBusinessCanBean {
	private int belongTo;
	private int status;

	public int getBelongTo() {
		return belongTo;
	}

	public int getStatus() {
		return status;
	}
}
