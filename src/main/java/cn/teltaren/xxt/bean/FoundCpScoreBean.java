/*
 * Read-only entry with id, name, description, thumbnail, url and a long datetime; only the int
 * issamedate can be changed after loading.
 */
package cn.teltaren.xxt.bean;

public class FoundCpScoreBean {
	private String id;
	private long datetime;
	private String description;
	/**
	 * The only mutable field; no code in this class derives it from datetime.
	 */
	private int issamedate;
	private String name;
	private String thumb;
	private String url;

	public String getId() {
		return id;
	}

	public long getDatetime() {
		return datetime;
	}

	public String getDescription() {
		return description;
	}

	public int getIssamedate() {
		return issamedate;
	}

	public void setIssamedate(int issamedate) {
		this.issamedate = issamedate;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}
}
