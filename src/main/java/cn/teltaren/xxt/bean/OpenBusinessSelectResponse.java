/*
 * Wraps one List of OpenBussinessItem, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class OpenBusinessSelectResponse {
	private List<OpenBussinessItem> items;

	public List<OpenBussinessItem> getItems() {
		return items;
	}
}
