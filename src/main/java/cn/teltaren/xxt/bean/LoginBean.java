/*
 * Serializable result holder with a state code, a msg, a session string and a List of Role, where
 * only items has a setter. Java serialization of it also needs each Role to be serializable.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {
	private List<Role> items;
	private String msg;
	private String session;
	private int state;

	public List<Role> getItems() {
		return items;
	}

	public void setItems(List<Role> items) {
		this.items = items;
	}

	public String getMsg() {
		return msg;
	}

	public String getSession() {
		return session;
	}

	public int getState() {
		return state;
	}
}
