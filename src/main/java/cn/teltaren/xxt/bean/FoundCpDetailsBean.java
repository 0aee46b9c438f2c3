/*
 * Read-only detail record for an app entry. It holds name, description, provider, version, ages
 * and direction; price as a string; pay and experience flags; a user count; a service phone,
 * thumbnail and url; an experience URL in cxperienceUrl; and a screenshots array.
 */
package cn.teltaren.xxt.bean;

public class FoundCpDetailsBean {
	private String ages;
	private String desc;
	private String direction;
	private int isExperience;
	private int isPay;
	private String name;
	private String price;
	private String provider;
	/**
	 * getScreenshots returns this same array, so changes a caller makes to it show up in the bean.
	 */
	private String[] screenshots;
	private String serviceTel;
	private String thumb;
	private String url;
	private int users;
	private String version;
	private String cxperienceUrl;

	public String getAges() {
		return ages;
	}

	public String getDesc() {
		return desc;
	}

	public String getDirection() {
		return direction;
	}

	public int getIsExperience() {
		return isExperience;
	}

	public int getIsPay() {
		return isPay;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getProvider() {
		return provider;
	}

	public String[] getScreenshots() {
		return screenshots;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public int getUsers() {
		return users;
	}

	public String getVersion() {
		return version;
	}

	public String getCxperienceUrl() {
		return cxperienceUrl;
	}
}
