package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.teltaren.xxt.util.TripleDesCipher;

import java.util.List;
import java.util.Random;

/**
 * Account cmds (sysUrl): 10001 login, 10002 SMS code, 10004 change or reset the password, 10005
 * logout, 10006 group-message reminder, 10007 avatar and signature, 100026 the child's details,
 * 100027 a change of the child's school/class (kept as a pending transfer), 100028 that transfer,
 * 100029 the relations a parent may choose; basedataUrl 50008 grades and classes of a school.
 * The "SMS" is the row kept in table authCodes (phone, code): no message leaves this machine.
 */
public class AccountCmds {

	static final String[] GRADES = { "", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };

	static void register() {
		Cmds.add(10001, AccountCmds::login);
		Cmds.add(10002, AccountCmds::sendCode);
		Cmds.add(10004, AccountCmds::changePassword);
		Cmds.add(10005, AccountCmds::logout);
		Cmds.add(10006, AccountCmds::openFlag);
		Cmds.add(10007, AccountCmds::avatar);
		Cmds.add(100026, AccountCmds::details);
		Cmds.add(100027, AccountCmds::transfer);
		Cmds.add(100028, AccountCmds::transferInfo);
		Cmds.add(100029, AccountCmds::relations);
		Cmds.add(50008, AccountCmds::grades);
	}

	/** username and password arrive 3DES-encrypted; checked against the seeded accounts */
	static Object login(Req req) {
		String username = decrypt(req.str("username", ""));
		String password = decrypt(req.str("password", ""));
		JSONObject account = req.store.find("accounts", "account", username);
		if (account == null || !password.equals(account.getString("password"))) {
			return Reply.fail("用户名或密码错误");
		}
		JSONObject reply = Reply.ok("登录成功");
		reply.put("session", req.store.login(account));
		List<JSONObject> roles = req.store.roles(account);
		for (JSONObject role : roles) {
			// a parent put on the class's committee (100152) gets its group, as a teacher does from 100154
			JSONObject committee = req.store.find("committees", "classId", role.get("classId"));
			if (committee != null && role.getIntValue("userType") == 2 && committee.getJSONArray("members").contains(role.getLongValue("userId"))) {
				role.put("isCommittee", 1);
				role.put("committeeId", committee.getLongValue("id"));
				role.put("committeeJid", committee.getString("jid"));
			}
		}
		if (roles.isEmpty()) {
			// an account with no role yet (registered, 跳过) signs in as one role that carries the account only
			JSONObject role = new JSONObject(true);
			role.put("accountId", account.getLongValue("id"));
			role.put("account", account.getString("account"));
			role.put("userId", 0);
			role.put("joinId", 0);
			role.put("level", 1);
			roles.add(role);
		}
		reply.put("items", roles);
		return reply;
	}

	/** type 1 (register) wants a new number, any other type an account's */
	static Object sendCode(Req req) {
		String phone = req.str("phoneNumber", "");
		boolean known = req.store.find("accounts", "account", phone) != null;
		if (req.integer("type", 0) == 1 ? known : !known) {
			return Reply.fail(known ? "该手机号已注册" : "该手机号未开通账号");
		}
		JSONObject row = req.store.find("authCodes", "phone", phone);
		if (row == null) {
			row = req.store.insert("authCodes", new JSONObject(true));
			row.put("phone", phone);
		}
		row.put("code", String.format("%06d", new Random().nextInt(1000000)));
		return Reply.ok("验证码已发送，请注意查收");
	}

