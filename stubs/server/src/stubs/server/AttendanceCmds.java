package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attendance, leave, term dates, scores and timetables (attendanceUrl, mainUrl, scoreUrl, timetableUrl).
 *
 * Punches are rows of "attendance": a pupil (studentId), the day as days before today (daysAgo) and
 * the time of day ("07:52"), the section (1 morning, 2 afternoon, 3 evening), goOrLeave (0 arriving,
 * 1 leaving) and the status type (0 normal, 1 late, 2 left early, 3 not punched, 4 sick leave, 5
 * personal leave, 6 absent). From them: a class's day by section (1001216), a pupil's month (1001217)
 * and day (1001218), a parent's day (100121411), a pupil's day/week/month (1001212), who is at school
 * (1001213), a class's pupils by status (1001214), and the H5 attendance page's lists
 * (/mobile3/attendance/list).
 *
 * Leave requests are rows of "leaves" (studentId, classId, parentId, content, startdt, enddt, dt,
 * status 0 not seen / 1 seen / 2 filed by a teacher / 3 cancelled / 5 approved / 6 refused, agent):
 * a parent asks (100127, checked against the account's password), a teacher files for the parents
 * chosen (100128), lists by type (100124: 1 a teacher's undecided, 2 a teacher's between two days,
 * 3 a parent's, 4 those a teacher filed), decide (100125), cancel (100126), the head teacher's class
 * (100129). Term dates per school are rows of "terms" (100715, 100718); exams with their scores rows
 * of "exams" (100131, 100133); timetables rows of "timetables" (100303).
 */
public class AttendanceCmds {

	private static final long DAY = 24L * 60 * 60 * 1000;

	static void register() {
		Cmds.add(1001216, AttendanceCmds::classDay);
		Cmds.add(1001217, AttendanceCmds::pupilMonth);
		Cmds.add(1001218, AttendanceCmds::pupilDay);
		Cmds.add(100121411, AttendanceCmds::parentDay);
		Cmds.add(1001212, AttendanceCmds::pupilPeriod);
		Cmds.add(1001213, AttendanceCmds::atSchool);
		Cmds.add(1001214, AttendanceCmds::classByStatus);
		Cmds.addPath("/mobile3/attendance/list", AttendanceCmds::page);
		Cmds.add(100124, AttendanceCmds::leaveList);
		Cmds.add(100125, AttendanceCmds::decideLeaves);
		Cmds.add(100126, AttendanceCmds::cancelLeave);
		Cmds.add(100127, AttendanceCmds::askLeave);
		Cmds.add(100128, AttendanceCmds::fileLeaves);
		Cmds.add(100129, AttendanceCmds::headClass);
		Cmds.add(100715, AttendanceCmds::termDates);
		Cmds.add(100718, AttendanceCmds::saveTermDates);
		Cmds.add(100131, AttendanceCmds::exams);
		Cmds.add(100133, AttendanceCmds::examScores);
		Cmds.add(100303, AttendanceCmds::timetable);
	}

	/** 00:00 of the day of dt */
	static long dayOf(long dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dt);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/** a punch's time: its day before today and its time of day */
	static long punchTime(JSONObject punch) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dayOf(System.currentTimeMillis()));
		cal.add(Calendar.DATE, -punch.getIntValue("daysAgo"));
		String[] hm = punch.getString("time").split(":");
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		return cal.getTimeInMillis();
	}

	/** a pupil's punches from `from` (incl.) to `to` (excl.), in time order */
	static List<JSONObject> punches(Store store, long studentId, long from, long to) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : store.findAll("attendance", "studentId", studentId)) {
			long t = punchTime(p);
			if (t >= from && t < to) {
				JSONObject row = (JSONObject) p.clone();
				row.put("dt", t);
				found.add(row);
			}
		}
		found.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("dt")));
		return found;
	}

	/** the pupil whose attendance a role sees: a parent's child, else the request's stuId */
	static long pupilOf(Req req) {
		JSONObject role = req.role();
		return role != null && role.getIntValue("userType") == 2 ? role.getLongValue("studentId") : req.lng("stuId", -1);
	}

	/** 1001216: per section and arriving/leaving, who was late, left early or didn't punch */
	static Object classDay(Req req) {
		JSONObject reply = Reply.ok();
		reply.put("items", sections(req.store, req.lng("classId", -1), req.lng("dt", System.currentTimeMillis())));
		return reply;
	}

	static JSONArray sections(Store store, long classId, long dt) {
		long day = dayOf(dt);
		Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> pupils = store.findAll("students", "classId", classId);
		for (int section = 1; section <= 3; section++) {
			for (int goOrLeave = 0; goOrLeave <= 1; goOrLeave++) {
				for (JSONObject pupil : pupils) {
					for (JSONObject p : punches(store, pupil.getLongValue("id"), day, day + DAY)) {
						if (p.getIntValue("section") == section && p.getIntValue("goOrLeave") == goOrLeave) {
							items.put(section + "_" + goOrLeave, null);
						}
					}
				}
			}
		}
		JSONArray result = new JSONArray();
		for (String key : items.keySet()) {
			int section = Integer.parseInt(key.split("_")[0]);
			int goOrLeave = Integer.parseInt(key.split("_")[1]);
			JSONArray lates = new JSONArray();
			JSONArray leaves = new JSONArray();
			JSONArray notsigns = new JSONArray();
			for (JSONObject pupil : pupils) {
				JSONObject punch = null;
				for (JSONObject p : punches(store, pupil.getLongValue("id"), day, day + DAY)) {
					if (p.getIntValue("section") == section && p.getIntValue("goOrLeave") == goOrLeave) {
						punch = p;
					}
				}
				int type = punch == null ? 3 : punch.getIntValue("type");
				if (type == 1) {
					lates.add(pupil.getString("name"));
				} else if (type == 2) {
					leaves.add(pupil.getString("name"));
				} else if (type == 3) {
					notsigns.add(pupil.getString("name"));
				}
			}
			JSONObject item = new JSONObject(true);
			item.put("section", section);
			item.put("goOrLeave", goOrLeave);
			item.put("lates", lates);
			item.put("leaves", leaves);
			item.put("notsigns", notsigns);
			result.add(item);
		}
		return result;
	}

	/** 1001217: the days of dt's month on which the pupil's attendance wasn't normal */
	static Object pupilMonth(Req req) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dayOf(req.lng("dt", System.currentTimeMillis())));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		long from = cal.getTimeInMillis();
		cal.add(Calendar.MONTH, 1);
		JSONArray items = new JSONArray();
		for (JSONObject p : punches(req.store, pupilOf(req), from, cal.getTimeInMillis())) {
			JSONObject item = new JSONObject(true);
			item.put("dt", dayOf(p.getLongValue("dt")));
			if (p.getIntValue("type") != 0 && !items.contains(item)) {
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("dt", from);
		reply.put("items", items);
		return reply;
	}

	/** 1001218: the pupil's punches on dt's day */
	static Object pupilDay(Req req) {
		long day = dayOf(req.lng("dt", System.currentTimeMillis()));
		JSONArray items = new JSONArray();
		for (JSONObject p : punches(req.store, pupilOf(req), day, day + DAY)) {
			JSONObject item = new JSONObject(true);
			item.put("dt", p.getLongValue("dt"));
			item.put("section", p.getIntValue("section"));
			item.put("goOrLeave", p.getIntValue("goOrLeave"));
			item.put("type", p.getIntValue("type"));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100121411: a parent's children's punches on dt's day (time, type, thumb, temperature) */
	static Object parentDay(Req req) {
		long day = dayOf(req.lng("dt", System.currentTimeMillis()));
		JSONObject parent = req.store.find("parents", "id", req.lng("userId", -1));
		JSONArray items = new JSONArray();
		for (int i = 0; parent != null && req.integer("userType", 2) == 2 && i < parent.getJSONArray("childIds").size(); i++) {
			for (JSONObject p : punches(req.store, parent.getJSONArray("childIds").getLongValue(i), day, day + DAY)) {
				JSONObject item = new JSONObject(true);
				item.put("time", p.getLongValue("dt"));
				item.put("type", p.getIntValue("type"));
				item.put("thumb", p.getString("thumb"));
				item.put("temperature", p.getDoubleValue("temperature"));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 1001212: a pupil's punches today (type 1), this week (2) or this month (3), as dt and status */
	static Object pupilPeriod(Req req) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dayOf(System.currentTimeMillis()));
		long to = cal.getTimeInMillis() + DAY;
		int type = req.integer("type", 1);
		if (type == 2) {
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		} else if (type == 3) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		JSONArray items = new JSONArray();
		for (JSONObject p : punches(req.store, pupilOf(req), cal.getTimeInMillis(), to)) {
			JSONObject item = new JSONObject(true);
			item.put("dt", p.getLongValue("dt"));
			item.put("status", p.getIntValue("type"));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 1001213: the class's pupils whose last punch today was arriving */
	static Object atSchool(Req req) {
		long day = dayOf(System.currentTimeMillis());
		JSONArray items = new JSONArray();
		for (JSONObject pupil : req.store.findAll("students", "classId", req.lng("classId", -1))) {
			List<JSONObject> today = punches(req.store, pupil.getLongValue("id"), day, System.currentTimeMillis());
			if (!today.isEmpty() && today.get(today.size() - 1).getIntValue("goOrLeave") == 0) {
				JSONObject item = new JSONObject(true);
				item.put("stuName", pupil.getString("name"));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 1001214: the pupils of the teacher's class with a punch of this status on dt's day (-100: all pupils) */
	static Object classByStatus(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		long day = dayOf(req.lng("dt", System.currentTimeMillis()));
		int type = req.integer("type", -100);
		JSONArray items = new JSONArray();
		for (JSONObject pupil : req.store.findAll("students", "classId", role.getLongValue("classId"))) {
			JSONObject punch = null;
			for (JSONObject p : punches(req.store, pupil.getLongValue("id"), day, day + DAY)) {
				if (p.getIntValue("type") == type) {
					punch = p;
				}
			}
			if (punch != null || type == -100) {
				JSONObject parent = parentOf(req.store, pupil.getLongValue("id"));
				JSONObject item = new JSONObject(true);
				item.put("userName", pupil.getString("name"));
				item.put("time", punch == null ? 0 : punch.getLongValue("dt"));
				item.put("parentId", parent == null ? 0 : parent.getLongValue("id"));
				item.put("parentType", 2);
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** the H5 attendance page: today's (or dt's) lists, a teacher's by class, a parent's by child */
	static Object page(Req req) {
		long dt = req.lng("dt", System.currentTimeMillis());
		long userId = req.lng("userId", -1);
		JSONArray items = new JSONArray();
		if (req.integer("accountType", -1) == 1) {
			JSONObject teacher = req.store.find("teachers", "id", userId);
			for (int i = 0; teacher != null && i < teacher.getJSONArray("classIds").size(); i++) {
				JSONObject klass = req.store.find("classes", "id", teacher.getJSONArray("classIds").get(i));
				JSONObject item = new JSONObject(true);
				item.put("classId", klass.getLongValue("id"));
				item.put("className", klass.getString("name"));
				item.put("sections", sections(req.store, klass.getLongValue("id"), dt));
				items.add(item);
			}
		} else {
			JSONObject parent = req.store.find("parents", "id", userId);
			long day = dayOf(dt);
			for (int i = 0; parent != null && i < parent.getJSONArray("childIds").size(); i++) {
				JSONObject pupil = req.store.find("students", "id", parent.getJSONArray("childIds").get(i));
				JSONObject item = new JSONObject(true);
				item.put("studentId", pupil.getLongValue("id"));
				item.put("name", pupil.getString("name"));
				JSONArray records = new JSONArray();
				for (JSONObject p : punches(req.store, pupil.getLongValue("id"), day, day + DAY)) {
					JSONObject r = new JSONObject(true);
					r.put("dt", p.getLongValue("dt"));
					r.put("section", p.getIntValue("section"));
					r.put("goOrLeave", p.getIntValue("goOrLeave"));
					r.put("type", p.getIntValue("type"));
					records.add(r);
				}
				item.put("records", records);
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static JSONObject parentOf(Store store, long studentId) {
		JSONArray parents = store.table("parents");
		for (int i = 0; i < parents.size(); i++) {
			JSONArray children = parents.getJSONObject(i).getJSONArray("childIds");
			if (children.contains((int) studentId) || children.contains(studentId)) {
				return parents.getJSONObject(i);
			}
		}
		return null;
	}

	static List<Long> teacherClasses(Store store, JSONObject role) {
		return role.getIntValue("userType") == 1 ? ContactsCmds.classIds(store, role) : new ArrayList<Long>();
	}

	/** a leave as the app's lists show it */
	static JSONObject leaveItem(Store store, JSONObject leave) {
		JSONObject pupil = store.find("students", "id", leave.get("studentId"));
		JSONObject parent = store.find("parents", "id", leave.get("parentId"));
		JSONObject item = new JSONObject(true);
		item.put("id", leave.getIntValue("id"));
		item.put("name", pupil.getString("name"));
		item.put("className", store.find("classes", "id", leave.get("classId")).getString("name"));
		item.put("content", leave.getString("content"));
		item.put("startdt", String.valueOf(leave.getLongValue("startdt")));
		item.put("enddt", String.valueOf(leave.getLongValue("enddt")));
		item.put("dt", String.valueOf(leave.getLongValue("dt")));
		item.put("status", leave.getIntValue("status"));
		item.put("agent", leave.getString("agent"));
		item.put("phone", parent == null ? "" : parent.getString("phone"));
		item.put("thumb", parent == null ? "" : parent.getString("avatarThumb"));
		item.put("isCheck", 0);
		return item;
	}

	/** 100124: leave requests, newest first, pageSize after the cursor dt */
	static Object leaveList(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		int type = req.integer("type", 3);
		List<Long> classes = teacherClasses(req.store, role);
		long begin = dayOf(req.lng("begin", 0));
		long end = dayOf(req.lng("end", 0)) + DAY;
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = req.store.table("leaves");
		for (int i = 0; i < all.size(); i++) {
			JSONObject leave = all.getJSONObject(i);
			int status = leave.getIntValue("status");
			boolean mine;
			if (type == 1) {
				mine = classes.contains(leave.getLongValue("classId")) && (status == 0 || status == 1);
			} else if (type == 2) {
				mine = classes.contains(leave.getLongValue("classId")) && leave.getLongValue("dt") >= begin && leave.getLongValue("dt") < end;
			} else if (type == 4) {
				mine = role.getIntValue("userType") == 1 && leave.getLongValue("agentId") == role.getLongValue("userId");
			} else {
				mine = role.getIntValue("userType") == 2 && leave.getLongValue("studentId") == role.getLongValue("studentId");
			}
			long cursor = req.lng("dt", 0);
			if (mine && (cursor <= 0 || leave.getLongValue("dt") < cursor)) {
				found.add(leave);
			}
		}
		found.sort(Store.newestFirst());
		JSONArray items = new JSONArray();
		for (JSONObject leave : found.subList(0, Math.min(found.size(), req.integer("pageSize", 10)))) {
			items.add(leaveItem(req.store, leave));
			if (type == 1 && leave.getIntValue("status") == 0) {
				// the teacher has now seen it
				leave.put("status", 1);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100125: a teacher approves (type 1, also when no type comes) or refuses (2) leave requests of the class */
	static Object decideLeaves(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		List<Long> classes = teacherClasses(req.store, role);
		int status = req.integer("type", 1) == 2 ? 6 : 5;
		int done = 0;
		for (String id : req.str("ids", req.str("id", "")).split(",")) {
			JSONObject leave = id.trim().isEmpty() ? null : req.store.find("leaves", "id", id.trim());
			if (leave != null && classes.contains(leave.getLongValue("classId"))) {
				leave.put("status", status);
				done++;
			}
		}
		return done > 0 ? Reply.ok("审批成功") : Reply.fail("没有可审批的请假");
	}

	/** 100126: the parent (before it is seen) or the teacher who filed it cancels a leave */
	static Object cancelLeave(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject leave = req.store.find("leaves", "id", req.lng("id", -1));
		boolean parents = leave != null && role.getIntValue("userType") == 2 && leave.getLongValue("studentId") == role.getLongValue("studentId")
				&& leave.getIntValue("status") == 0;
		boolean teachers = leave != null && role.getIntValue("userType") == 1 && leave.getLongValue("agentId") == role.getLongValue("userId");
		if (!parents && !teachers) {
			return Reply.fail("这条请假不能取消");
		}
		leave.put("status", 3);
		return Reply.ok("取消成功");
	}

	/** 100127: a parent asks leave for the child, confirming with the account's password */
	static Object askLeave(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (role.getIntValue("userType") != 2) {
			return Reply.fail("只有家长可以请假");
		}
		if (!req.account().getString("password").equals(req.str("pwd", ""))) {
			return Reply.fail("密码错误");
		}
		long start = req.lng("startdt", 0);
		long end = req.lng("enddt", 0);
		if (req.str("content", "").trim().isEmpty() || start <= 0 || end <= start) {
			return Reply.fail("请填写请假理由和起止时间");
		}
		JSONObject pupil = req.store.find("students", "id", role.get("studentId"));
		req.store.insert("leaves", leave(pupil, role.getLongValue("userId"), req, 0, "", 0));
		return Reply.ok("请假成功");
	}

	static JSONObject leave(JSONObject pupil, long parentId, Req req, int status, String agent, long agentId) {
		JSONObject row = new JSONObject(true);
		row.put("studentId", pupil.getLongValue("id"));
		row.put("classId", pupil.getLongValue("classId"));
		row.put("parentId", parentId);
		row.put("content", req.str("content").trim());
		row.put("startdt", req.lng("startdt", 0));
		row.put("enddt", req.lng("enddt", 0));
		row.put("dt", System.currentTimeMillis());
		row.put("status", status);
		row.put("agent", agent);
		row.put("agentId", agentId);
		return row;
	}

	/** 100128: a teacher asks leave for the children in class cid of the chosen parents (userIds "id,id,") */
	static Object fileLeaves(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (!teacherClasses(req.store, role).contains(req.lng("cid", -1))) {
			return Reply.fail("只能为所带班级的学生请假");
		}
		if (req.str("content", "").trim().isEmpty() || req.lng("enddt", 0) <= req.lng("startdt", 0)) {
			return Reply.fail("请填写请假理由和起止时间");
		}
		String teacher = req.store.find("teachers", "id", role.get("userId")).getString("name");
		int filed = 0;
		for (String id : req.str("userIds", "").split(",")) {
			JSONObject parent = id.trim().isEmpty() ? null : req.store.find("parents", "id", id.trim());
			for (int i = 0; parent != null && i < parent.getJSONArray("childIds").size(); i++) {
				JSONObject pupil = req.store.find("students", "id", parent.getJSONArray("childIds").get(i));
				if (pupil.getLongValue("classId") == req.lng("cid", -1)) {
					req.store.insert("leaves", leave(pupil, parent.getLongValue("id"), req, 2, teacher, role.getLongValue("userId")));
					filed++;
				}
			}
		}
		return filed > 0 ? Reply.ok("已为" + filed + "名学生请假") : Reply.fail("所选家长的孩子不在这个班");
	}

	/** 100129: the id of the class the teacher is head teacher of */
	static Object headClass(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject klass = role.getIntValue("userType") == 1 ? req.store.find("classes", "headTeacherId", role.get("userId")) : null;
		JSONObject reply = Reply.ok();
		reply.put("id", klass == null ? null : klass.getString("id"));
		return reply;
	}

	/** 100715: the term's first and last day of the role's school */
	static Object termDates(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject term = req.store.find("terms", "schoolId", role.get("schoolId"));
		if (term == null) {
			return Reply.fail("学校还没有设置学期");
		}
		JSONObject reply = Reply.ok();
		reply.put("start", term.getLongValue("start"));
		reply.put("end", term.getLongValue("end"));
		return reply;
	}

	/** 100718: keeps the term's dates for the role's school */
	static Object saveTermDates(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		long start = req.lng("start", 0);
		long end = req.lng("end", 0);
		if (start <= 0 || end <= start) {
			return Reply.fail("学期结束须晚于开始");
		}
		JSONObject term = req.store.find("terms", "schoolId", role.get("schoolId"));
		if (term == null) {
			term = new JSONObject(true);
			term.put("schoolId", role.get("schoolId"));
			req.store.insert("terms", term);
		}
		term.put("start", start);
		term.put("end", end);
		return Reply.ok();
	}

	/** 100131: the exams of the role's class, newest first */
	static Object exams(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		List<JSONObject> found = req.store.findAll("exams", "classId", role.get("classId"));
		found.sort(Store.newestFirst());
		JSONArray items = new JSONArray();
		for (JSONObject exam : found) {
			JSONObject item = new JSONObject(true);
			item.put("id", exam.getLongValue("id"));
			item.put("categoryId", exam.getLongValue("categoryId"));
			item.put("name", exam.getString("name"));
			item.put("dt", exam.getLongValue("dt"));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100133: an exam's scores by subject: the child's for a parent, the class average for a teacher */
	static Object examScores(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject exam = req.store.find("exams", "id", req.lng("examId", -1));
		if (exam == null) {
			return Reply.fail("没有这场考试");
		}
		Map<String, double[]> subjects = new LinkedHashMap<String, double[]>();
		JSONArray scores = exam.getJSONArray("scores");
		for (int i = 0; i < scores.size(); i++) {
			JSONObject s = scores.getJSONObject(i);
			if (role.getIntValue("userType") == 1 || s.getLongValue("studentId") == role.getLongValue("studentId")) {
				double[] sum = subjects.computeIfAbsent(s.getString("subject"), k -> new double[2]);
				sum[0] += s.getDoubleValue("score");
				sum[1]++;
			}
		}
		JSONArray items = new JSONArray();
		for (Map.Entry<String, double[]> e : subjects.entrySet()) {
			JSONObject item = new JSONObject(true);
			item.put("subject", e.getKey());
			item.put("score", Math.round(e.getValue()[0] / e.getValue()[1] * 10) / 10.0);
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("name", exam.getString("name"));
		reply.put("items", items);
		return reply;
	}

	/** 100303: a class's lessons by weekday and period */
	static Object timetable(Req req) {
		JSONObject reply = Reply.ok();
		reply.put("items", new JSONArray(new ArrayList<Object>(req.store.findAll("timetables", "classId", req.str("classId")))));
		return reply;
	}
}
