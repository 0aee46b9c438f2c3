package cn.teltaren.xxt.bean.homework;

public class HomeworkTimeAndEasyItemBean {
	private String title;
	private String users;
	private double percent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}
}
