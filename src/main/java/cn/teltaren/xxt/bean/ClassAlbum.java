/*
 * Read-only album record whose id, cover, name and type are all strings, with getters only.
 */
package cn.teltaren.xxt.bean;

public class ClassAlbum {
	private String id;
	private String cover;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
