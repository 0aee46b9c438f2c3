/*
 * Serializable class entry holding an id, a name and a checked flag for group selection.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

/**
 * Must stay Serializable because ClassList, itself Serializable, holds a list of these.
 */
public class ClassItem implements Serializable {
	private int id;
	private boolean checkGroup;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isCheckGroup() {
		return checkGroup;
	}

	public void setCheckGroup(boolean checkGroup) {
		this.checkGroup = checkGroup;
	}

	// same as setCheckGroup
	public void CheckGroup(boolean checkGroup) {
		this.checkGroup = checkGroup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