	/**
	 * With an authCode: resets the password of the account of account/phoneNumber when the code
	 * is the one last sent to it (and uses it up). Without: changes the session account's
	 * password when oldPassword matches. Passwords come 3DES'd (AccountApi) or plain (UI maps).
	 * Type 4 registers the number (RegistrationCmds).
	 */
	static Object changePassword(Req req) {
		if (req.integer("type", 0) == 4) {
			return RegistrationCmds.newAccount(req);
		}
		String code = req.str("authCode", "");
		String newPassword = decrypt(req.str("newPassword", ""));
		JSONObject account;
		if (code.length() > 0) {
			String phone = req.str("account", req.str("phoneNumber", ""));
			account = req.store.find("accounts", "account", phone);
			JSONObject sent = req.store.find("authCodes", "phone", phone);
			if (account == null) {
				return Reply.fail("该手机号未开通账号");
			}
			if (sent == null || !code.equals(sent.getString("code"))) {
				return Reply.fail("验证码错误");
			}
			req.store.table("authCodes").remove(sent);
		} else {
			account = req.account();
			if (account == null) {
				return Reply.expired();
			}
			if (!decrypt(req.str("oldPassword", "")).equals(account.getString("password"))) {
				return Reply.fail("原密码错误");
			}
		}
		if (newPassword.length() == 0) {
			return Reply.fail("新密码不能为空");
		}
		account.put("password", newPassword);
		JSONObject reply = Reply.ok("密码修改成功");
		reply.put("accountId", account.getLongValue("id"));
		JSONArray roles = account.getJSONArray("roles");
		reply.put("joinId", roles == null || roles.isEmpty() ? 0 : roles.getJSONObject(0).getLongValue("joinId"));
		return reply;
	}

