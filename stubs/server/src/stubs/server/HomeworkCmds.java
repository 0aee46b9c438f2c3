package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Homework cmds (homeworkUrl), as the app's HomeworkApi sends them: the teacher's subjects and
 * classes (100615, 100616), publishing (10069), the list (10061) and one homework (10062), the
 * parents' feedback (read 100618, finished 100613 with its options 100617, not finished 100614),
 * comments (10065 list, 10066 post, 10067 delete, 10068 like, 100619 reply), the teacher's
 * reminders (100610) and the reports (10063 read, 10064 finished, 100611 time and difficulty,
 * 100612 the parent's report). Everything lives under the store's "homework" object: the seeded
 * subjects and options, and the homework, feedback, comments and reminders the app sends.
 */
public class HomeworkCmds {

	static void register() {
		Cmds.add(10061, HomeworkCmds::list);
		Cmds.add(10062, HomeworkCmds::detail);
		Cmds.add(10063, HomeworkCmds::access);
		Cmds.add(10064, HomeworkCmds::finish);
		Cmds.add(10065, HomeworkCmds::comments);
		Cmds.add(10066, HomeworkCmds::comment);
		Cmds.add(10067, HomeworkCmds::deleteComment);
		Cmds.add(10068, HomeworkCmds::like);
		Cmds.add(10069, HomeworkCmds::publish);
		Cmds.add(100610, HomeworkCmds::remind);
		Cmds.add(100611, HomeworkCmds::timeAndDifficulty);
		Cmds.add(100612, HomeworkCmds::parentReport);
		Cmds.add(100613, HomeworkCmds::submitFinish);
		Cmds.add(100614, HomeworkCmds::submitNotOver);
		Cmds.add(100615, HomeworkCmds::subjects);
		Cmds.add(100616, HomeworkCmds::classes);
		Cmds.add(100617, HomeworkCmds::options);
		Cmds.add(100618, HomeworkCmds::read);
		Cmds.add(100619, HomeworkCmds::reply);
	}

	/** feedback states, as the app's finishStatus: 1 unread, 2 read, 3 finished, 4 can't finish */
	static final int UNREAD = 1, READ = 2, FINISHED = 3, NOT_OVER = 4;

	static JSONArray rows(Req req, String name) {
		return Store.table(req.store.obj("homework"), name);
	}

	static JSONObject row(Req req, String name, String key, long value) {
		for (Object o : rows(req, name)) {
			if (((JSONObject) o).getLongValue(key) == value) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static boolean teacher(JSONObject role) {
		return role.getIntValue("userType") == 1;
	}

	// ---- the teacher publishes

	/** the teacher's subjects: those seeded for the teacher */
	static Object subjects(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (Object o : rows(req, "subjects")) {
			JSONObject subject = (JSONObject) o;
			if (has(subject.getJSONArray("teacherIds"), role.getLongValue("userId"))) {
				items.add(item("id", subject.get("id"), "name", subject.get("name")));
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** the classes the teacher teaches */
	static Object classes(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		JSONObject teacher = req.store.find("teachers", "id", role.get("userId"));
		for (Object id : teacher == null ? new JSONArray() : teacher.getJSONArray("classIds")) {
			JSONObject klass = req.store.find("classes", "id", id);
			items.add(item("id", klass.get("id"), "name", klass.get("name")));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static Object publish(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (!teacher(role)) {
			return Reply.fail("只有老师可以布置作业");
		}
		String content = req.str("content", "");
		JSONArray images = beans(req, "images");
		JSONArray audios = beans(req, "audios");
		if (content.trim().isEmpty() && images.isEmpty() && audios.isEmpty()) {
			return Reply.fail("请输入作业内容");
		}
		JSONObject subject = row(req, "subjects", "id", req.lng("subjectId", 0));
		List<String> names = new ArrayList<String>();
		JSONArray classIds = new JSONArray();
		for (String id : req.str("classIds", "").split(",")) {
			JSONObject klass = id.trim().isEmpty() ? null : req.store.find("classes", "id", id.trim());
			if (klass != null && !has(classIds, klass.getLongValue("id"))) {
				classIds.add(klass.getLongValue("id"));
				names.add(klass.getString("name"));
			}
		}
		if (classIds.isEmpty()) {
			return Reply.fail("请选择班级");
		}
		JSONArray homeworks = rows(req, "items");
		JSONObject homework = new JSONObject(true);
		homework.put("id", Store.nextId(homeworks));
		homework.put("teacherId", role.getLongValue("userId"));
		homework.put("subjectId", subject == null ? 0 : subject.getIntValue("id"));
		homework.put("subjectName", subject == null ? "其他" : subject.getString("name"));
		homework.put("classIds", classIds);
		homework.put("className", String.join("、", names));
		homework.put("content", content);
		homework.put("signature", req.str("signature", ""));
		homework.put("images", images);
		homework.put("audios", audios);
		homework.put("dt", System.currentTimeMillis());
		long endDt = req.lng("endDt", 0);
		homework.put("endDt", endDt > 0 ? endDt : System.currentTimeMillis() + 24 * 3600 * 1000L);
		homeworks.add(homework);
		announce(req.store, homework);
		// the app reads "items" from every reply of this screen before it looks at the cmd
		JSONObject reply = Reply.ok("发送作业成功！");
		reply.put("items", new JSONArray());
		return reply;
	}

	/** the new homework reaches the parents of its classes' pupils as a message (sendType 5, tid its id) */
	public static void announce(Store store, JSONObject homework) {
		JSONObject teacher = store.find("teachers", "id", homework.get("teacherId"));
		JSONObject msg = item("sendType", 5, "messageType", 1, "tid", homework.get("id"),
				"content", homework.getString("content"), "title", homework.getString("subjectName"),
				"senderId", homework.get("teacherId"), "senderType", 1,
				"senderName", teacher == null ? homework.getString("signature") : teacher.getString("name"));
		List<String> to = new ArrayList<String>();
		for (Object o : store.table("parents")) {
			JSONObject parent = (JSONObject) o;
			for (Object child : parent.getJSONArray("childIds")) {
				JSONObject student = store.find("students", "id", child);
				if (student != null && has(homework.getJSONArray("classIds"), student.getLongValue("classId"))
						&& !to.contains("2:" + parent.get("id"))) {
					to.add("2:" + parent.get("id"));
				}
			}
		}
		HomeCmds.deliver(store, msg, to);
	}

	// ---- the list

	static Object list(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (Object o : rows(req, "items")) {
			JSONObject homework = (JSONObject) o;
			if (teacher(role) ? homework.getLongValue("teacherId") == role.getLongValue("userId")
					: has(homework.getJSONArray("classIds"), role.getLongValue("classId"))) {
				mine.add(homework);
			}
		}
		mine.sort(Store.newestFirst());
		JSONArray items = new JSONArray();
		for (JSONObject homework : PublicCmds.older(mine, req.integer("pullType", 1) == 2 ? req.lng("dt", 0) : 0, req.integer("size", 20))) {
			items.add(bean(req, homework, role));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static Object detail(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null) {
			return Reply.fail("作业不存在");
		}
		JSONObject reply = Reply.ok();
		reply.put("homeworkBean", bean(req, homework, role));
		return reply;
	}

	/** a homework as the app's HomeworkListBean, its status seen by this role */
	static JSONObject bean(Req req, JSONObject homework, JSONObject role) {
		List<Long> students = students(req, homework);
		int read = 0, finished = 0;
		for (long student : students) {
			int state = state(req, homework, student);
			read += state >= READ ? 1 : 0;
			finished += state == FINISHED ? 1 : 0;
		}
		JSONObject bean = new JSONObject(true);
		bean.put("id", homework.get("id"));
		bean.put("subjectId", homework.get("subjectId"));
		bean.put("subjectName", homework.get("subjectName"));
		bean.put("className", homework.get("className"));
		bean.put("classidstring", join(homework.getJSONArray("classIds")));
		bean.put("content", homework.get("content"));
		bean.put("summary", "已查阅" + read + "/" + students.size() + "，已完成" + finished + "/" + students.size());
		bean.put("dt", homework.get("dt"));
		bean.put("endDt", homework.get("endDt"));
		bean.put("status", 1);
		bean.put("finishStatus", teacher(role) ? 1 : state(req, homework, role.getLongValue("studentId")));
		bean.put("readCount", read);
		bean.put("commentCount", commentsOf(req, homework.getLongValue("id")).size());
		bean.put("images", homework.get("images"));
		bean.put("audios", homework.get("audios"));
		return bean;
	}

	// ---- the parents' feedback

	static List<Long> students(Req req, JSONObject homework) {
		List<Long> ids = new ArrayList<Long>();
		for (Object o : req.store.table("students")) {
			JSONObject student = (JSONObject) o;
			if (has(homework.getJSONArray("classIds"), student.getLongValue("classId"))) {
				ids.add(student.getLongValue("id"));
			}
		}
		return ids;
	}

	static JSONObject feedback(Req req, JSONObject homework, long student) {
		for (Object o : rows(req, "feedback")) {
			JSONObject row = (JSONObject) o;
			if (row.getLongValue("homeworkId") == homework.getLongValue("id") && row.getLongValue("studentId") == student) {
				return row;
			}
		}
		return null;
	}

	static int state(Req req, JSONObject homework, long student) {
		JSONObject row = feedback(req, homework, student);
		return row == null ? UNREAD : row.getIntValue("state");
	}

	/** the parent's feedback row for the homework, made on first use; null for a teacher or a homework of another class */
	static JSONObject myFeedback(Req req, JSONObject role, JSONObject homework) {
		long student = role.getLongValue("studentId");
		if (teacher(role) || !students(req, homework).contains(student)) {
			return null;
		}
		JSONObject row = feedback(req, homework, student);
		if (row == null) {
			row = item("homeworkId", homework.get("id"), "studentId", student, "state", UNREAD);
			rows(req, "feedback").add(row);
		}
		return row;
	}

	/** 100618: a parent opening the homework has read it; the teacher gets the summary */
	static Object read(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null) {
			return Reply.fail("作业不存在");
		}
		JSONObject row = myFeedback(req, role, homework);
		if (row != null && row.getIntValue("state") < READ) {
			row.put("state", READ);
		}
		JSONObject reply = Reply.ok();
		reply.put("summary", bean(req, homework, role).get("summary"));
		return reply;
	}

	static Object options(Req req) {
		JSONObject reply = Reply.ok();
		reply.put("elapsed", rows(req, "elapsed"));
		reply.put("difficulty", rows(req, "difficulty"));
		return reply;
	}

	static Object submitFinish(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		JSONObject row = homework == null ? null : myFeedback(req, role, homework);
		if (row == null) {
			return Reply.fail("作业不存在");
		}
		if (row(req, "elapsed", "id", req.lng("elapsedId", 0)) == null) {
			return Reply.fail("请选择完成用时");
		}
		row.put("state", FINISHED);
		row.put("elapsedId", req.lng("elapsedId", 0));
		row.put("difficultyId", req.lng("difficultyId", 0));
		row.remove("reason");
		return Reply.ok("提交成功");
	}

	static Object submitNotOver(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		JSONObject row = homework == null ? null : myFeedback(req, role, homework);
		if (row == null) {
			return Reply.fail("作业不存在");
		}
		row.put("state", NOT_OVER);
		row.put("reason", req.str("content", ""));
		row.put("parentName", role.getString("username"));
		return Reply.ok("提交成功");
	}

	// ---- comments

	static List<JSONObject> commentsOf(Req req, long homeworkId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : rows(req, "comments")) {
			if (((JSONObject) o).getLongValue("homeworkId") == homeworkId) {
				list.add((JSONObject) o);
			}
		}
		return list;
	}

	static Object comments(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		List<JSONObject> list = commentsOf(req, req.lng("homeworkId", 0));
		list.sort(Store.newestFirst());
		JSONArray items = new JSONArray();
		for (JSONObject c : PublicCmds.older(list, req.integer("pullType", 1) == 2 ? req.lng("dt", 0) : 0, req.integer("size", 20))) {
			JSONObject bean = new JSONObject(true);
			for (String key : Arrays.asList("id", "userId", "username", "userThumb", "comment", "images", "dt", "replyItems")) {
				bean.put(key, c.get(key));
			}
			JSONArray likes = c.getJSONArray("likes");
			bean.put("likeCount", likes.size());
			bean.put("isLike", has(likes, role.getLongValue("joinId")) ? 1 : 0);
			items.add(bean);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static Object comment(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (row(req, "items", "id", req.lng("homeworkId", 0)) == null) {
			return Reply.fail("作业不存在");
		}
		String content = req.str("content", "");
		JSONArray images = beans(req, "images");
		if (content.trim().isEmpty() && images.isEmpty()) {
			return Reply.fail("请输入评论内容");
		}
		JSONArray comments = rows(req, "comments");
		JSONObject c = new JSONObject(true);
		c.put("id", Store.nextId(comments));
		c.put("homeworkId", req.lng("homeworkId", 0));
		c.put("userId", role.getLongValue("userId"));
		c.put("joinId", role.getLongValue("joinId"));
		c.put("username", role.getString("username"));
		c.put("userThumb", role.getString("avatarThumb"));
		c.put("comment", content);
		c.put("images", images);
		c.put("dt", System.currentTimeMillis());
		c.put("likes", new JSONArray());
		c.put("replyItems", new JSONArray());
		comments.add(c);
		return Reply.ok("评论成功");
	}

	static Object deleteComment(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject c = row(req, "comments", "id", req.lng("commentId", 0));
		if (c == null || c.getLongValue("homeworkId") != req.lng("homeworkId", 0)) {
			return Reply.fail("评论不存在");
		}
		if (c.getLongValue("joinId") != role.getLongValue("joinId")) {
			return Reply.fail("只能删除自己的评论");
		}
		rows(req, "comments").remove(c);
		return Reply.ok("删除成功");
	}

	static Object like(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject c = row(req, "comments", "id", req.lng("commentId", 0));
		if (c == null) {
			return Reply.fail("评论不存在");
		}
		JSONArray likes = c.getJSONArray("likes");
		long joinId = role.getLongValue("joinId");
		likes.removeIf(id -> ((Number) id).longValue() == joinId);
		if (req.integer("like", 0) == 1) {
			likes.add(joinId);
		}
		return Reply.ok(req.integer("like", 0) == 1 ? "点赞成功" : "已取消点赞");
	}

	static Object reply(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject c = row(req, "comments", "id", req.lng("commentId", 0));
		if (c == null) {
			return Reply.fail("评论不存在");
		}
		String content = req.str("content", "");
		if (content.trim().isEmpty()) {
			return Reply.fail("回复内容不能为空");
		}
		c.getJSONArray("replyItems").add(item("username", role.getString("username"), "comment", content, "images", beans(req, "images")));
		return Reply.ok("回复成功");
	}

	// ---- the teacher checks

	static Object remind(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null || !teacher(role)) {
			return Reply.fail("作业不存在");
		}
		rows(req, "reminds").add(item("homeworkId", homework.get("id"), "remindType", req.integer("remindType", 0),
				"content", req.str("content", ""), "receivers", beans(req, "receivers"), "dt", System.currentTimeMillis()));
		return Reply.ok("提醒已发送");
	}

	/** 10063: who has read it, as the app's comma-separated student ids */
	static Object access(Req req) {
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null) {
			return Reply.fail("作业不存在");
		}
		List<String> read = new ArrayList<String>(), unread = new ArrayList<String>();
		for (long student : students(req, homework)) {
			(state(req, homework, student) >= READ ? read : unread).add(String.valueOf(student));
		}
		JSONObject reply = Reply.ok();
		reply.put("readedItems", String.join(",", read));
		reply.put("notReadedItems", String.join(",", unread));
		return reply;
	}

	/** 10064: finished, can't finish (with the reasons) and no feedback yet */
	static Object finish(Req req) {
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null) {
			return Reply.fail("作业不存在");
		}
		List<String> finished = new ArrayList<String>(), notOver = new ArrayList<String>(), none = new ArrayList<String>();
		JSONArray reasons = new JSONArray();
		for (long student : students(req, homework)) {
			int state = state(req, homework, student);
			(state == FINISHED ? finished : state == NOT_OVER ? notOver : none).add(String.valueOf(student));
			if (state == NOT_OVER) {
				JSONObject row = feedback(req, homework, student);
				reasons.add(item("username", row.getString("parentName"), "comment", row.getString("reason")));
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("finishedItems", String.join(",", finished));
		reply.put("notFinishedItems", String.join(",", notOver));
		reply.put("notFeedbackedItems", String.join(",", none));
		reply.put("notFinishedComments", reasons);
		return reply;
	}

	/** 100611: per time (type 1) or difficulty (type 2) option, the pupils who chose it */
	static Object timeAndDifficulty(Req req) {
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null) {
			return Reply.fail("作业不存在");
		}
		boolean time = req.integer("type", 1) == 1;
		List<Long> students = students(req, homework);
		JSONArray items = new JSONArray();
		for (Object o : rows(req, time ? "elapsed" : "difficulty")) {
			JSONObject option = (JSONObject) o;
			List<String> users = new ArrayList<String>();
			for (long student : students) {
				JSONObject row = feedback(req, homework, student);
				if (row != null && row.getIntValue("state") == FINISHED
						&& row.getLongValue(time ? "elapsedId" : "difficultyId") == option.getLongValue("id")) {
					users.add(String.valueOf(student));
				}
			}
			items.add(item("title", option.get("title"), "users", String.join(",", users),
					"percent", students.isEmpty() ? 0 : users.size() * 100.0 / students.size()));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100612: the whole report for a parent: read, finished, time and difficulty, as counts and shares */
	static Object parentReport(Req req) {
		JSONObject homework = row(req, "items", "id", req.lng("homeworkId", 0));
		if (homework == null) {
			return Reply.fail("作业不存在");
		}
		List<Long> students = students(req, homework);
		int[] read = new int[2], finished = new int[3];
		for (long student : students) {
			int state = state(req, homework, student);
			read[state >= READ ? 0 : 1]++;
			finished[state == FINISHED ? 0 : state == NOT_OVER ? 1 : 2]++;
		}
		JSONObject reply = Reply.ok();
		reply.put("readed", shares(students.size(), new String[] { "已查阅", "未查阅" }, read));
		reply.put("finished", shares(students.size(), new String[] { "已完成", "做不完", "未反馈" }, finished));
		for (String kind : new String[] { "elapsed", "difficulty" }) {
			JSONArray options = rows(req, kind);
			String[] titles = new String[options.size()];
			int[] counts = new int[options.size()];
			for (int i = 0; i < options.size(); i++) {
				titles[i] = options.getJSONObject(i).getString("title");
				for (long student : students) {
					JSONObject row = feedback(req, homework, student);
					if (row != null && row.getIntValue("state") == FINISHED
							&& row.getLongValue(kind + "Id") == options.getJSONObject(i).getLongValue("id")) {
						counts[i]++;
					}
				}
			}
			reply.put(kind, shares(students.size(), titles, counts));
		}
		return reply;
	}

	static JSONArray shares(int total, String[] titles, int[] counts) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < titles.length; i++) {
			list.add(item("title", titles[i], "count", counts[i], "percent", total == 0 ? 0 : (double) counts[i] / total));
		}
		return list;
	}

	static JSONObject item(Object... pairs) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** a list param of beans: objects, or their JSON text (form bodies carry each item as text) */
	static JSONArray beans(Req req, String key) {
		return new JSONArray(new ArrayList<Object>(MessagingCmds.objects(req.list(key))));
	}

	/** whether the array holds the number (seeded numbers are Integers, sent ones Longs) */
	static boolean has(JSONArray numbers, long value) {
		for (Object o : numbers) {
			if (o instanceof Number && ((Number) o).longValue() == value) {
				return true;
			}
		}
		return false;
	}

	static String join(JSONArray ids) {
		List<String> parts = new ArrayList<String>();
		for (Object id : ids) {
			parts.add(String.valueOf(id));
		}
		return String.join(",", parts);
	}
}
