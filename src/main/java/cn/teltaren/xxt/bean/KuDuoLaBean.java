/*
 * Four strings, avatarurl, openCode, sign and uid, each with a matching getter and setter. JSON
 * key names follow the getter names, so getAvatarurl yields the key avatarurl, and renaming a
 * getter renames its key.
 */
package cn.teltaren.xxt.bean;

/**
 * Sent as JSON through FastJsonUtil.toJSONString, which reads the getters.
 */
public class KuDuoLaBean {
	private String avatarurl;
	private String openCode;
	private String sign;
	private String uid;

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getOpenCode() {
		return openCode;
	}

	public void setOpenCode(String openCode) {
		this.openCode = openCode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
