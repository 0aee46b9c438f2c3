package cn.teltaren.xxt.bean;

/**
 * Write-only user reference whose toString writes it as JSON, for example userId 5 and userType 2
 * give {"userId":5,"userType":2}.
 */
public class BaseBean {
	private int userId;
	private int userType;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/** 请求参数里的列表按文字发出，写成 JSON 以便服务端读出各字段（本类只有 set 方法） */
	@Override
	public String toString() {
		return "{\"userId\":" + userId + ",\"userType\":" + userType + "}";
	}
}
