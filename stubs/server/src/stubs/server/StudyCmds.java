package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Study apps (cpUrl 10081-10099, 100910, 100911), points tasks (centsUrl 100111, 100112, 100114),
 * customer-service questions (mainUrl 100722, 100723) and the web pages of the apps, the growth
 * tree and the hot activities. The seed's "study" holds the apps, their types and ads, the points
 * tasks and the service phone; an app's sub-businesses are the carrier's services (BusinessCmds)
 * that name it. What users do is kept in tables: cpTokens (10084), cpUse (opening an app,
 * 10082), questions (100723); sign-ins and other finished tasks are the rows of "tasks" that 100115
 * stores, favorites those of 50006. Ordering an app is billing: no app is ordered (isPay 0) until a
 * test sets it (setPaid), a row of cpOrders, or the role's family has ordered one of its
 * sub-businesses through the carrier.
 */
public class StudyCmds {

	static void register() {
		Cmds.add(10081, StudyCmds::courseList);
		Cmds.add(10082, StudyCmds::openApp);
		Cmds.add(10083, StudyCmds::appDetail);
		Cmds.add(10084, StudyCmds::appToken);
		Cmds.add(10088, StudyCmds::banners);
		Cmds.add(10089, StudyCmds::studyTrack);
		Cmds.add(10090, StudyCmds::businesses);
		Cmds.add(10095, StudyCmds::types);
		Cmds.add(10096, StudyCmds::myApps);
		Cmds.add(10097, StudyCmds::search);
		Cmds.add(10099, StudyCmds::appsOfType);
		Cmds.add(100910, StudyCmds::types);
		Cmds.add(100911, StudyCmds::businessStatus);
		Cmds.add(100111, StudyCmds::taskList);
		Cmds.add(100112, StudyCmds::taskListByPhone);
		Cmds.add(100114, StudyCmds::signStatus);
		Cmds.add(100722, StudyCmds::questions);
		Cmds.add(100723, StudyCmds::askQuestion);
		Cmds.addPath("/cp/", StudyCmds::appPage);
		Cmds.addPath("/site/growtree/", StudyCmds::growTreePage);
		Cmds.addPath("/mobile3/activity/hotActivity/", StudyCmds::activityPage);
	}

	/** A test's call: the role (userId, userType) has ordered the app cpId. */
	public static void setPaid(long userId, int userType, String cpId) {
		Store store = StandInServer.store();
		synchronized (store) {
			JSONObject row = new JSONObject(true);
			row.put("cpId", cpId);
			row.put("userId", userId);
			row.put("userType", userType);
			store.insert("cpOrders", row);
		}
	}

	/** whether the role of the request has ordered the app */
	private static boolean paid(Req req, JSONObject app) {
		JSONObject role = req.role();
		if (role != null) {
			for (JSONObject row : req.store.findAll("cpOrders", "cpId", app.getString("id"))) {
				if (Store.sameUser(row, role)) {
					return true;
				}
			}
			for (JSONObject order : req.store.findAll("businessOrders", "familyId", role.getLongValue("userId"))) {
				if (app.getString("id").equals(BusinessCmds.service(req.store, order.getString("businessCode")).getString("appId"))) {
					return true;
				}
			}
		}
		return false;
	}

	private static JSONArray study(Req req, String name) {
		JSONArray rows = req.store.obj("study").getJSONArray(name);
		return rows == null ? new JSONArray() : rows;
	}

	private static JSONObject app(Req req, String id) {
		for (JSONObject app : study(req, "apps").toJavaList(JSONObject.class)) {
			if (app.getString("id").equals(id)) {
				return app;
			}
		}
		return null;
	}

	/** an app as a FoundCpBean: its page is a URL of this server */
	private static JSONObject cp(JSONObject app) {
		JSONObject cp = new JSONObject(true);
		for (String key : new String[] { "id", "appId", "name", "desc", "thumb", "type", "packagename", "start", "price",
				"ages", "status", "dt" }) {
			cp.put(key, app.get(key));
		}
		cp.put("url", StandInServer.url() + "/cp/" + app.getString("id") + "/index.html");
		return cp;
	}

