/*
 * Holds a dt string and a List of ChatMessage, both read-only and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class MsgList {
	private String dt;
	private List<ChatMessage> items;

	public String getDt() {
		return dt;
	}

	public List<ChatMessage> getItems() {
		return items;
	}
}
