/*
 * Group id and type pair with setters; toString returns its fastjson JSON text, so putting the
 * object into a string yields JSON.
 */
package cn.teltaren.xxt.bean.request;

public class RequestGroupBeanForNotify {
	private String groupId;
	private int groupType;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	/** 请求参数里的列表按文字发出，写成 JSON 以便服务端读出各字段 */
	@Override
	public String toString() {
		// fastjson writes each getter's property with sorted keys; for example, groupId "7" and
		// type 2 give {"groupId":"7","groupType":2}.
		return com.alibaba.fastjson.JSON.toJSONString(this);
	}
}
