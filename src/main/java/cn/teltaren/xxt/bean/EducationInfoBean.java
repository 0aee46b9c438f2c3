/*
 * Mutable pair of title and cotent strings, each with a getter and a setter.
 */
package cn.teltaren.xxt.bean;

public class EducationInfoBean {
	private String cotent;
	private String title;

	public String getCotent() {
		return cotent;
	}

	public void setCotent(String cotent) {
		this.cotent = cotent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
