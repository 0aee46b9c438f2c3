package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messaging: chat (10013), class SMS (10012), discussion groups (10022-10026), the class list
 * that group screens stamp (100224) and the points tasks of group chats (100115).
 *
 * A sent message goes to the inbox of each of its receivers (HomeCmds.deliver), with the fields
 * of the app's message beans (sendType 1 chat / 3 group / 4 SMS, messageType, content, images,
 * audios, sender*, receiver*, gropuId, groupType, groupName). Discussion groups are rows of the
 * table "groups" that the contact book lists (type 21, members [{id, type}], creater, jid); a
 * class group's id is its class id, its teacher and parent groups' ids the class id and 1 or 2.
 */
public class MessagingCmds {

	static void register() {
		Cmds.add(10013, MessagingCmds::sendChat);
		Cmds.add(10012, MessagingCmds::sendSms);
		Cmds.add(10022, MessagingCmds::createGroup);
		Cmds.add(10023, MessagingCmds::updateGroup);
		Cmds.add(10024, MessagingCmds::leaveGroup);
		Cmds.add(10025, MessagingCmds::dissolveGroup);
		Cmds.add(10026, MessagingCmds::groupMembers);
		Cmds.add(100224, MessagingCmds::classList);
		Cmds.add(100115, MessagingCmds::submitTask);
	}

	/** a chat message to a person (sendType 1) or a group (3); the app's bean fields come as params */
	static Object sendChat(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject msg = message(req, role, req.integer("sendType", 1));
		for (String key : new String[] { "receiverId", "receiverType", "recevierName", "gropuId", "groupName", "title" }) {
			msg.put(key, req.str(key, ""));
		}
		msg.put("groupType", req.integer("groupType", 0));
		String groupId = req.str("gropuId", "0");
		JSONArray to = new JSONArray();
		if (groupId.length() > 0 && !"0".equals(groupId)) {
			msg.put("groupId", groupId);
			to = others(members(req.store, groupId), role);
		} else {
			to.add(user(req.lng("receiverId", 0), req.integer("receiverType", 0)));
		}
		msg = HomeCmds.deliver(req.store, msg, names(to));
		JSONObject reply = Reply.ok("发送成功");
		reply.put("msgId", msg.getString("msgId"));
		return reply;
	}

	/** a teacher's SMS to whole groups and to chosen people */
	static Object sendSms(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (req.str("content", "").trim().length() == 0) {
			return Reply.fail("短信内容不能为空");
		}
		JSONArray to = new JSONArray();
		for (JSONObject group : objects(req.list("groups"))) {
			to.addAll(members(req.store, group.getString("groupId")));
		}
		for (JSONObject receiver : objects(req.list("receivers"))) {
			to.add(user(receiver.getLongValue("userId"), receiver.getIntValue("userType")));
		}
		to = others(distinct(to), req.integer("sendMyself", 0) == 1 ? null : role);
		if (to.isEmpty()) {
			return Reply.fail("接收人不能为空");
		}
		JSONObject msg = message(req, role, 4);
		msg.put("sign", req.str("sign", ""));
		msg = HomeCmds.deliver(req.store, msg, names(to));
		JSONObject reply = Reply.ok("发送成功");
		reply.put("dt", msg.getString("dt"));
		return reply;
	}

	static Object createGroup(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		List<JSONObject> users = objects(req.list("users"));
		if (req.str("name", "").trim().length() == 0 || users.isEmpty()) {
			return Reply.fail("请输入群组名字并添加联系人");
		}
		JSONArray members = new JSONArray();
		members.add(idType(role.getLongValue("userId"), role.getIntValue("userType")));
		for (JSONObject u : users) {
			members.add(idType(u.getLongValue("id"), u.getIntValue("type")));
		}
		JSONObject group = new JSONObject(true);
		group.put("name", req.str("name").trim());
		group.put("type", 21);
		group.put("creater", role.getLongValue("userId"));
		group.put("members", distinct(members));
		req.store.insert("groups", group);
		group.put("jid", "/group" + role.getString("areaAbb") + "/" + group.get("id"));
		group.put("id", String.valueOf(group.get("id")));
		JSONObject reply = Reply.ok("创建成功");
		reply.put("groupId", group.getString("id"));
		reply.put("jid", group.getString("jid"));
		return reply;
	}

