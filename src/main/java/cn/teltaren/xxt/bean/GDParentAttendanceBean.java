/*
 * Read-only attendance record holding a double temperature, a thumbnail, a long time and an int
 * type code.
 */
package cn.teltaren.xxt.bean;

public class GDParentAttendanceBean {
	private double temperature;
	private String thumb;
	private long time;
	private int type;

	public double getTemperature() {
		return temperature;
	}

	public String getThumb() {
		return thumb;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
