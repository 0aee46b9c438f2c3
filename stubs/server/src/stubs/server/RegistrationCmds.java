package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Registration (sysUrl): 10004 type 4 makes the account of a number with the SMS code last sent
 * to it, with no role yet (AccountCmds.changePassword hands it on); 100013 a school in a district
 * of the pickers (10008); 100014 a class in a school; 100015 sent with no role of the request's
 * (BusinessCmds.bindPupil hands it on) a new role: on the session's account (adding a role), or
 * on the account whose number and password come with it (registration).
 */
public class RegistrationCmds {

	static void register() {
		Cmds.add(100013, RegistrationCmds::newSchool);
		Cmds.add(100014, RegistrationCmds::newClass);
	}

	/** 10004 type 4: account (the number), authCode, newPassword (3DES'd) */
	static Object newAccount(Req req) {
		String phone = req.str("account", "");
		JSONObject sent = req.store.find("authCodes", "phone", phone);
		if (req.store.find("accounts", "account", phone) != null) {
			return Reply.fail("该手机号已注册");
		}
		if (sent == null || !req.str("authCode", "").equals(sent.getString("code"))) {
			return Reply.fail("验证码错误");
		}
		req.store.table("authCodes").remove(sent);
		JSONObject account = new JSONObject(true);
		account.put("account", phone);
		account.put("password", AccountCmds.decrypt(req.str("newPassword", "")));
		account.put("roles", new JSONArray());
		req.store.insert("accounts", account);
		JSONObject reply = Reply.ok("注册成功，请完善资料");
		reply.put("accountId", account.getLongValue("id"));
		reply.put("joinId", 0);
		return reply;
	}

	/** 100013: schoolName in the district areaId */
	static Object newSchool(Req req) {
		String name = req.str("schoolName", "").trim();
		JSONArray districts = Store.table(req.store.obj("business"), "districts");
		for (int i = 0; i < districts.size(); i++) {
			JSONObject district = districts.getJSONObject(i);
			if (name.length() > 0 && district.getString("id").equals(req.str("areaId", ""))) {
				JSONObject school = new JSONObject(true);
				school.put("name", name);
				school.put("areaAbb", district.getString("areaAbb"));
				req.store.insert("schools", school);
				district.getJSONArray("schoolIds").add(school.getLongValue("id"));
				JSONObject reply = Reply.ok();
				reply.put("schoolId", school.getString("id"));
				return reply;
			}
		}
		return Reply.fail("请选择区县并填写学校名称");
	}

	/** 100014: a class of grade gradeNum in schoolId, named by its grade and className (三年级 + 2班) */
	static Object newClass(Req req) {
		JSONObject school = req.store.find("schools", "id", req.str("schoolId", ""));
		if (school == null) {
			return Reply.fail("请先选择学校");
		}
		int grade = req.integer("gradeNum", 0);
		JSONObject klass = new JSONObject(true);
		klass.put("schoolId", school.getLongValue("id"));
		klass.put("name", (grade > 0 && grade < AccountCmds.GRADES.length ? AccountCmds.GRADES[grade] : "") + req.str("className", ""));
		klass.put("grade", grade);
		req.store.insert("classes", klass);
		JSONObject reply = Reply.ok();
		reply.put("classId", klass.getString("id"));
		return reply;
	}

	/**
	 * 100015 with no role of the request's: userType 1 makes a teacher of classId named
	 * studentName (the screen's name row), another a parent of a new pupil studentName (stuSex)
	 * in it. Each new role is a teacher or parent of its own, with the next joinId.
	 */
	static Object newRole(Req req) {
		JSONObject account = req.account();
		if (account == null) {
			account = req.store.find("accounts", "account", req.str("account", ""));
			if (account == null || !account.getString("password").equals(req.str("newPassword", ""))) {
				return Reply.fail("账号或密码错误，请重新登录");
			}
		}
		String name = req.str("studentName", "").trim();
		JSONObject klass = req.store.find("classes", "id", req.str("classId", ""));
		if (name.length() == 0 || klass == null) {
			return Reply.fail("请填写名字并选择班级");
		}
		JSONObject ref = new JSONObject(true);
		JSONObject person = new JSONObject(true);
		person.put("phone", account.getString("account"));
		person.put("avatarThumb", "");
		if (req.integer("userType", 2) == 1) {
			person.put("name", name);
			person.put("classIds", new JSONArray());
			person.getJSONArray("classIds").add(klass.getLongValue("id"));
			req.store.insert("teachers", person);
			ref.put("userType", 1);
		} else {
			JSONObject pupil = new JSONObject(true);
			pupil.put("name", name);
			pupil.put("classId", klass.getLongValue("id"));
			pupil.put("stuNumber", "");
			pupil.put("sex", req.integer("stuSex", 1));
			req.store.insert("students", pupil);
			// the account's parent name where it already is a parent, else its number
			person.put("name", account.getString("account"));
			for (JSONObject role : req.store.roles(account)) {
				if (role.getIntValue("userType") == 2) {
					person.put("name", role.getString("username"));
				}
			}
			person.put("childIds", new JSONArray());
			person.getJSONArray("childIds").add(pupil.getLongValue("id"));
			req.store.insert("parents", person);
			ref.put("userType", 2);
			ref.put("studentId", pupil.getLongValue("id"));
		}
		long joinId = 0;
		for (int i = 0; i < req.store.table("accounts").size(); i++) {
			for (Object role : req.store.table("accounts").getJSONObject(i).getJSONArray("roles")) {
				joinId = Math.max(joinId, ((JSONObject) role).getLongValue("joinId"));
			}
		}
		ref.put("userId", person.getLongValue("id"));
		ref.put("joinId", joinId + 1);
		ref.put("level", 2);
		ref.put("isDefault", account.getJSONArray("roles").isEmpty() ? 1 : 0);
		ref.put("hasAttendance", 1);
		ref.put("isMobileNumber", 1);
		account.getJSONArray("roles").add(ref);
		JSONObject reply = Reply.ok("资料提交成功");
		reply.put("joinId", String.valueOf(joinId + 1));
		return reply;
	}
}