	/** renames the group, and takes out delUsers and adds addUsers */
	static Object updateGroup(Req req) {
		JSONObject group = req.store.find("groups", "id", req.str("groupId"));
		if (group == null) {
			return Reply.fail("群组不存在");
		}
		if (req.str("groupName", "").trim().length() > 0) {
			group.put("name", req.str("groupName").trim());
		}
		JSONArray users = group.getJSONArray("members");
		for (JSONObject u : objects(req.list("delUsers"))) {
			remove(users, u.getLongValue("id"), u.getIntValue("type"));
		}
		for (JSONObject u : objects(req.list("addUsers"))) {
			users.add(idType(u.getLongValue("id"), u.getIntValue("type")));
		}
		group.put("members", distinct(users));
		return Reply.ok("修改成功");
	}

	static Object leaveGroup(Req req) {
		JSONObject role = req.role();
		JSONObject group = req.store.find("groups", "id", req.str("groupId"));
		if (role == null || group == null) {
			return Reply.fail("群组不存在");
		}
		remove(group.getJSONArray("members"), role.getLongValue("userId"), role.getIntValue("userType"));
		return Reply.ok("已退出群组");
	}

	static Object dissolveGroup(Req req) {
		JSONObject role = req.role();
		JSONObject group = req.store.find("groups", "id", req.str("groupId"));
		if (role == null || group == null || group.getLongValue("creater") != role.getLongValue("userId")) {
			return Reply.fail("只有群主可以解散群组");
		}
		req.store.table("groups").remove(group);
		return Reply.ok("群组已解散");
	}

	/** the group's members with their names and avatars */
	static Object groupMembers(Req req) {
		JSONArray users = new JSONArray();
		for (JSONObject u : objects(members(req.store, req.str("groupId", "")))) {
			JSONObject person = person(req.store, u.getLongValue("userId"), u.getIntValue("userType"));
			JSONObject member = new JSONObject(true);
			member.put("id", u.getLongValue("userId"));
			member.put("type", u.getIntValue("userType"));
			member.put("name", person == null ? "" : person.getString("name"));
			member.put("avatarThumb", person == null ? "" : person.getString("avatarThumb"));
			users.add(member);
		}
		JSONObject reply = Reply.ok();
		reply.put("users", users);
		return reply;
	}

