package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Contacts and calls (addressUrl, interactionUrl, homeworkUrl, basedataUrl): 10021 the contact
 * book, 100211 invite, 100626 a teacher's classes and subjects, 10014-10016 click-to-dial,
 * 50001 the classes and 50002 the subjects of the role, 10027-10029 public accounts and following.
 */
public class ContactsCmds {

	static void register() {
		Cmds.add(10021, ContactsCmds::contactBook);
		Cmds.add(100211, ContactsCmds::invite);
		Cmds.add(100626, ContactsCmds::teacherDetail);
		Cmds.add(10014, ContactsCmds::call);
		Cmds.add(10015, ContactsCmds::minutesLeft);
		Cmds.add(10016, ContactsCmds::callRecords);
		Cmds.add(50001, ContactsCmds::classList);
		Cmds.add(50002, ContactsCmds::subjectList);
		Cmds.add(10027, ContactsCmds::publicAccountTypes);
		Cmds.add(10028, ContactsCmds::publicAccounts);
		Cmds.add(10029, ContactsCmds::follow);
	}

	/** the class ids of a role: a teacher's classes, or the class of a parent's child */
	static List<Long> classIds(Store store, JSONObject role) {
		List<Long> ids = new ArrayList<Long>();
		if (role.getIntValue("userType") == 1) {
			for (Object id : store.find("teachers", "id", role.get("userId")).getJSONArray("classIds")) {
				ids.add(((Number) id).longValue());
			}
		} else {
			ids.add(role.getLongValue("classId"));
		}
		return ids;
	}

