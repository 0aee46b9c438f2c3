package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Paid services and their billing: the carrier's business service (sysUrl, cpUrl). The seed's
 * "business" holds the services offered (businessCode, name, desc, price per month, isPackage,
 * belongTo: the package a service is part of), the carrier's service number, the cities and
 * districts behind the open-service pickers, and the name or class changes that parents asked
 * for (reviewed by the class's teachers).
 *
 * Billing answers unpaid: a service is open for a family (a parent, by userId) only after a
 * request for it was confirmed, with the code the carrier sent to the family's phone (10091, then
 * 10092), with the parent's reply to the carrier (10087, a teacher asking for the family), or with
 * the SMS the app sends to the carrier (100011); or when a test sets it paid (setPaid). Tables:
 * businessOrders (the open services), businessRequests (requests waiting for their
 * confirmation), sms (what the carrier sent to a phone), businessApplications (100012, reviewed
 * with 10093 and 10094), businessShares (100022), pupilBindings (100015).
 */
public class BusinessCmds {

	private static final Random random = new Random();

	static void register() {
		Cmds.add(10086, BusinessCmds::familyServices);
		Cmds.add(10087, BusinessCmds::askParent);
		Cmds.add(10091, BusinessCmds::sendCode);
		Cmds.add(10092, BusinessCmds::confirmCode);
		Cmds.add(100011, BusinessCmds::smsModel);
		Cmds.add(100012, BusinessCmds::apply);
		Cmds.add(100021, BusinessCmds::openServices);
		Cmds.add(100022, BusinessCmds::recommend);
		Cmds.add(100822, BusinessCmds::schoolServices);
		Cmds.add(10008, BusinessCmds::pick);
		Cmds.add(10085, BusinessCmds::familiesOfClass);
		Cmds.add(10093, BusinessCmds::applications);
		Cmds.add(10094, BusinessCmds::passApplication);
		Cmds.add(100030, BusinessCmds::changeRequests);
		Cmds.add(100031, BusinessCmds::replyChange);
		Cmds.add(100015, BusinessCmds::bindPupil);
		Cmds.add(100016, BusinessCmds::pupilRecord);
		Cmds.addPath("/business/", BusinessCmds::introPage);
	}

	// ---- for tests: what a person does outside the app ----

	/** Sets a service paid for a family, as a completed order at the carrier would. */
	public static void setPaid(long familyId, String businessCode) {
		Store store = StandInServer.store();
		synchronized (store) {
			JSONObject parent = store.find("parents", "id", familyId);
			open(store, familyId, parent == null ? "" : parent.getString("phone"), businessCode);
		}
	}

	/** The text of the last SMS the carrier sent to this phone, null when none. */
	public static String lastSms(String phone) {
		Store store = StandInServer.store();
		synchronized (store) {
			List<JSONObject> sent = store.findAll("sms", "to", phone);
			return sent.isEmpty() ? null : sent.get(sent.size() - 1).getString("text");
		}
	}

	/**
	 * An SMS from a phone reaches the carrier: the open-service text that 100011 gave (sent by
	 * the app), or a parent's "Y" to a teacher's request (10087). Returns whether it confirmed a
	 * request.
	 */
	public static boolean smsToCarrier(String from, String text) {
		Store store = StandInServer.store();
		synchronized (store) {
			for (JSONObject request : store.findAll("businessRequests", "phone", from)) {
				if ("reply".equals(request.getString("via")) && "Y".equalsIgnoreCase(text.trim())) {
					store.table("businessRequests").remove(request);
					open(store, request.getLongValue("familyId"), from, request.getString("businessCode"));
					return true;
				}
			}
			for (JSONObject request : store.findAll("businessRequests", "via", "sms")) {
				if (text.trim().equals(request.getString("msn"))) {
					store.table("businessRequests").remove(request);
					JSONObject parent = store.find("parents", "phone", from);
					JSONObject order = open(store, parent == null ? 0 : parent.getLongValue("id"), from, request.getString("businessCode"));
					order.put("student", request.getString("student"));
					order.put("classId", request.get("classId"));
					return true;
				}
			}
			return false;
		}
	}

