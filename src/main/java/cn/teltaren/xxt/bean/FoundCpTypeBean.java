/*
 * Read-only category entry with an int id, a name, a category string and a background value.
 */
package cn.teltaren.xxt.bean;

public class FoundCpTypeBean {
	private int id;
	private String background;
	private String category;
	private String name;

	public int getId() {
		return id;
	}

	public String getBackground() {
		return background;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}
}
