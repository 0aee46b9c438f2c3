package cn.teltaren.xxt.bean;

/**
 * Read-only call record with a long dt, an int duration, a name and a phone.
 */
public class CTDContactRecordBean {
	private long dt;
	private int duration;
	private String name;
	private String phone;

	public long getDt() {
		return dt;
	}

	public int getDuration() {
		return duration;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
