/*
 * Read-only holder for seven strings from id to thumb. price and openCount are kept as text, so
 * any arithmetic on them needs parsing first, and no member assigns them.
 */
package cn.teltaren.xxt.bean;

public class JXBusinessBean {
	private String id;
	private String desc;
	private String introUrl;
	private String name;
	private String openCount;
	private String price;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	public String getIntroUrl() {
		return introUrl;
	}

	public String getName() {
		return name;
	}

	public String getOpenCount() {
		return openCount;
	}

	public String getPrice() {
		return price;
	}

	public String getThumb() {
		return thumb;
	}
}
