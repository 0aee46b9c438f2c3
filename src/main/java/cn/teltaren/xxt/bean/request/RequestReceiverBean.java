/*
 * Receiver entry with a user id, user type and receiverurl, each with a getter and setter;
 * toString returns the fastjson JSON form.
 */
package cn.teltaren.xxt.bean.request;

public class RequestReceiverBean {
	private int userId;
	private int userType;
	private String receiverurl;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getReceiverurl() {
		return receiverurl;
	}

	public void setReceiverurl(String receiverurl) {
		this.receiverurl = receiverurl;
	}

	/** 请求参数里的列表按文字发出，写成 JSON 以便服务端读出各字段 */
	@Override
	public String toString() {
		// For example, userId 5, userType 1 and receiverurl "x" give
		// {"receiverurl":"x","userId":5,"userType":1}; a null receiverurl is left out, since
		// fastjson skips nulls by default.
		return com.alibaba.fastjson.JSON.toJSONString(this);
	}
}
