/*
 * Plain Serializable holder for four strings, each with a getter and setter. No serialVersionUID
 * is declared, so the JVM derives one from the class shape; adding or removing a field stops older
 * serialized copies from reading back.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class H5Item implements Serializable {
	private String id;
	private String icon;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
