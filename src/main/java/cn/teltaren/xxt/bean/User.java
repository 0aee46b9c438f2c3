/*
 * Holds a member id and type, and toString renders them as a small JSON object.
 */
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

	/** 请求参数里的成员列表按文字发出，写成 JSON 以便服务端读出 id 和 type */
	@Override
	public String toString() {
		// For example, new User(12, 3) gives {"id":12,"type":3}. imageUrl is left out.
		return "{\"id\":" + id + ",\"type\":" + type + "}";
	}
}