	/** the classes of the requesting role: all of a teacher's, the child's for a parent */
	static Object classList(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (long classId : ContactsCmds.classIds(req.store, role)) {
			items.add(req.store.find("classes", "id", classId));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** a points task done in a class (taskId 1 sign-in, once a day; 2 group message, 3 parent message) */
	static Object submitTask(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (req.integer("taskId", 0) == 1 && ((JSONObject) StudyCmds.signStatus(req)).getIntValue("isSignIn") == 1) {
			return Reply.fail("今天已经签到过了，明天再来吧");
		}
		JSONObject task = new JSONObject(true);
		task.put("userId", role.getLongValue("userId"));
		task.put("userType", role.getIntValue("userType"));
		task.put("classId", req.lng("classId", 0));
		task.put("taskId", req.integer("taskId", 0));
		task.put("dt", System.currentTimeMillis());
		req.store.insert("tasks", task);
		JSONObject reply = Reply.ok();
		reply.put("isSignIn", req.integer("taskId", 0) == 1 ? 1 : 0);
		return reply;
	}

	/** the common part of a stored message: id, time, type, text, attachments and sender */
	private static JSONObject message(Req req, JSONObject role, int sendType) {
		JSONObject msg = new JSONObject(true);
		msg.put("sendType", sendType);
		msg.put("messageType", req.integer("messageType", 1));
		msg.put("content", req.str("content", ""));
		msg.put("images", objects(req.list("images")));
		msg.put("audios", objects(req.list("audios")));
		msg.put("senderId", role.getLongValue("userId"));
		msg.put("senderType", role.getIntValue("userType"));
		msg.put("senderName", role.getString("username"));
		msg.put("senderThumb", role.getString("avatarThumb"));
		return msg;
	}

	/**
	 * A discussion group's members; for a class id the class's teachers and parents, for the
	 * class id and 1 its teachers, and 2 its parents.
	 */
	static JSONArray members(Store store, String groupId) {
		JSONArray users = new JSONArray();
		JSONObject group = store.find("groups", "id", groupId);
		if (group != null) {
			for (JSONObject u : objects(group.getJSONArray("members"))) {
				users.add(user(u.getLongValue("id"), u.getIntValue("type")));
			}
			return users;
		}
		String classId = groupId;
		int part = 0;
		if (store.find("classes", "id", groupId) == null && groupId.length() > 1) {
			classId = groupId.substring(0, groupId.length() - 1);
			part = groupId.charAt(groupId.length() - 1) - '0';
		}
		if (store.find("classes", "id", classId) == null) {
			return users;
		}
		if (part != 2) {
			for (JSONObject t : ContactsCmds.teachersOf(store, Long.parseLong(classId))) {
				users.add(user(t.getLongValue("id"), 1));
			}
		}
		if (part != 1) {
			for (JSONObject p : ContactsCmds.parentsOf(store, Long.parseLong(classId)).keySet()) {
				users.add(user(p.getLongValue("id"), 2));
			}
		}
		return distinct(users);
	}

	/** the receivers as the inbox names them, "userType:userId" */
	private static List<String> names(JSONArray users) {
		List<String> names = new ArrayList<String>();
		for (JSONObject u : objects(users)) {
			names.add(u.getIntValue("userType") + ":" + u.getLongValue("userId"));
		}
		return names;
	}

	private static JSONObject person(Store store, long id, int type) {
		return store.find(type == 1 ? "teachers" : "parents", "id", id);
	}

	private static JSONObject user(long userId, int userType) {
		JSONObject u = new JSONObject(true);
		u.put("userId", userId);
		u.put("userType", userType);
		return u;
	}

	/** the users but the role (all of them when role is null) */
	private static JSONArray others(JSONArray users, JSONObject role) {
		JSONArray rest = new JSONArray();
		for (JSONObject u : objects(users)) {
			if (role == null || !u.equals(user(role.getLongValue("userId"), role.getIntValue("userType")))) {
				rest.add(u);
			}
		}
		return rest;
	}

	private static JSONArray distinct(JSONArray users) {
		Map<String, JSONObject> seen = new LinkedHashMap<String, JSONObject>();
		for (JSONObject u : objects(users)) {
			seen.put(u.toJSONString(), u);
		}
		return new JSONArray(new ArrayList<Object>(seen.values()));
	}

	/** a discussion group's member as the app names it */
	private static JSONObject idType(long id, int type) {
		JSONObject u = new JSONObject(true);
		u.put("id", id);
		u.put("type", type);
		return u;
	}

	private static void remove(JSONArray users, long id, int type) {
		for (Iterator<Object> it = users.iterator(); it.hasNext();) {
			JSONObject u = (JSONObject) it.next();
			if (u.getLongValue("id") == id && u.getIntValue("type") == type) {
				it.remove();
			}
		}
	}

	/** the list's entries as objects; entries that arrive as JSON text (a bean's toString) are parsed */
	static List<JSONObject> objects(JSONArray list) {
		List<JSONObject> objects = new ArrayList<JSONObject>();
		for (int i = 0; list != null && i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof String && ((String) o).trim().startsWith("{")) {
				o = JSON.parseObject((String) o);
			}
			if (o instanceof JSONObject) {
				objects.add((JSONObject) o);
			}
		}
		return objects;
	}
}
