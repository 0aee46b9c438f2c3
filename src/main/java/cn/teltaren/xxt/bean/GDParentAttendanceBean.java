package cn.teltaren.xxt.bean;

public class GDParentAttendanceBean {
	private int temperature;
	private String thumb;
	private int time;
	private int type;

	public int getTemperature() {
		return temperature;
	}

	public String getThumb() {
		return thumb;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