	private static JSONObject cpList(List<JSONObject> apps, boolean withAds, Req req) {
		JSONArray items = new JSONArray();
		for (JSONObject app : apps) {
			JSONObject cp = cp(app);
			cp.put("isPay", paid(req, app) ? 1 : 0);
			items.add(cp);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		if (withAds) {
			JSONArray ads = new JSONArray();
			for (JSONObject ad : study(req, "ads").toJavaList(JSONObject.class)) {
				JSONObject row = new JSONObject(true);
				row.putAll(ad);
				row.put("url", StandInServer.url() + ad.getString("url"));
				ads.add(row);
			}
			reply.put("advertisements", ads);
		}
		return reply;
	}

	/** the apps of a grade, subject and type; 0 takes all */
	static Object courseList(Req req) {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject app : study(req, "apps").toJavaList(JSONObject.class)) {
			if (matches(req, "gradeId", app) && matches(req, "subjectId", app) && matches(req, "categoryId", app)) {
				apps.add(app);
			}
		}
		return cpList(apps, true, req);
	}

	private static boolean matches(Req req, String key, JSONObject app) {
		long wanted = req.lng(key, 0);
		return wanted == 0 || wanted == app.getLongValue(key);
	}

	/** the address of an app's page; the role's use of it is kept (its study track) */
	static Object openApp(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject app = app(req, req.str("id", ""));
		if (app == null) {
			return Reply.fail("应用不存在");
		}
		JSONObject use = new JSONObject(true);
		use.put("userId", role.getLongValue("userId"));
		use.put("userType", role.getIntValue("userType"));
		use.put("cpId", app.getString("id"));
		use.put("dt", System.currentTimeMillis());
		req.store.insert("cpUse", use);
		JSONObject reply = Reply.ok();
		reply.put("url", cp(app).getString("url"));
		return reply;
	}

	static Object appDetail(Req req) {
		JSONObject app = app(req, req.str("id", ""));
		if (app == null) {
			return Reply.fail("应用不存在");
		}
		JSONObject reply = Reply.ok();
		for (String key : new String[] { "name", "desc", "thumb", "ages", "price", "isExperience", "provider", "serviceTel",
				"direction", "version", "screenshots" }) {
			reply.put(key, app.get(key));
		}
		reply.put("price", app.getString("price"));
		reply.put("isPay", paid(req, app) ? 1 : 0);
		List<String> users = new ArrayList<String>();
		for (JSONObject use : req.store.findAll("cpUse", "cpId", app.getString("id"))) {
			String user = use.getString("userId") + "_" + use.getString("userType");
			if (!users.contains(user)) {
				users.add(user);
			}
		}
		reply.put("users", users.size());
		reply.put("url", cp(app).getString("url"));
		reply.put("cxperienceUrl", cp(app).getString("url") + "?mode=try");
		return reply;
	}

	/** a login token for an app (id, or appId), kept so that the app's page can tell who it is */
	static Object appToken(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject row = new JSONObject(true);
		row.put("token", UUID.randomUUID().toString().replace("-", ""));
		row.put("userId", role.getLongValue("userId"));
		row.put("userType", role.getIntValue("userType"));
		row.put("username", role.getString("username"));
		row.put("cpId", req.str("id", ""));
		row.put("appId", req.str("appId", ""));
		row.put("dt", System.currentTimeMillis());
		req.store.insert("cpTokens", row);
		JSONObject reply = Reply.ok();
		reply.put("token", row.getString("token"));
		return reply;
	}

	static Object banners(Req req) {
		JSONArray items = new JSONArray();
		for (JSONObject app : study(req, "apps").toJavaList(JSONObject.class)) {
			JSONObject banner = new JSONObject(true);
			banner.put("id", app.getString("id"));
			banner.put("appId", app.getString("appId"));
			banner.put("name", app.getString("name"));
			banner.put("title", app.getString("desc"));
			banner.put("url", cp(app).getString("url"));
			JSONObject images = new JSONObject(true);
			for (String size : new String[] { "large", "medium", "small", "less" }) {
				images.put(size, app.getString("thumb"));
			}
			banner.put("images", images);
			items.add(banner);
		}
		JSONObject reply = Reply.ok();
		reply.put("template", String.valueOf(items.size()));
		reply.put("items", items);
		return reply;
	}

