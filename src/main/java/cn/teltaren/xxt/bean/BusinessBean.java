package cn.teltaren.xxt.bean;

import java.io.Serializable;

/**
 * Serializable, read-only description of a business entry with code, name, icon, description,
 * status and pricing fields. Its flags and counters are ints, and openedDate is a long.
 */
public class BusinessBean implements Serializable {
	private String belongTo;
	private String businessCode;
	private String desc;
	private String icon;
	private int isPackage;
	private String name;
	private long openedDate;
	/**
	 * price is an int here, while BusinessShareListBean keeps its price as a String.
	 */
	private int price;
	private int status;
	private int usedMonth;

	public String getBelongTo() {
		return belongTo;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public int getIsPackage() {
		return isPackage;
	}

	public String getName() {
		return name;
	}

	public long getOpenedDate() {
		return openedDate;
	}

	public int getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public int getUsedMonth() {
		return usedMonth;
	}
}
