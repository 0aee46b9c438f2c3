package cn.teltaren.xxt.bean;

public class User {
	private int id;
	private int type;
	private String imageUrl;

	public User(int id, int type) {
		this.id = id;
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