	// ---- the store ----

	static JSONArray services(Store store) {
		JSONArray rows = store.obj("business").getJSONArray("services");
		return rows == null ? new JSONArray() : rows;
	}

	static JSONObject service(Store store, String code) {
		for (int i = 0; i < services(store).size(); i++) {
			if (services(store).getJSONObject(i).getString("businessCode").equals(code)) {
				return services(store).getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject order(Store store, long familyId, String code) {
		for (JSONObject order : store.findAll("businessOrders", "familyId", familyId)) {
			if (order.getString("businessCode").equals(code)) {
				return order;
			}
		}
		return null;
	}

	private static JSONObject open(Store store, long familyId, String phone, String code) {
		JSONObject order = order(store, familyId, code);
		if (order == null) {
			order = new JSONObject(true);
			order.put("familyId", familyId);
			order.put("phone", phone);
			order.put("businessCode", code);
			order.put("openedDate", System.currentTimeMillis());
			store.insert("businessOrders", order);
		}
		return order;
	}

	private static void sms(Store store, String to, String text) {
		JSONObject sms = new JSONObject(true);
		sms.put("to", to);
		sms.put("text", text);
		sms.put("dt", System.currentTimeMillis());
		store.insert("sms", sms);
	}

	private static String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/** the family a request is about: its familyId when it names one, else the role's own */
	private static long family(Req req, JSONObject role) {
		long familyId = req.lng("familyId", -1);
		return familyId > 0 ? familyId : role.getLongValue("userId");
	}

	/** a service as BusinessBean reads it, with its state for the family */
	static JSONObject bean(JSONObject service, JSONObject order) {
		JSONObject item = (JSONObject) service.clone();
		item.put("status", order == null ? 0 : 1);
		long opened = order == null ? 0 : order.getLongValue("openedDate");
		item.put("openedDate", opened);
		item.put("usedMonth", order == null ? 0 : (System.currentTimeMillis() - opened) / (30L * 24 * 3600 * 1000));
		return item;
	}

	// ---- cmds ----

	/**
	 * 10086: a parent's own family gets its orders only (我的业务 lists what it gets); a teacher
	 * asking for a family gets every service with its state (open or not)
	 */
	static Object familyServices(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		long familyId = family(req, role);
		JSONArray items = new JSONArray();
		for (int i = 0; i < services(req.store).size(); i++) {
			JSONObject service = services(req.store).getJSONObject(i);
			JSONObject order = order(req.store, familyId, service.getString("businessCode"));
			if (order != null || role.getIntValue("userType") == 1) {
				items.add(bean(service, order));
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 10091: a code to open (open 1) or cancel (open 0) a service, sent by SMS to the family's phone */
	static Object sendCode(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject service = service(req.store, req.str("businessCode", ""));
		if (service == null) {
			return Reply.fail("业务不存在");
		}
		long familyId = family(req, role);
		int open = req.integer("open", 1);
		boolean isOpen = order(req.store, familyId, service.getString("businessCode")) != null;
		if (open == 1 && isOpen) {
			return Reply.fail("您已开通该业务");
		}
		if (open != 1 && !isOpen) {
			return Reply.fail("您尚未开通该业务");
		}
		JSONObject parent = req.store.find("parents", "id", familyId);
		String phone = parent != null ? parent.getString("phone") : role.getString("phone");
		for (JSONObject old : req.store.findAll("businessRequests", "joinId", role.get("joinId"))) {
			if (old.getString("businessCode").equals(service.getString("businessCode"))) {
				req.store.table("businessRequests").remove(old);
			}
		}
		JSONObject request = new JSONObject(true);
		request.put("via", "code");
		request.put("joinId", role.get("joinId"));
		request.put("familyId", familyId);
		request.put("phone", phone);
		request.put("businessCode", service.getString("businessCode"));
		request.put("open", open == 1 ? 1 : 0);
		request.put("code", code());
		request.put("dt", System.currentTimeMillis());
		req.store.insert("businessRequests", request);
		sms(req.store, phone, "您正在" + (open == 1 ? "开通" : "取消") + "“" + service.getString("name") + "”业务（"
				+ service.getIntValue("price") + "元/月），验证码：" + request.getString("code"));
		return Reply.ok("验证码已发送至" + phone);
	}

	/** 10092: the code the family got; a right one carries out the request */
	static Object confirmCode(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject request = null;
		for (JSONObject r : req.store.findAll("businessRequests", "joinId", role.get("joinId"))) {
			if (r.getString("businessCode").equals(req.str("businessCode", "")) && r.getIntValue("open") == (req.integer("open", 1) == 1 ? 1 : 0)) {
				request = r;
			}
		}
		if (request == null) {
			return Reply.fail("请先获取验证码");
		}
		if (!request.getString("code").equals(req.str("verifyCcode", "").trim())) {
			return Reply.fail("验证码错误");
		}
		req.store.table("businessRequests").remove(request);
		long familyId = request.getLongValue("familyId");
		String code = request.getString("businessCode");
		JSONObject reply;
		if (request.getIntValue("open") == 1) {
			open(req.store, familyId, request.getString("phone"), code);
			reply = Reply.ok("业务开通成功");
		} else {
			req.store.table("businessOrders").remove(order(req.store, familyId, code));
			reply = Reply.ok("业务已取消");
		}
		reply.put("uname", role.getString("username"));
		return reply;
	}

	/** 10087: a teacher asks for a service for a family; the carrier asks the parent to confirm by SMS */
	static Object askParent(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject service = service(req.store, req.str("businessCode", ""));
		JSONObject parent = req.store.find("parents", "id", req.lng("familyId", -1));
		if (service == null || parent == null) {
			return Reply.fail("业务或家长不存在");
		}
		if (order(req.store, parent.getLongValue("id"), service.getString("businessCode")) != null) {
			return Reply.fail("该家长已开通此业务");
		}
		JSONObject request = new JSONObject(true);
		request.put("via", "reply");
		request.put("joinId", role.get("joinId"));
		request.put("familyId", parent.getLongValue("id"));
		request.put("phone", parent.getString("phone"));
		request.put("businessCode", service.getString("businessCode"));
		request.put("open", 1);
		request.put("dt", System.currentTimeMillis());
		req.store.insert("businessRequests", request);
		sms(req.store, parent.getString("phone"), role.getString("username") + "老师为您申请开通“" + service.getString("name") + "”业务（"
				+ service.getIntValue("price") + "元/月），回复Y确认开通。");
		return Reply.ok("已向家长" + parent.getString("name") + "发送确认短信，家长回复确认后开通");
	}

	/** 100011: the SMS that opens a service for a pupil, and the carrier number it goes to */
	static Object smsModel(Req req) {
		JSONObject service = service(req.store, req.str("businessCode", ""));
		JSONObject klass = req.store.find("classes", "id", req.str("classId", ""));
		String student = req.str("student", "").trim();
		if (service == null || klass == null || student.length() == 0) {
			return Reply.fail("业务、班级或孩子姓名有误");
		}
		JSONObject request = new JSONObject(true);
		request.put("via", "sms");
		request.put("businessCode", service.getString("businessCode"));
		request.put("student", student);
		request.put("classId", klass.getLongValue("id"));
		request.put("msn", "KT" + service.getString("businessCode") + "#" + klass.getLongValue("id") + "#" + student + "#" + code());
		request.put("dt", System.currentTimeMillis());
		req.store.insert("businessRequests", request);
		JSONObject reply = Reply.ok();
		reply.put("msn", request.getString("msn"));
		reply.put("phone", req.store.obj("business").getString("carrier"));
		return reply;
	}

	/** 100012: a pupil's application for a service, which the class's teachers review (10093) */
	static Object apply(Req req) {
		JSONObject service = service(req.store, req.str("businessCode", ""));
		JSONObject klass = req.store.find("classes", "id", req.str("classId", ""));
		String student = req.str("student", "").trim();
		String phone = req.str("phone", "").trim();
		if (service == null || klass == null || student.length() == 0 || !phone.matches("1\\d{10}")) {
			return Reply.fail("申请信息有误");
		}
		if (req.has("authCode")) {
			String text = lastSms(phone);
			if (text == null || !text.contains(req.str("authCode"))) {
				return Reply.fail("验证码错误");
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("userName", student);
		row.put("phone", phone);
		row.put("classId", klass.getLongValue("id"));
		row.put("businessCode", service.getString("businessCode"));
		row.put("passed", 0);
		row.put("dt", String.valueOf(System.currentTimeMillis()));
		req.store.insert("businessApplications", row);
		JSONObject reply = Reply.ok("申请已提交，请等待老师审核");
		reply.put("isNewAccount", req.store.find("accounts", "account", phone) == null ? 1 : 0);
		return reply;
	}

	/** 100021: the services open for the role's family, newest first */
	static Object openServices(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (JSONObject order : req.store.findAll("businessOrders", "familyId", role.getLongValue("userId"))) {
			JSONObject service = service(req.store, order.getString("businessCode"));
			JSONObject item = new JSONObject(true);
			item.put("businessId", service.getString("businessCode"));
			item.put("businessName", service.getString("name"));
			item.put("icon", service.getString("icon"));
			item.put("price", service.getIntValue("price") + "元/月");
			item.put("dt", order.getLongValue("openedDate"));
			items.add(0, item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100022: recommends a service to a phone, which gets an SMS about it */
	static Object recommend(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String phone = req.str("phone", "").trim();
		JSONObject service = service(req.store, req.str("businessIds", ""));
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("请输入正确的手机号码");
		}
		if (service == null) {
			return Reply.fail("业务不存在");
		}
		JSONObject row = new JSONObject(true);
		row.put("userId", role.getLongValue("userId"));
		row.put("userType", role.getIntValue("userType"));
		row.put("phone", phone);
		row.put("businessIds", service.getString("businessCode"));
		row.put("dt", System.currentTimeMillis());
		req.store.insert("businessShares", row);
		sms(req.store, phone, role.getString("username") + "向您推荐“" + service.getString("name") + "”业务（"
				+ service.getIntValue("price") + "元/月）。");
		return Reply.ok("分享成功");
	}

	/** 100822: the services a school offers, with how many families use each */
	static Object schoolServices(Req req) {
		JSONArray items = new JSONArray();
		for (int i = 0; i < services(req.store).size(); i++) {
			JSONObject service = services(req.store).getJSONObject(i);
			if (!"0".equals(service.getString("belongTo"))) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", service.getString("businessCode"));
			item.put("name", service.getString("name"));
			item.put("desc", service.getString("desc"));
			item.put("thumb", service.getString("icon"));
			item.put("price", service.getIntValue("price") + "元/月");
			item.put("openCount", req.store.findAll("businessOrders", "businessCode", service.getString("businessCode")).size() + "人使用");
			item.put("introUrl", StandInServer.url() + "/business/" + service.getString("businessCode") + ".html");
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** /business/<code>.html: a service's introduction */
	static Object introPage(Req req) {
		String code = req.path.substring("/business/".length()).replace(".html", "");
		JSONObject service = service(req.store, code);
		String html = service == null ? "<html><body>业务不存在</body></html>"
				: "<html><head><meta charset=\"utf-8\"><title>" + service.getString("name") + "</title></head><body><h3>"
						+ service.getString("name") + "</h3><p>" + service.getIntValue("price") + "元/月</p><p>"
						+ service.getString("desc") + "</p></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * 10008: the open-service pickers, by type: 1 cities, 2 districts of a city (areaAbb), 3
	 * schools of a district (replyId), 4 classes of a school (replyId), 5 the services; name
	 * narrows by a keyword.
	 */
	static Object pick(Req req) {
		JSONObject business = req.store.obj("business");
		String keyword = req.str("name", "").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		switch (req.integer("type", 0)) {
		case 1:
			rows = business.getJSONArray("cities").toJavaList(JSONObject.class);
			break;
		case 2:
			for (JSONObject d : business.getJSONArray("districts").toJavaList(JSONObject.class)) {
				if (d.getString("areaAbb").equals(req.str("areaAbb", ""))) {
					rows.add(d);
				}
			}
			break;
		case 3:
			for (JSONObject d : business.getJSONArray("districts").toJavaList(JSONObject.class)) {
				if (d.getString("id").equals(req.str("replyId", ""))) {
					for (Object id : d.getJSONArray("schoolIds")) {
						rows.add(req.store.find("schools", "id", id));
					}
				}
			}
			break;
		case 4:
			rows = req.store.findAll("classes", "schoolId", req.str("replyId", ""));
			break;
		case 5:
			for (int i = 0; i < services(req.store).size(); i++) {
				JSONObject service = services(req.store).getJSONObject(i);
				JSONObject row = new JSONObject(true);
				row.put("id", service.getString("businessCode"));
				row.put("name", service.getString("name"));
				row.put("price", service.getString("price"));
				row.put("introUrl", StandInServer.url() + "/business/" + service.getString("businessCode") + ".html");
				rows.add(row);
			}
			break;
		default:
			return Reply.fail("未知的类型");
		}
		JSONArray items = new JSONArray();
		for (JSONObject row : rows) {
			if (row.getString("name").contains(keyword)) {
				JSONObject item = new JSONObject(true);
				item.put("id", row.getString("id"));
				item.put("name", row.getString("name"));
				item.put("price", row.getString("price"));
				item.put("introUrl", row.getString("introUrl"));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 10085: the parents of a class's pupils (a family each), narrowed by name or phone */
	static Object familiesOfClass(Req req) {
		String keyword = req.str("keyword", "").trim();
		JSONArray items = new JSONArray();
		for (Map.Entry<JSONObject, JSONObject> e : ContactsCmds.parentsOf(req.store, req.lng("classId", 0)).entrySet()) {
			JSONObject parent = e.getKey();
			if (parent.getString("name").contains(keyword) || parent.getString("phone").contains(keyword)) {
				JSONObject item = new JSONObject(true);
				item.put("userId", parent.getLongValue("id"));
				item.put("userName", parent.getString("name"));
				item.put("phone", parent.getString("phone"));
				item.put("userThumb", parent.getString("avatarThumb"));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 10093: the applications (100012) of the teacher's classes, not yet passed and passed */
	static Object applications(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray passed = new JSONArray();
		JSONArray waiting = new JSONArray();
		for (long classId : ContactsCmds.classIds(req.store, role)) {
			JSONObject klass = req.store.find("classes", "id", classId);
			for (JSONObject row : req.store.findAll("businessApplications", "classId", classId)) {
				JSONObject item = new JSONObject(true);
				item.put("id", row.getIntValue("id"));
				item.put("userName", row.getString("userName"));
				item.put("phone", row.getString("phone"));
				item.put("className", klass.getString("name"));
				item.put("schoolName", req.store.find("schools", "id", klass.get("schoolId")).getString("name"));
				item.put("dt", row.getString("dt"));
				item.put("userThumb", "");
				(row.getIntValue("passed") == 1 ? passed : waiting).add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("passedItems", passed);
		reply.put("noPassItems", waiting);
		return reply;
	}

	/** 10094: a teacher passes an application of one of their classes */
	static Object passApplication(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject row = req.store.find("businessApplications", "id", req.integer("id", 0));
		if (row == null || !ContactsCmds.classIds(req.store, role).contains(row.getLongValue("classId"))) {
			return Reply.fail("申请不存在");
		}
		row.put("passed", 1);
		JSONObject reply = Reply.ok("审核通过");
		reply.put("contentMsg", "");
		return reply;
	}

	/** 100030: the name or class changes asked for in the teacher's classes, not yet answered */
	static Object changeRequests(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (long classId : ContactsCmds.classIds(req.store, role)) {
			for (JSONObject check : checks(req.store)) {
				if (check.getLongValue("classId") == classId && check.getIntValue("state") < 0) {
					items.add(check);
				}
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	private static List<JSONObject> checks(Store store) {
		JSONArray rows = store.obj("business").getJSONArray("checks");
		return rows == null ? new ArrayList<JSONObject>() : rows.toJavaList(JSONObject.class);
	}

	/** 100031: agree (1) or refuse (0); agreeing gives the pupil the new name and class */
	static Object replyChange(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject check = null;
		for (Object o : req.store.obj("business").getJSONArray("checks")) {
			JSONObject c = (JSONObject) o;
			if (c.getLongValue("id") == req.lng("checkId", -1) && c.getIntValue("state") < 0) {
				check = c;
			}
		}
		if (check == null || !ContactsCmds.classIds(req.store, role).contains(check.getLongValue("classId"))) {
			return Reply.fail("申请不存在或已处理");
		}
		int agree = req.integer("agree", 0) == 1 ? 1 : 0;
		check.put("state", agree);
		if (agree == 1) {
			JSONObject student = req.store.find("students", "id", check.get("studentId"));
			JSONObject klass = req.store.find("classes", "id", check.get("classId"));
			student.put("name", check.getString("userName"));
			for (JSONObject c : req.store.findAll("classes", "schoolId", klass.get("schoolId"))) {
				if (c.getString("name").equals(check.getString("className"))) {
					student.put("classId", c.getLongValue("id"));
				}
			}
		}
		return Reply.ok();
	}

	/** the name of the city (areaAbb) among the pickers' cities */
	static String cityName(Req req, String areaAbb) {
		for (Object o : req.store.obj("business").getJSONArray("cities")) {
			if (((JSONObject) o).getString("id").equals(areaAbb)) {
				return ((JSONObject) o).getString("name");
			}
		}
		return null;
	}

	/** 100016: the pupil record of the role, for the bind form */
	static Object pupilRecord(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject student = req.store.find("students", "id", role.get("studentId"));
		if (student == null) {
			return Reply.ok("未查到孩子的学籍信息，请填写");
		}
		JSONObject klass = req.store.find("classes", "id", student.get("classId"));
		JSONObject school = req.store.find("schools", "id", klass.get("schoolId"));
		JSONObject reply = Reply.ok("请核对孩子的学籍信息");
		reply.put("studentName", student.getString("name"));
		reply.put("stuSex", student.getIntValue("sex"));
		reply.put("cityId", school.getString("areaAbb"));
		reply.put("city", cityName(req, school.getString("areaAbb")));
		for (Object o : req.store.obj("business").getJSONArray("districts")) {
			if (((JSONObject) o).getJSONArray("schoolIds").contains(school.get("id"))) {
				reply.put("areaId", ((JSONObject) o).getString("id"));
			}
		}
		reply.put("schoolId", school.getString("id"));
		reply.put("school", school.getString("name") + klass.getString("name"));
		reply.put("classId", klass.getString("id"));
		return reply;
	}

	/**
	 * 100015: binds a pupil to the role; a service chosen with it waits for its confirmation.
	 * Sent with no role (registration, adding a role) it makes one (RegistrationCmds).
	 */
	static Object bindPupil(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return RegistrationCmds.newRole(req);
		}
		String name = req.str("studentName", "").trim();
		JSONObject klass = req.store.find("classes", "id", req.str("classId", ""));
		if (name.length() == 0 || klass == null) {
			return Reply.fail("孩子姓名或班级有误");
		}
		JSONObject row = new JSONObject(true);
		row.put("joinId", role.get("joinId"));
		row.put("studentName", name);
		row.put("stuSex", req.integer("stuSex", 0));
		row.put("classId", klass.getLongValue("id"));
		row.put("dt", System.currentTimeMillis());
		req.store.insert("pupilBindings", row);
		JSONObject service = service(req.store, req.str("businessId", ""));
		if (service != null) {
			JSONObject request = new JSONObject(true);
			request.put("via", "reply");
			request.put("joinId", role.get("joinId"));
			request.put("familyId", role.getLongValue("userId"));
			request.put("phone", role.getString("phone"));
			request.put("businessCode", service.getString("businessCode"));
			request.put("open", 1);
			request.put("dt", System.currentTimeMillis());
			req.store.insert("businessRequests", request);
			sms(req.store, role.getString("phone"), "您申请开通“" + service.getString("name") + "”业务（" + service.getIntValue("price")
					+ "元/月），回复Y确认开通。");
		}
		return Reply.ok("提交成功");
	}
}
