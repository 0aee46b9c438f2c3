/*
 * Supplies ordering and tool data for the home screen. As a Comparator it sorts message maps by
 * their "time" entry, newest first. The static methods flag tools that have unread messages of
 * their type, build the built-in tools from two parallel arrays, and build the default class
 * group, plus a committee group when the role qualifies.
 */
package cn.teltaren.xxt.utils;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.db.MessageDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 首页消息列表和工具条：消息项按时间排序(最近的在前，没有时间的在后)，工具的角标，内置工具和默认的群
 */
public class MessageMenuBuilder implements Comparator<Map<String, String>> {

	/** 内置工具的类型，和 ToolItemClickListener 处理的类型一致 */
	private static final int[] TOOL_TYPES = { 5, 4, 15, 10, 41, 9, 8, 43, 46, 42, 7, 14, 16, 17 };
	/**
	 * Paired with TOOL_TYPES by index; both hold 14 entries and must stay the same length, or
	 * buildAllTools reads past the end of this array.
	 */
	private static final String[] TOOL_NAMES = { "家庭作业", "消息", "班圈", "我的相册", "成长树", "成绩", "考勤",
			"课程表", "通讯录", "班级信息", "活动", "分享中心", "投票", "食谱" };

	@Override
	public int compare(Map<String, String> lhs, Map<String, String> rhs) {
		long l = getTime(lhs);
		long r = getTime(rhs);
		// Descending order: times 200 and 100 give -1, so the newer item comes first. Comparing
		// rather than subtracting avoids overflow when the long difference is cut to an int.
		return l < r ? 1 : (l > r ? -1 : 0);
	}

	private static long getTime(Map<String, String> item) {
		try {
			return Long.parseLong(item.get("time"));
		} catch (Exception e) {
			// A missing or non-numeric time counts as 0, which puts the item after every item with
			// a positive time.
			return 0;
		}
	}

	/**
	 * 工具类型就是消息的 sendType：有这类未读消息的工具显示角标
	 */
	public static ArrayList<ToolsBean> applyBadges(ArrayList<ToolsBean> tools, MessageDao dao) {
		if (tools == null || dao == null) {
			// A null list or dao returns the list untouched.
			return tools;
		}
		for (ToolsBean tool : tools) {
			// The flag is overwritten on every call and the same list is returned.
			tool.setIsunread(!dao.listUnreadBySendType(tool.getType()).isEmpty());
		}
		return tools;
	}

	/**
	 * 内置工具，未勾选、无角标
	 */
	public static List<ToolsBean> buildAllTools(Role role) {
		List<ToolsBean> tools = new ArrayList<ToolsBean>();
		for (int i = 0; i < TOOL_TYPES.length; i++) {
			ToolsBean bean = new ToolsBean();
			bean.setName(TOOL_NAMES[i]);
			bean.setType(TOOL_TYPES[i]);
			bean.setIscheck(0);
			bean.setUnreadCount(0);
			bean.setDrawableid(R.drawable.gd_tools_icon);
			tools.add(bean);
		}
		return tools;
	}

	/**
	 * 还没有群消息时显示的班群(sendType 44)，以及家委会成员的家委群(45)
	 */
	public static ArrayList<SendGroupsMsgBean> buildGroupItems(Role role) {
		ArrayList<SendGroupsMsgBean> items = new ArrayList<SendGroupsMsgBean>();
		String className = role.getClassName();
		SendGroupsMsgBean classGroup = new SendGroupsMsgBean();
		classGroup.setTitle("班群");
		classGroup.setGroupName("班群");
		classGroup.setContent(className == null ? "" : className + "欢迎您~");
		classGroup.setDt(10);
		classGroup.setUnreadcount("0");
		classGroup.setSendType(44);
		items.add(classGroup);
		// For userType 1 the role qualifies when subRoleType is 5 and classId is positive; for any
		// other userType it qualifies when isCommittee is 1.
		boolean committee = role.getUserType() == 1 ? role.getSubRoleType() == 5 && role.getClassId() > 0
				: role.getIsCommittee() == 1;
		if (committee) {
			SendGroupsMsgBean committeeGroup = new SendGroupsMsgBean();
			committeeGroup.setTitle("家委群");
			committeeGroup.setGroupName("家委群");
			committeeGroup.setContent(className == null ? "" : className + "家委群欢迎您~");
			committeeGroup.setDt(9);
			committeeGroup.setUnreadcount("0");
			committeeGroup.setSendType(45);
			items.add(committeeGroup);
		}
		return items;
	}
}
