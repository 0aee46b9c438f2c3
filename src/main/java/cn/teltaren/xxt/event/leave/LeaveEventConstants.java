/*
 * Leave-request constants: the two choices a batch approval can make for one request, and a switch
 * that turns an integer status code into its Chinese label.
 */
package cn.teltaren.xxt.event.leave;

/**
 * 请假相关常量
 */
public class LeaveEventConstants {

	/**
	 * 批量审批时对一条请假的操作：选中同意、拒绝
	 */
	public enum LeaveAction {
		SELECT, REJECT
	}

	/**
	 * 请假状态文字：0 未查看，1 已查看，2 老师代请，3 已取消，5 已同意，6 已拒绝，其他为空
	 */
	public static String getStatusText(int status) {
		switch (status) {
		case 0:
			return "未查看";
		case 1:
			return "已查看";
		case 2:
			return "老师代请";
		case 3:
			return "已取消";
		case 5:
			return "已同意";
		case 6:
			return "已拒绝";
		default:
			return "";
		}
	}
}
