/*
 * Named group holding a list of OpenBussinessItem entries in the field item, with getters and
 * setters for both.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class GradeList {
	private List<OpenBussinessItem> item;
	private String name;

	public List<OpenBussinessItem> getItem() {
		return item;
	}

	public void setItem(List<OpenBussinessItem> item) {
		this.item = item;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