	/** the account's entry of the request's role, or null */
	static JSONObject roleEntry(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return null;
		}
		JSONArray roles = req.account().getJSONArray("roles");
		for (int i = 0; i < roles.size(); i++) {
			if (roles.getJSONObject(i).getLongValue("joinId") == role.getLongValue("joinId")) {
				return roles.getJSONObject(i);
			}
		}
		return null;
	}

	/** the teacher or parent row of the request's role */
	static JSONObject person(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return null;
		}
		return req.store.find(role.getIntValue("userType") == 1 ? "teachers" : "parents", "id", role.get("userId"));
	}

	static Object openFlag(Req req) {
		JSONObject entry = roleEntry(req);
		if (entry == null) {
			return Reply.expired();
		}
		entry.put("groupMsgOpen", req.integer("open", 1));
		return Reply.ok(req.integer("open", 1) == 1 ? "已开启群发提醒" : "已关闭群发提醒");
	}

	/** a request with an original sets the avatar (its thumb, else the original), one without sets the signature */
	static Object avatar(Req req) {
		JSONObject person = person(req);
		if (person == null) {
			return Reply.expired();
		}
		String original = req.str("original", "");
		if (original.length() > 0 && !"null".equals(original)) {
			String thumb = req.str("thumb", "");
			person.put("avatarThumb", thumb.length() > 0 && !"null".equals(thumb) ? thumb : original);
			return Reply.ok("头像已更新");
		}
		person.put("signature", req.str("signature", ""));
		return Reply.ok("签名已更新");
	}

	/** the child of a parent's role with its school (and the school's area), grade, class and the pending transfer's state */
	static Object details(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject reply = Reply.ok();
		reply.put("schoolId", role.getLongValue("schoolId"));
		reply.put("schoolName", role.getString("schoolName"));
		// the school's area and its city's name, which the 学校 picker lists the districts of (10008)
		JSONObject school = req.store.find("schools", "id", role.get("schoolId"));
		reply.put("cityID", school.getString("areaAbb"));
		reply.put("cityName", BusinessCmds.cityName(req, school.getString("areaAbb")));
		reply.put("classId", role.getLongValue("classId"));
		reply.put("className", role.getString("className"));
		JSONObject klass = req.store.find("classes", "id", role.get("classId"));
		reply.put("gradeId", klass.getIntValue("grade"));
		reply.put("gradeName", GRADES[klass.getIntValue("grade")]);
		reply.put("stuName", role.getString("stuName"));
		reply.put("stuNumber", role.getString("stuNumber"));
		reply.put("relation", role.getString("relation"));
		JSONObject student = req.store.find("students", "id", role.get("studentId"));
		reply.put("studentICCardNum", student == null ? "" : student.getString("icCardNum"));
		JSONObject transfer = req.store.find("transfers", "joinId", role.get("joinId"));
		reply.put("transferState", transfer == null ? -1 : transfer.getIntValue("transferState"));
		return reply;
	}

	/**
	 * Keeps the change as a transfer waiting for review (transferState 1); ids and names as
	 * AccountApi.addStudent sends them (classId, gradeId, schoolId, stuName, stuNumber,
	 * relationShip, studentICCardNum), or as transschool's method updateTransSchool does
	 * (SchoolID, GradeID, ClassID, UserName, ICCardNum, Relationship, read under the former; its
	 * Gender isn't kept).
	 */
	static Object transfer(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if ("updateTransSchool".equals(req.str("method"))) {
			String[] jx = { "SchoolID", "schoolId", "GradeID", "gradeId", "ClassID", "classId", "UserName", "stuName", "ICCardNum", "studentICCardNum", "Relationship", "relationShip" };
			for (int i = 0; i < jx.length; i += 2) {
				req.params.put(jx[i + 1], req.params.get(jx[i]));
			}
		}
		JSONObject klass = req.store.find("classes", "id", req.lng("classId", 0));
		if (klass == null || req.str("stuName", "").length() == 0) {
			return Reply.fail("请选择班级并填写学生姓名");
		}
		JSONObject row = req.store.find("transfers", "joinId", role.get("joinId"));
		if (row == null) {
			row = req.store.insert("transfers", new JSONObject(true));
			row.put("joinId", role.getLongValue("joinId"));
		}
		for (String key : new String[] { "schoolId", "gradeId", "classId", "stuName", "stuNumber", "relationShip", "studentICCardNum" }) {
			row.put(key, req.str(key, ""));
		}
		row.put("transferState", 1);
		JSONObject reply = Reply.ok("资料已提交，等待审核");
		reply.put("transferState", 1);
		reply.put("transferStateMsg", "审核中");
		return reply;
	}

	static Object transferInfo(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject row = req.store.find("transfers", "joinId", role.get("joinId"));
		JSONObject klass = req.store.find("classes", "id", row == null ? role.get("classId") : row.get("classId"));
		JSONObject reply = Reply.ok();
		reply.put("schoolName", req.store.find("schools", "id", klass.get("schoolId")).getString("name"));
		reply.put("gradeName", GRADES[klass.getIntValue("grade")]);
		reply.put("className", klass.getString("name"));
		reply.put("transferState", row == null ? -1 : row.getIntValue("transferState"));
		return reply;
	}

	static Object relations(Req req) {
		JSONObject reply = Reply.ok();
		reply.put("relationships", req.store.table("relationships"));
		return reply;
	}

	/** gradeId 0: the grades of the school; else the classes of that grade in it */
	static Object grades(Req req) {
		long schoolId = req.lng("schoolId", 0);
		int grade = req.integer("gradeId", 0);
		JSONArray items = new JSONArray();
		for (JSONObject klass : req.store.findAll("classes", "schoolId", schoolId)) {
			JSONObject item = new JSONObject(true);
			if (grade == 0) {
				item.put("id", klass.getString("grade"));
				item.put("name", GRADES[klass.getIntValue("grade")]);
				if (!items.contains(item)) {
					items.add(item);
				}
			} else if (klass.getIntValue("grade") == grade) {
				item.put("id", klass.getString("id"));
				item.put("name", klass.getString("name"));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	static Object logout(Req req) {
		if (!req.store.logout(req.str("session"))) {
			return Reply.fail("未登录或登录已失效");
		}
		return Reply.ok("已退出登录");
	}

	/** a name or password as the app's TripleDesCipher encrypts it; a plain one (builds that send it so) as it is */
	static String decrypt(String text) {
		try {
			return TripleDesCipher.decrypt3Des(text);
		} catch (Exception e) {
			return text;
		}
	}
}
