package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Notice cmds (noticeUrl). Teacher notices (100104-1001011): a notice goes to its receivers and to
 * the members of its groups (the contact book's groups, ContactsCmds: class id + "1" its teachers,
 * class id + "2" and the class group, the class id, its pupils' parents, type 21 a discussion
 * group's members); one whose send time lies ahead waits (list type 4) until then. School and
 * class announcements (100101-100103) go to the classes in gids; a teacher writes a class one on the
 * page classNotice.html. Their attachments and the pupil comments of the H5 page are served from
 * the seed ("noticeFiles", "stuComments").
 */
public class NoticeCmds {

	static void register() {
		Cmds.add(100101, NoticeCmds::pullSchoolNotices);
		Cmds.add(100102, NoticeCmds::publishSchoolNotice);
		Cmds.add(100103, NoticeCmds::deleteSchoolNotice);
		Cmds.add(100104, NoticeCmds::send);
		Cmds.add(100105, NoticeCmds::pull);
		Cmds.add(100106, NoticeCmds::replies);
		Cmds.add(100107, NoticeCmds::receivers);
		Cmds.add(100108, NoticeCmds::reply);
		Cmds.add(100109, NoticeCmds::confirm);
		Cmds.add(1001010, NoticeCmds::cancel);
		Cmds.add(1001011, NoticeCmds::loadOne);
		Cmds.add(100161, NoticeCmds::shareDocs);
		Cmds.add(100162, NoticeCmds::shareDoc);
		Cmds.addPath("/upfile/notice/", NoticeCmds::file);
		Cmds.addPath("/mobile3/stuComments/list", NoticeCmds::stuComments);
		Cmds.addPath("/mobile3/activity/notice/classNotice.html", NoticeCmds::classNoticePage);
	}

	// ---------------------------------------------------------------- teacher notices

	static Object send(Req req) {
		JSONObject sender = person(req.store, req.integer("userType", 1), req.lng("userId", -1));
		String content = req.str("content", "");
		if (sender == null) {
			return Reply.fail("发送人不存在");
		}
		if (content.trim().isEmpty()) {
			return Reply.fail("通知内容不能为空");
		}
		JSONObject notice = new JSONObject(true);
		notice.put("senderId", sender.getLongValue("userId"));
		notice.put("senderType", sender.getIntValue("userType"));
		String sign = req.str("sign", "");
		notice.put("sender", sign.isEmpty() ? sender.getString("name") : sign);
		notice.put("content", content);
		notice.put("important", req.integer("important", 1));
		long now = System.currentTimeMillis();
		notice.put("dt", String.valueOf(Math.max(req.lng("dt", now), 0)));
		notice.put("groups", req.list("groups"));
		notice.put("receivers", req.list("receivers"));
		notice.put("images", req.list("images"));
		notice.put("audios", req.list("audios"));
		notice.put("cancelled", 0);
		notice.put("confirmed", new JSONArray());
		notice.put("replies", new JSONArray());
		JSONArray recipients = new JSONArray();
		recipients.addAll(recipients(req.store, notice));
		if (recipients.isEmpty()) {
			return Reply.fail("接收人不能为空");
		}
		notice.put("recipients", recipients);
		req.store.insert("notices", notice);
		if (notice.getLongValue("dt") <= now) {
			deliver(req.store, notice, sender);
		}
		JSONObject reply = Reply.ok("发送成功");
		reply.put("dt", notice.getString("dt"));
		return reply;
	}

	/** a notice due now also reaches each receiver's message list (sendType 4, from the sender) */
	private static void deliver(Store store, JSONObject notice, JSONObject sender) {
		JSONObject msg = new JSONObject(true);
		msg.put("sendType", 4);
		msg.put("messageType", 1);
		msg.put("content", notice.getString("content"));
		msg.put("sign", notice.getString("sender"));
		msg.put("tid", notice.get("id"));
		msg.put("senderId", sender.getLongValue("userId"));
		msg.put("senderType", sender.getIntValue("userType"));
		msg.put("senderName", sender.getString("name"));
		msg.put("senderThumb", sender.getString("avatarThumb"));
		List<String> to = new ArrayList<String>();
		JSONArray recipients = notice.getJSONArray("recipients");
		for (int i = 0; i < recipients.size(); i++) {
			to.add(recipients.getJSONObject(i).getIntValue("userType") + ":" + recipients.getJSONObject(i).getLongValue("userId"));
		}
		HomeCmds.deliver(store, msg, to);
	}

	/** type 1 received, 2 sent, 3 received from teacherId, 4 sent and waiting for their time */
	static Object pull(Req req) {
		long userId = req.lng("userId", -1);
		int userType = req.integer("userType", -1);
		int type = req.integer("type", 1);
		long now = System.currentTimeMillis();
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = req.store.table("notices");
		for (int i = 0; i < all.size(); i++) {
			JSONObject n = all.getJSONObject(i);
			boolean due = n.getLongValue("dt") <= now;
			boolean mine = n.getLongValue("senderId") == userId && n.getIntValue("senderType") == userType;
			boolean toMe = has(n.getJSONArray("recipients"), userType, userId);
			if (n.getIntValue("cancelled") == 1) {
				continue;
			}
			if (type == 1 && due && toMe || type == 2 && due && mine || type == 4 && !due && mine
					|| type == 3 && due && toMe && String.valueOf(n.get("senderId")).equals(req.str("teacherId"))) {
				found.add(n);
			}
		}
		JSONObject reply = Reply.ok();
		JSONArray items = new JSONArray();
		for (JSONObject n : page(found, req)) {
			items.add(bean(req.store, n, userType, userId, type == 2 || type == 4));
		}
		reply.put("items", items);
		return reply;
	}

	static Object loadOne(Req req) {
		JSONObject n = notice(req);
		if (n == null) {
			return Reply.fail("通知不存在");
		}
		long userId = req.lng("userId", -1);
		int userType = req.integer("userType", -1);
		JSONObject reply = Reply.ok();
		reply.putAll(bean(req.store, n, userType, userId, n.getLongValue("senderId") == userId));
		return reply;
	}

	static Object replies(Req req) {
		JSONObject n = notice(req);
		if (n == null) {
			return Reply.fail("通知不存在");
		}
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = 0; i < n.getJSONArray("replies").size(); i++) {
			all.add(n.getJSONArray("replies").getJSONObject(i));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", page(all, req));
		reply.put("count", all.size());
		return reply;
	}

	/** type 2: receivers who have not confirmed yet; otherwise all receivers */
	static Object receivers(Req req) {
		JSONObject n = notice(req);
		if (n == null) {
			return Reply.fail("通知不存在");
		}
		List<JSONObject> persons = new ArrayList<JSONObject>();
		JSONArray recipients = n.getJSONArray("recipients");
		for (int i = 0; i < recipients.size(); i++) {
			JSONObject r = recipients.getJSONObject(i);
			if (req.integer("type", 1) == 2 && has(n.getJSONArray("confirmed"), r.getIntValue("userType"), r.getLongValue("userId"))) {
				continue;
			}
			JSONObject p = person(req.store, r.getIntValue("userType"), r.getLongValue("userId"));
			JSONObject item = new JSONObject(true);
			item.put("userId", String.valueOf(r.get("userId")));
			item.put("userType", String.valueOf(r.get("userType")));
			item.put("user", p == null ? "" : p.getString("name"));
			item.put("phone", p == null ? "" : p.getString("phone"));
			item.put("userThumb", p == null ? "" : p.getString("avatarThumb"));
			persons.add(item);
		}
		int size = Math.max(req.integer("size", 10), 1);
		int from = Math.max(req.integer("page", 1) - 1, 0) * size;
		JSONObject reply = Reply.ok();
		reply.put("items", persons.subList(Math.min(from, persons.size()), Math.min(from + size, persons.size())));
		return reply;
	}

	/** a reply also confirms the notice */
	static Object reply(Req req) {
		JSONObject n = notice(req);
		int userType = req.integer("userType", -1);
		long userId = req.lng("userId", -1);
		String content = req.str("content", "").trim();
		if (n == null || !has(n.getJSONArray("recipients"), userType, userId)) {
			return Reply.fail("通知不存在");
		}
		if (content.isEmpty()) {
			return Reply.fail("回复内容不能为空");
		}
		JSONObject p = person(req.store, userType, userId);
		JSONObject r = new JSONObject(true);
		r.put("id", n.getJSONArray("replies").size() + 1);
		r.put("userId", String.valueOf(userId));
		r.put("userType", userType);
		r.put("user", p.getString("name"));
		r.put("userThumb", p.getString("avatarThumb"));
		r.put("content", content);
		r.put("dt", String.valueOf(System.currentTimeMillis()));
		n.getJSONArray("replies").add(r);
		markConfirmed(n, userType, userId);
		return Reply.ok("回复成功");
	}

	static Object confirm(Req req) {
		JSONObject n = notice(req);
		int userType = req.integer("userType", -1);
		long userId = req.lng("userId", -1);
		if (n == null || !has(n.getJSONArray("recipients"), userType, userId)) {
			return Reply.fail("通知不存在");
		}
		markConfirmed(n, userType, userId);
		return Reply.ok("已确认");
	}

	/** only a notice still waiting for its send time can be cancelled, by its sender */
	static Object cancel(Req req) {
		JSONObject n = notice(req);
		if (n == null || n.getLongValue("senderId") != req.lng("userId", -1)) {
			return Reply.fail("通知不存在");
		}
		if (n.getLongValue("dt") <= System.currentTimeMillis()) {
			return Reply.fail("通知已发出，不能取消");
		}
		n.put("cancelled", 1);
		return Reply.ok("已取消");
	}

	private static JSONObject notice(Req req) {
		return req.store.find("notices", "id", req.lng("msgId", -1));
	}

	private static void markConfirmed(JSONObject n, int userType, long userId) {
		if (!has(n.getJSONArray("confirmed"), userType, userId)) {
			JSONObject who = new JSONObject(true);
			who.put("userId", userId);
			who.put("userType", userType);
			n.getJSONArray("confirmed").add(who);
		}
	}

	/** the notice as NotifyListBean, seen by the given user (sent or received) */
	private static JSONObject bean(Store store, JSONObject n, int userType, long userId, boolean sent) {
		JSONArray recipients = n.getJSONArray("recipients");
		JSONObject bean = new JSONObject(true);
		bean.put("msgId", String.valueOf(n.get("id")));
		bean.put("title", sent ? "发给：" + names(store, n) : "来自：" + n.getString("sender"));
		bean.put("content", n.getString("content"));
		bean.put("dt", n.getString("dt"));
		bean.put("notifyTimeSpan", n.getLongValue("dt"));
		bean.put("sender", n.getString("sender"));
		bean.put("teacherId", String.valueOf(n.get("senderId")));
		bean.put("important", n.getIntValue("important"));
		bean.put("notiType", recipientsOfType(recipients, 1) == recipients.size() ? 2 : 1);
		bean.put("receiverCount", recipients.size());
		bean.put("notResponsed", String.valueOf(recipients.size() - n.getJSONArray("confirmed").size()));
		bean.put("isResponsed", has(n.getJSONArray("confirmed"), userType, userId) ? 1 : 0);
		bean.put("isRead", 1);
		bean.put("images", n.getJSONArray("images"));
		bean.put("audios", n.getJSONArray("audios"));
		JSONArray mine = new JSONArray();
		for (int i = 0; i < n.getJSONArray("replies").size(); i++) {
			JSONObject r = n.getJSONArray("replies").getJSONObject(i);
			if (r.getLongValue("userId") == userId && r.getIntValue("userType") == userType) {
				JSONObject item = new JSONObject(true);
				item.put("id", r.get("id"));
				item.put("content", r.getString("content"));
				item.put("dt", r.getString("dt"));
				mine.add(item);
			}
		}
		bean.put("responseItems", mine);
		return bean;
	}

	/** the receivers and the members of the groups, each once */
	private static List<JSONObject> recipients(Store store, JSONObject notice) {
		Set<String> seen = new LinkedHashSet<String>();
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONArray receivers = notice.getJSONArray("receivers");
		for (int i = 0; i < receivers.size(); i++) {
			JSONObject r = receivers.getJSONObject(i);
			add(store, result, seen, r.getIntValue("userType"), r.getLongValue("userId"));
		}
		JSONArray groups = notice.getJSONArray("groups");
		for (int i = 0; i < groups.size(); i++) {
			JSONObject g = groups.getJSONObject(i);
			int groupType = g.getIntValue("groupType");
			JSONObject discussion = store.find("groups", "id", g.getString("groupId"));
			if (discussion == null) {
				discussion = store.find("discussionGroups", "id", g.getString("groupId"));
			}
			if (groupType == 21 && discussion != null) {
				JSONArray users = discussion.containsKey("members") ? discussion.getJSONArray("members") : discussion.getJSONArray("users");
				for (int u = 0; users != null && u < users.size(); u++) {
					add(store, result, seen, users.getJSONObject(u).getIntValue("type"), users.getJSONObject(u).getLongValue("id"));
				}
			} else if (groupType == 1) {
				for (JSONObject t : ContactsCmds.teachersOf(store, classOf(store, g))) {
					add(store, result, seen, 1, t.getLongValue("id"));
				}
			} else {
				for (JSONObject p : ContactsCmds.parentsOf(store, classOf(store, g)).keySet()) {
					add(store, result, seen, 2, p.getLongValue("id"));
				}
			}
		}
		return result;
	}

	/** the class of a contact-book group: its id, or its id without the type digit */
	private static long classOf(Store store, JSONObject group) {
		String id = group.getString("groupId");
		if (id != null && store.find("classes", "id", id) == null && id.length() > 1) {
			id = id.substring(0, id.length() - 1);
		}
		return id == null ? -1 : parse(id);
	}

	private static void add(Store store, List<JSONObject> result, Set<String> seen, int userType, long userId) {
		if (person(store, userType, userId) != null && seen.add(userType + "_" + userId)) {
			JSONObject r = new JSONObject(true);
			r.put("userId", userId);
			r.put("userType", userType);
			result.add(r);
		}
	}

	/** a teacher (userType 1) or a parent (2) with the fields the lists show */
	static JSONObject person(Store store, int userType, long userId) {
		JSONObject row = store.find(userType == 2 ? "parents" : "teachers", "id", userId);
		if (row == null) {
			return null;
		}
		JSONObject p = new JSONObject(true);
		p.put("userId", userId);
		p.put("userType", userType == 2 ? 2 : 1);
		p.put("name", row.getString("name"));
		p.put("phone", row.getString("phone"));
		p.put("avatarThumb", row.getString("avatarThumb"));
		return p;
	}

	/** the names the sender picked: class names for groups, person names for receivers */
	private static String names(Store store, JSONObject n) {
		StringBuilder names = new StringBuilder();
		JSONArray groups = n.getJSONArray("groups");
		for (int i = 0; i < groups.size(); i++) {
			JSONObject klass = store.find("classes", "id", classOf(store, groups.getJSONObject(i)));
			int type = groups.getJSONObject(i).getIntValue("groupType");
			names.append(klass == null ? "" : klass.getString("name") + (type == 1 ? "老师" : type == 2 ? "家长" : "")).append(";");
		}
		JSONArray receivers = n.getJSONArray("receivers");
		for (int i = 0; i < receivers.size(); i++) {
			JSONObject r = receivers.getJSONObject(i);
			JSONObject p = person(store, r.getIntValue("userType"), r.getLongValue("userId"));
			names.append(p == null ? "" : p.getString("name")).append(";");
		}
		return names.toString();
	}

	private static boolean has(JSONArray who, int userType, long userId) {
		for (int i = 0; who != null && i < who.size(); i++) {
			JSONObject w = who.getJSONObject(i);
			if (w.getLongValue("userId") == userId && w.getIntValue("userType") == userType) {
				return true;
			}
		}
		return false;
	}

	private static int recipientsOfType(JSONArray recipients, int userType) {
		int count = 0;
		for (int i = 0; i < recipients.size(); i++) {
			if (recipients.getJSONObject(i).getIntValue("userType") == userType) {
				count++;
			}
		}
		return count;
	}

	/** newest first; pullType 2 pages to rows older than dt, otherwise the newest page */
	private static List<JSONObject> page(List<JSONObject> rows, Req req) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		sorted.sort(Store.newestFirst());
		long before = req.integer("pullType", 1) == 2 ? req.lng("dt", Long.MAX_VALUE) : Long.MAX_VALUE;
		int size = Math.max(req.integer("size", 10), 1);
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject row : sorted) {
			if (row.getLongValue("dt") < before && page.size() < size) {
				page.add(row);
			}
		}
		return page;
	}

	// ---------------------------------------------------------------- school and class announcements

	/** the announcements to the requester's classes (a teacher's classes, a parent's children's) */
	static Object pullSchoolNotices(Req req) {
		long userId = req.lng("userId", -1);
		int userType = req.integer("userType", req.integer("accountType", -1));
		Set<Long> classes = classesOf(req.store, userType, userId);
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = req.store.table("schoolNotices");
		for (int i = 0; i < all.size(); i++) {
			JSONObject n = all.getJSONObject(i);
			boolean forMe = n.getLongValue("userId") == userId && userType == 1;
			for (String gid : n.getString("gids").split(",")) {
				forMe |= classes.contains(parse(gid));
			}
			if (forMe && n.getIntValue("isdel") == 0) {
				found.add(n);
			}
		}
		JSONObject reply = Reply.ok();
		JSONArray items = new JSONArray();
		for (JSONObject n : page(found, req)) {
			JSONObject item = (JSONObject) n.clone();
			JSONObject file = item.getJSONObject("file");
			if (file != null && file.getString("url").startsWith("/")) {
				file = (JSONObject) file.clone();
				file.put("url", StandInServer.url() + file.getString("url"));
				item.put("file", file);
			}
			JSONArray images = new JSONArray();
			for (int i = 0; i < n.getJSONArray("images").size(); i++) {
				JSONObject image = (JSONObject) n.getJSONArray("images").getJSONObject(i).clone();
				image.put("thumb", HomeCmds.absolute(image.getString("thumb")));
				image.put("original", HomeCmds.absolute(image.getString("original")));
				images.add(image);
			}
			item.put("images", images);
			items.add(item);
		}
		reply.put("items", items);
		return reply;
	}

	static Object publishSchoolNotice(Req req) {
		JSONObject teacher = person(req.store, 1, req.lng("userId", -1));
		String title = req.str("title", "").trim();
		String content = req.str("content", "").trim();
		if (teacher == null || req.integer("userType", -1) != 1) {
			return Reply.fail("只有老师可以发公告");
		}
		if (title.isEmpty() || content.isEmpty()) {
			return Reply.fail("公告标题和内容不能为空");
		}
		StringBuilder classNames = new StringBuilder();
		String gids = req.str("gids", "");
		for (String gid : gids.split(",")) {
			JSONObject klass = req.store.find("classes", "id", parse(gid));
			if (klass == null) {
				return Reply.fail("请添加接收公告的班级！");
			}
			classNames.append(classNames.length() > 0 ? "," : "").append(klass.getString("name"));
		}
		JSONObject n = new JSONObject(true);
		n.put("title", title);
		n.put("content", content);
		n.put("dt", String.valueOf(System.currentTimeMillis()));
		n.put("gids", gids);
		n.put("classNames", classNames.toString());
		n.put("userId", teacher.getLongValue("userId"));
		n.put("userName", teacher.getString("name"));
		n.put("isdel", 0);
		n.put("images", req.list("images"));
		req.store.insert("schoolNotices", n);
		return Reply.ok("发布成功");
	}

	/**
	 * /mobile3/activity/notice/classNotice.html, which 班级公告's "+" opens for a teacher: a form for an
	 * announcement to the teacher's (teacherId) checked classes, posted here as 100102
	 */
	static Object classNoticePage(Req req) {
		JSONObject teacher = req.store.find("teachers", "id", req.lng("teacherId", -1));
		if (teacher == null) {
			return Reply.page("发布班级公告", "<p>只有老师可以发公告</p>");
		}
		StringBuilder classes = new StringBuilder();
		for (Object id : teacher.getJSONArray("classIds")) {
			classes.append("<label><input type=\"checkbox\" value=\"").append(id).append("\">")
					.append(Reply.html(req.store.find("classes", "id", id).getString("name"))).append("</label><br>");
		}
		return Reply.page("发布班级公告", "<form onsubmit=\"return send(this)\"><input type=\"hidden\" name=\"cmd\" value=\"100102\">"
				+ "<input type=\"hidden\" name=\"userId\" value=\"" + teacher.get("id") + "\"><input type=\"hidden\" name=\"userType\" value=\"1\">"
				+ "<input type=\"hidden\" name=\"gids\"><p>标题<br><input name=\"title\"></p><p>内容<br><textarea name=\"content\"></textarea></p>"
				+ "<p>接收班级<br>" + classes + "</p><p><button>发布</button></p><p id=\"msg\"></p></form><script>\n"
				+ "function send(f) {\n"
				+ "\tvar gids = [], checked = f.querySelectorAll('input[type=checkbox]:checked');\n"
				+ "\tfor (var i = 0; i < checked.length; i++) gids.push(checked[i].value);\n"
				+ "\tf.gids.value = gids.join(',');\n"
				+ "\tvar xhr = new XMLHttpRequest();\n"
				+ "\txhr.open('POST', location.pathname);\n"
				+ "\txhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
				+ "\txhr.onload = function() { document.getElementById('msg').textContent = JSON.parse(xhr.responseText).msg; };\n"
				+ "\txhr.send(new URLSearchParams(new FormData(f)).toString());\n"
				+ "\treturn false;\n"
				+ "}\n</script>");
	}

	/** only the author deletes; the row stays with isdel 1 */
	static Object deleteSchoolNotice(Req req) {
		JSONObject n = req.store.find("schoolNotices", "id", req.lng("id", -1));
		if (n == null || n.getLongValue("userId") != req.lng("userId", -1)) {
			return Reply.fail("公告不存在");
		}
		n.put("isdel", 1);
		return Reply.ok("删除成功");
	}

	private static Set<Long> classesOf(Store store, int userType, long userId) {
		Set<Long> classes = new LinkedHashSet<Long>();
		if (userType == 1) {
			JSONObject teacher = store.find("teachers", "id", userId);
			for (int i = 0; teacher != null && i < teacher.getJSONArray("classIds").size(); i++) {
				classes.add(teacher.getJSONArray("classIds").getLongValue(i));
			}
		} else {
			JSONObject parent = store.find("parents", "id", userId);
			for (int i = 0; parent != null && i < parent.getJSONArray("childIds").size(); i++) {
				JSONObject child = store.find("students", "id", parent.getJSONArray("childIds").get(i));
				if (child != null) {
					classes.add(child.getLongValue("classId"));
				}
			}
		}
		return classes;
	}

	private static long parse(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** share-centre documents for the requester's classes, newest first; dt is the last one's */
	static Object shareDocs(Req req) {
		Set<Long> classes = classesOf(req.store, req.integer("userType", -1), req.lng("userId", -1));
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = req.store.table("shareDocs");
		for (int i = 0; i < all.size(); i++) {
			if (classes.contains(all.getJSONObject(i).getLongValue("classId"))) {
				found.add(all.getJSONObject(i));
			}
		}
		JSONObject reply = Reply.ok();
		JSONArray items = new JSONArray();
		for (JSONObject d : page(found, req)) {
			items.add(shareDocItem(d));
			reply.put("dt", d.getString("dt"));
		}
		reply.put("items", items);
		return reply;
	}

	/** one share-centre document by id (a group chat's shared document) */
	static Object shareDoc(Req req) {
		JSONObject d = req.store.find("shareDocs", "id", req.lng("id", -1));
		if (d == null) {
			return Reply.fail("资料不存在");
		}
		JSONObject reply = Reply.ok();
		reply.putAll(shareDocItem(d));
		return reply;
	}

	private static JSONObject shareDocItem(JSONObject d) {
		JSONObject item = new JSONObject(true);
		item.put("foreign_id", "share" + d.get("id"));
		item.put("name", d.getString("name"));
		item.put("type", d.getString("type"));
		item.put("size", d.getIntValue("size"));
		item.put("url", StandInServer.url() + d.getString("url"));
		return item;
	}

	/** an announcement's attachment, kept in the seed as text; text files go out in GB2312, as the viewer reads them */
	static Object file(Req req) {
		String text = req.store.obj("noticeFiles").getString(req.path);
		return text == null ? new byte[0] : text.getBytes(Charset.forName("GB2312"));
	}

	/** the H5 page's pupil comments: a teacher's (teacherId) or a pupil's (studentId), paged */
	static Object stuComments(Req req) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = req.store.table("stuComments");
		for (int i = 0; i < all.size(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (req.has("studentId") ? c.getString("studentId").equals(req.str("studentId"))
					: c.getString("teacherId").equals(req.str("teacherId"))) {
				JSONObject item = (JSONObject) c.clone();
				JSONObject student = req.store.find("students", "id", c.get("studentId"));
				JSONObject teacher = req.store.find("teachers", "id", c.get("teacherId"));
				item.put("studentName", student == null ? "" : student.getString("name"));
				item.put("teacherName", teacher == null ? "" : teacher.getString("name"));
				found.add(item);
			}
		}
		int size = Math.max(req.integer("pageSize", 10), 1);
		int from = Math.max(req.integer("page", 1) - 1, 0) * size;
		found.sort(Store.newestFirst());
		JSONObject reply = Reply.ok();
		reply.put("items", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
		return reply;
	}
}
