/*
 * Read-only entry with an int id, a title, an image address in adImage and a link in adUrl.
 */
package cn.teltaren.xxt.bean;

public class GuangGaoBean {
	private int id;
	private String adImage;
	private String adUrl;
	private String title;

	public int getId() {
		return id;
	}

	public String getAdImage() {
		return adImage;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getTitle() {
		return title;
	}
}
