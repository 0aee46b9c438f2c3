package cn.teltaren.xxt.bean;

public class Subjects {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
