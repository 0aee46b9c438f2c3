package cn.teltaren.xxt.bean;

/**
 * Write-only call target holding a contact's id, name, type and phone. The four-argument
 * constructor fills every field at once, the no-argument one leaves defaults, and there are no
 * getters.
 */
public class CTDCallBean {
	private long contactId;
	private String contactName;
	private int contactType;
	private String phone;

	public CTDCallBean() {
	}

	public CTDCallBean(long contactId, String contactName, int contactType, String phone) {
		this.contactId = contactId;
		this.contactName = contactName;
		this.contactType = contactType;
		this.phone = phone;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
