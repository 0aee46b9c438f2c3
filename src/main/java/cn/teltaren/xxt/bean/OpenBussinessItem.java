/*
 * Holder for five strings: id, name, price, introUrl and pingyingStr. id, name and pingyingStr can
 * be changed through setters, while price and introUrl are read-only, and price is kept as text.
 */
package cn.teltaren.xxt.bean;

public class OpenBussinessItem {
	private String id;
	private String name;
	private String price;
	private String introUrl;
	private String pingyingStr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public String getIntroUrl() {
		return introUrl;
	}

	public String getPingyingStr() {
		return pingyingStr;
	}

	public void setPingyingStr(String pingyingStr) {
		this.pingyingStr = pingyingStr;
	}
}
