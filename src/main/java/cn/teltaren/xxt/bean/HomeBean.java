/*
 * Read-only holder for six values. No member assigns them, so id stays 0 and the strings stay null
 * until something outside the class fills the private fields.
 */
package cn.teltaren.xxt.bean;

public class HomeBean {
	private int id;
	private String desc;
	private String dt;
	private String thumb;
	private String title;
	private String url;

	public int getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	public String getDt() {
		return dt;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