	static List<JSONObject> teachersOf(Store store, long classId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < store.table("teachers").size(); i++) {
			JSONObject t = store.table("teachers").getJSONObject(i);
			if (t.getJSONArray("classIds").contains((int) classId) || t.getJSONArray("classIds").contains(classId)) {
				found.add(t);
			}
		}
		return found;
	}

	/** each parent of a pupil of the class, with that pupil (a parent of two pupils comes once) */
	static Map<JSONObject, JSONObject> parentsOf(Store store, long classId) {
		Map<JSONObject, JSONObject> found = new LinkedHashMap<JSONObject, JSONObject>();
		for (JSONObject student : store.findAll("students", "classId", classId)) {
			for (int i = 0; i < store.table("parents").size(); i++) {
				JSONObject p = store.table("parents").getJSONObject(i);
				if (p.getJSONArray("childIds").contains(student.get("id")) && !found.containsKey(p)) {
					found.put(p, student);
				}
			}
		}
		return found;
	}

	/**
	 * The contact book of the request's role: for each of its classes a teacher group (type 1),
	 * a parent group (type 2) and the class group (type 20, its id the class id), the discussion
	 * groups it is in (MessagingCmds' table "groups", type 21), and each person once
	 * with the ids of their groups. Sent as a
	 * gzip stream in the body, the way the app reads it.
	 */
	static Object contactBook(Req req) throws IOException {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray groups = new JSONArray();
		Map<String, JSONObject> people = new LinkedHashMap<String, JSONObject>();
		for (long classId : classIds(req.store, role)) {
			JSONObject klass = req.store.find("classes", "id", classId);
			List<JSONObject> teachers = teachersOf(req.store, classId);
			Map<JSONObject, JSONObject> parents = parentsOf(req.store, classId);
			groups.add(group(classId + "1", klass.getString("name") + "老师", 1, classId, teachers.size()));
			groups.add(group(classId + "2", klass.getString("name") + "家长", 2, classId, parents.size()));
			JSONObject classGroup = group(String.valueOf(classId), klass.getString("name"), 20, classId, teachers.size() + parents.size());
			classGroup.put("isClassGroup", 1);
			groups.add(classGroup);
			for (JSONObject t : teachers) {
				JSONObject c = person(people, t, 1, null);
				c.put("groupIds", join(c.getString("groupIds"), classId + "1," + classId));
			}
			for (Map.Entry<JSONObject, JSONObject> e : parents.entrySet()) {
				JSONObject p = person(people, e.getKey(), 2, e.getValue());
				p.put("groupIds", join(p.getString("groupIds"), classId + "2," + classId));
			}
		}
		for (int i = 0; i < req.store.table("groups").size(); i++) {
			JSONObject g = req.store.table("groups").getJSONObject(i);
			JSONArray users = g.getJSONArray("members");
			if (!isMember(users, role)) {
				continue;
			}
			JSONObject group = group(g.getString("id"), g.getString("name"), g.getIntValue("type"), g.getLongValue("classId"), users.size());
			group.put("creater", g.get("creater"));
			group.put("jid", g.getString("jid"));
			groups.add(group);
			for (int m = 0; m < users.size(); m++) {
				JSONObject p = people.get(users.getJSONObject(m).getString("type") + "_" + users.getJSONObject(m).getString("id"));
				if (p != null) {
					p.put("groupIds", join(p.getString("groupIds"), g.getString("id")));
				}
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("cmd", 10021);
		reply.put("groups", groups);
		reply.put("contacts", new ArrayList<JSONObject>(people.values()));
		reply.put("disableGroups", new JSONArray());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
		gzip.close();
		return out.toByteArray();
	}

	static boolean isMember(JSONArray members, JSONObject role) {
		for (int m = 0; members != null && m < members.size(); m++) {
			JSONObject member = members.getJSONObject(m);
			if (member.getLongValue("id") == role.getLongValue("userId") && member.getIntValue("type") == role.getIntValue("userType")) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject group(String id, String name, int type, long classId, int count) {
		JSONObject g = new JSONObject(true);
		g.put("id", id);
		g.put("groupsId", id);
		g.put("name", name);
		g.put("type", type);
		g.put("belong", "2");
		g.put("classId", classId);
		g.put("count", count);
		g.put("jid", "group" + id);
		g.put("thumb", "");
		return g;
	}

	/** the contact of a teacher (type 1) or a parent (type 2, with the pupil) */
	private static JSONObject person(Map<String, JSONObject> people, JSONObject who, int type, JSONObject student) {
		String key = type + "_" + who.getString("id");
		JSONObject c = people.get(key);
		if (c == null) {
			c = new JSONObject(true);
			c.put("id", who.getLongValue("id"));
			c.put("type", type);
			c.put("name", who.getString("name"));
			c.put("phone", who.getString("phone"));
			c.put("avatarThumb", who.getString("avatarThumb"));
			c.put("xxtEnable", 1);
			c.put("signature", who.getString("signature"));
			c.put("groupIds", "");
			if (student != null) {
				c.put("stuName", student.getString("name"));
				c.put("studentId", student.getLongValue("id"));
				c.put("stuNumber", student.getString("stuNumber"));
				c.put("relation", "家长");
			}
			people.put(key, c);
		}
		return c;
	}

	private static String join(String ids, String more) {
		return ids == null || ids.isEmpty() ? more : ids + "," + more;
	}

	/** 100211: inviteUserId, or inviteUserIds "1,2,3"; kept in table "invitations" */
	static Object invite(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String ids = req.str("inviteUserIds", req.str("inviteUserId", ""));
		if (ids.trim().isEmpty()) {
			return Reply.fail("没有可邀请的对象");
		}
		JSONObject row = new JSONObject(true);
		row.put("fromUserId", role.getLongValue("userId"));
		row.put("fromUserType", role.getIntValue("userType"));
		row.put("userIds", ids);
		row.put("dt", System.currentTimeMillis());
		req.store.insert("invitations", row);
		return Reply.ok("邀请已发送");
	}

	/** 100626: userId, userType of a teacher; the classes and subjects taught */
	static Object teacherDetail(Req req) {
		JSONObject teacher = req.store.find("teachers", "id", req.lng("userId", 0));
		if (teacher == null || req.integer("userType", 0) != 1) {
			return Reply.fail("没有该教师的资料");
		}
		JSONArray classes = new JSONArray();
		for (Object id : teacher.getJSONArray("classIds")) {
			classes.add(named(req.store.find("classes", "id", id).getString("name")));
		}
		JSONArray subjects = new JSONArray();
		subjects.add(named(teacher.getString("subject")));
		JSONObject reply = Reply.ok();
		reply.put("classes", classes);
		reply.put("subjects", subjects);
		return reply;
	}

	private static JSONObject named(String name) {
		JSONObject o = new JSONObject(true);
		o.put("name", name);
		return o;
	}

	/** the role's calls (table "ctdCalls"), newest first */
	static List<JSONObject> calls(Req req, JSONObject role) {
		List<JSONObject> calls = new ArrayList<JSONObject>();
		for (JSONObject c : req.store.findAll("ctdCalls", "userId", role.get("userId"))) {
			if (c.getIntValue("userType") == role.getIntValue("userType")) {
				calls.add(0, c);
			}
		}
		return calls;
	}

	static int minutesUsed(Req req, JSONObject role) {
		int used = 0;
		for (JSONObject c : calls(req, role)) {
			used += c.getIntValue("duration");
		}
		return used;
	}

	/**
	 * 10014: the caller's phone and items [{contactId, contactName, contactType, phone}]; the
	 * platform calls both sides and bills the first minute, so each call placed is kept with one
	 * minute. Refused when the month's free minutes (seed "ctd") are used up.
	 */
	static Object call(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (req.store.obj("ctd").getIntValue("monthlyMinutes") - minutesUsed(req, role) <= 0) {
			return Reply.fail("本月免费通话时长已用完");
		}
		List<JSONObject> callees = MessagingCmds.objects(req.list("items"));
		if (callees.isEmpty()) {
			return Reply.fail("拨打电话或接收电话人电话不能为空！");
		}
		for (JSONObject callee : callees) {
			JSONObject row = new JSONObject(true);
			row.put("userId", role.getLongValue("userId"));
			row.put("userType", role.getIntValue("userType"));
			row.put("callerPhone", req.str("phone", ""));
			row.put("name", callee.getString("contactName"));
			row.put("phone", callee.getString("phone"));
			row.put("dt", System.currentTimeMillis());
			row.put("duration", 1);
			req.store.insert("ctdCalls", row);
		}
		JSONObject reply = Reply.ok("呼叫成功，请注意接听来电");
		reply.put("resultMsg", reply.getString("msg"));
		return reply;
	}

	/** 10015: the month's free minutes left and used */
	static Object minutesLeft(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		int used = minutesUsed(req, role);
		JSONObject reply = Reply.ok();
		reply.put("minutes", req.store.obj("ctd").getIntValue("monthlyMinutes") - used);
		reply.put("used", used);
		return reply;
	}

	/** 10016: the calls placed, newest first */
	static Object callRecords(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (JSONObject c : calls(req, role)) {
			JSONObject item = new JSONObject(true);
			item.put("name", c.getString("name"));
			item.put("phone", c.getString("phone"));
			item.put("dt", c.getLongValue("dt"));
			item.put("duration", c.getIntValue("duration"));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 50001: the role's classes [{id, name}] */
	static Object classList(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (long classId : classIds(req.store, role)) {
			JSONObject item = new JSONObject(true);
			item.put("id", classId);
			item.put("name", req.store.find("classes", "id", classId).getString("name"));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 50002: the subjects a teacher teaches [{id, name}] */
	static Object subjectList(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		if (role.getIntValue("userType") == 1) {
			JSONObject item = named(req.store.find("teachers", "id", role.get("userId")).getString("subject"));
			item.put("id", items.size() + 1);
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 10027: the kinds of public accounts (seed "publicAccountTypes") */
	static Object publicAccountTypes(Req req) {
		JSONObject reply = Reply.ok();
		reply.put("items", req.store.table("publicAccountTypes"));
		return reply;
	}

	/** 10028: categoryId; its public accounts (seed "publicAccounts"), each with whether the role follows it */
	static Object publicAccounts(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (JSONObject account : req.store.findAll("publicAccounts", "typeId", req.str("categoryId"))) {
			JSONObject item = (JSONObject) account.clone();
			item.put("following", following(req, role, account.getLongValue("id")) != null ? "1" : "0");
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static JSONObject following(Req req, JSONObject role, long pubId) {
		for (JSONObject f : req.store.findAll("follows", "pubId", pubId)) {
			if (Store.sameUser(f, role)) {
				return f;
			}
		}
		return null;
	}

	/** 10029: pubId, follow (1 follow, 0 stop following); kept in table "follows" */
	static Object follow(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		long pubId = req.lng("pubId", 0);
		if (req.store.find("publicAccounts", "id", pubId) == null) {
			return Reply.fail("公众号不存在");
		}
		JSONObject f = following(req, role, pubId);
		if (req.integer("follow", 0) == 1 && f == null) {
			f = new JSONObject(true);
			f.put("pubId", pubId);
			f.put("userId", role.getLongValue("userId"));
			f.put("userType", role.getIntValue("userType"));
			req.store.insert("follows", f);
		} else if (req.integer("follow", 0) == 0 && f != null) {
			req.store.table("follows").remove(f);
		}
		return Reply.ok(req.integer("follow", 0) == 1 ? "关注成功" : "已取消关注");
	}
}
