package cn.teltaren.xxt.bean;

/**
 * Read-only share entry whose businessId and price are Strings and whose dt is a long, unlike the
 * int price in BusinessBean.
 */
public class BusinessShareListBean {
	private String businessId;
	private String businessName;
	private long dt;
	private String icon;
	private String price;

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public long getDt() {
		return dt;
	}

	public String getIcon() {
		return icon;
	}

	public String getPrice() {
		return price;
	}
}
