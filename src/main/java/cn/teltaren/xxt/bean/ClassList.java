package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassList implements Serializable {
	/** a new list starts empty: the class picker adds the chosen classes to it */
	private List<ClassItem> items = new ArrayList<ClassItem>();

	public List<ClassItem> getItems() {
		return items;
	}

	public void setItems(List<ClassItem> items) {
		this.items = items;
	}
}