	/** the role's uses of apps, newest first: its study track */
	static Object studyTrack(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		for (JSONObject use : uses(req, role)) {
			JSONObject app = app(req, use.getString("cpId"));
			JSONObject item = new JSONObject(true);
			item.put("id", use.getString("id"));
			item.put("datetime", use.getLongValue("dt"));
			item.put("name", app.getString("name"));
			item.put("description", "学习了" + app.getString("name"));
			item.put("thumb", app.getString("thumb"));
			item.put("url", cp(app).getString("url"));
			items.add(item);
			if (items.size() >= req.integer("size", 20)) {
				break;
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	private static List<JSONObject> uses(Req req, JSONObject role) {
		List<JSONObject> uses = new ArrayList<JSONObject>();
		for (JSONObject use : req.store.findAll("cpUse", "userId", role.getLongValue("userId"))) {
			if (use.getIntValue("userType") == role.getIntValue("userType")) {
				uses.add(0, use);
			}
		}
		return uses;
	}

	/** the sub-businesses of an app: the carrier's services that name it, each with its state for the role's family */
	static Object businesses(Req req) {
		JSONObject role = req.role();
		long familyId = role == null ? 0 : role.getLongValue("userId");
		JSONArray items = new JSONArray();
		for (JSONObject service : BusinessCmds.services(req.store).toJavaList(JSONObject.class)) {
			if (req.str("id", "").equals(service.getString("appId"))) {
				items.add(BusinessCmds.bean(service, BusinessCmds.order(req.store, familyId, service.getString("businessCode"))));
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static Object types(Req req) {
		JSONObject reply = Reply.ok();
		reply.put("items", study(req, "types"));
		return reply;
	}

	/** type 2: the apps the role has ordered; else the apps it used, last used first */
	static Object myApps(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();
		if (req.integer("type", 1) == 2) {
			for (JSONObject app : study(req, "apps").toJavaList(JSONObject.class)) {
				if (paid(req, app)) {
					apps.put(app.getString("id"), app);
				}
			}
		} else {
			for (JSONObject use : uses(req, role)) {
				if (!apps.containsKey(use.getString("cpId"))) {
					JSONObject app = (JSONObject) app(req, use.getString("cpId")).clone();
					app.put("dt", use.getString("dt"));
					apps.put(use.getString("cpId"), app);
				}
			}
		}
		return cpList(new ArrayList<JSONObject>(apps.values()), false, req);
	}

	static Object search(Req req) {
		String keyword = req.str("keyword", "").trim();
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject app : study(req, "apps").toJavaList(JSONObject.class)) {
			if (keyword.length() > 0 && (app.getString("name").contains(keyword) || app.getString("desc").contains(keyword))) {
				apps.add(app);
			}
		}
		return cpList(apps, false, req);
	}

	static Object appsOfType(Req req) {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject app : study(req, "apps").toJavaList(JSONObject.class)) {
			if (app.getIntValue("categoryId") == req.integer("type", 0)) {
				apps.add(app);
			}
		}
		return cpList(apps, false, req);
	}

	/** whether the role may use the business: it is open when the app behind it is ordered */
	static Object businessStatus(Req req) {
		JSONObject app = app(req, req.str("businessCode", ""));
		if (app == null || !paid(req, app)) {
			return Reply.fail("您还没有开通该业务");
		}
		return Reply.ok();
	}

	/** the points tasks, each done today or not, and the points of every task done so far */
	static Object taskList(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		return tasksOf(req, role.getLongValue("userId"), role.getIntValue("userType"));
	}

	static Object taskListByPhone(Req req) {
		String phone = req.str("phone", "");
		JSONObject parent = req.store.find("parents", "phone", phone);
		if (parent != null) {
			return tasksOf(req, parent.getLongValue("id"), 2);
		}
		JSONObject teacher = req.store.find("teachers", "phone", phone);
		if (teacher != null) {
			return tasksOf(req, teacher.getLongValue("id"), 1);
		}
		return Reply.fail("该手机号码还没有开通");
	}

	private static JSONObject tasksOf(Req req, long userId, int userType) {
		List<JSONObject> done = new ArrayList<JSONObject>();
		for (JSONObject row : req.store.findAll("tasks", "userId", userId)) {
			if (row.getIntValue("userType") == userType) {
				done.add(row);
			}
		}
		JSONArray items = new JSONArray();
		int cents = 0;
		for (JSONObject task : study(req, "tasks").toJavaList(JSONObject.class)) {
			JSONObject item = new JSONObject(true);
			item.putAll(task);
			item.put("isFinish", 0);
			for (JSONObject row : done) {
				if (row.getIntValue("taskId") == task.getIntValue("id")) {
					cents += task.getIntValue("cents");
					if (row.getLongValue("dt") >= AttendanceCmds.dayOf(System.currentTimeMillis())) {
						item.put("isFinish", 1);
					}
				}
			}
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("cents", cents);
		reply.put("items", items);
		return reply;
	}

	/** isSignIn: signed in (task 1) today; sign: the number of sign-ins */
	static Object signStatus(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		int signs = 0;
		int today = 0;
		for (JSONObject row : req.store.findAll("tasks", "userId", role.getLongValue("userId"))) {
			if (row.getIntValue("userType") == role.getIntValue("userType") && row.getIntValue("taskId") == 1) {
				signs++;
				if (row.getLongValue("dt") >= AttendanceCmds.dayOf(System.currentTimeMillis())) {
					today = 1;
				}
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("isSignIn", today);
		reply.put("sign", signs);
		return reply;
	}

	/** the role's questions, newest first; pullType 2 pages on from dt; with the service phone */
	static Object questions(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		long dt = req.lng("dt", 0);
		JSONArray items = new JSONArray();
		List<JSONObject> rows = req.store.findAll("questions", "userId", role.getLongValue("userId"));
		for (int i = rows.size() - 1; i >= 0 && items.size() < req.integer("size", 10); i--) {
			JSONObject row = rows.get(i);
			if (row.getIntValue("userType") == role.getIntValue("userType")
					&& (req.integer("pullType", 1) != 2 || row.getLongValue("dt") < dt)) {
				items.add(row);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("servicePhone", req.store.obj("study").getString("servicePhone"));
		reply.put("items", items);
		return reply;
	}

	static Object askQuestion(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String question = req.str("question", "").trim();
		if (question.length() == 0) {
			return Reply.fail("问题不能为空");
		}
		JSONObject row = new JSONObject(true);
		row.put("userId", role.getLongValue("userId"));
		row.put("userType", role.getIntValue("userType"));
		row.put("question", question);
		row.put("anwser", "");
		row.put("dt", System.currentTimeMillis());
		req.store.insert("questions", row);
		return Reply.ok("提问成功，客服会尽快回复");
	}

	/** /cp/<id>/index.html: the app's page; with a token of 10084, for the user it was given to */
	static Object appPage(Req req) {
		String id = req.path.substring("/cp/".length()).split("/")[0];
		JSONObject app = app(req, id);
		if (app == null) {
			return Reply.page("应用不存在", "");
		}
		String body = "<p id=\"desc\">" + Reply.html(app.getString("desc")) + "</p>";
		JSONObject token = req.has("token") ? req.store.find("cpTokens", "token", req.str("token")) : null;
		if (token != null) {
			body += "<p id=\"user\">" + Reply.html(token.getString("username")) + "</p>";
		}
		return Reply.page(app.getString("name"), body);
	}

	/** /site/growtree/index?UserId=&RoleType=: what the user has kept in the growth tree (50006) */
	static Object growTreePage(Req req) {
		StringBuilder body = new StringBuilder("<ul>");
		int n = 0;
		for (JSONObject row : req.store.findAll("favorites", "userId", req.lng("UserId", 0))) {
			if (row.getIntValue("userType") == req.integer("RoleType", 0)) {
				body.append("<li><a href=\"").append(Reply.html(row.getString("url"))).append("\">").append(Reply.html(row.getString("title")))
						.append("</a><p>").append(Reply.html(row.getString("content"))).append("</p></li>");
				n++;
			}
		}
		body.append("</ul>");
		return Reply.page("成长树", n == 0 ? "<p>还没有收藏</p>" : body.toString());
	}

	/** /mobile3/activity/hotActivity/activityList.html: the activities of an area (area=), or one (id=) */
	static Object activityPage(Req req) {
		if (req.has("id")) {
			JSONObject row = req.store.find("activities", "id", req.str("id"));
			return row == null ? Reply.page("活动不存在", "") : Reply.page(row.getString("title"), "");
		}
		StringBuilder body = new StringBuilder("<ul>");
		for (JSONObject row : req.store.findAll("activities", "area", req.str("area", "fj"))) {
			body.append("<li><a href=\"").append(Reply.html(StandInServer.url() + row.getString("url"))).append("\">")
					.append(Reply.html(row.getString("title"))).append("</a></li>");
		}
		return Reply.page("热门活动", body.append("</ul>").toString());
	}
}
