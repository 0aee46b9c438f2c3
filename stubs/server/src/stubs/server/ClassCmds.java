package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.teltaren.xxt.util.TripleDesCipher;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Classes (addressUrl, sysUrl, mobileMainUrl, committeeUrl): the class code and QR code and their
 * switches (100217-100219), members (100215, 100216), joining a class (100220, 100213, 100018),
 * the class circle's pupils (100724, 100725) and the parent committee (100151-100154). A class's
 * code, switches and intro are in seed "classInfo".
 */
public class ClassCmds {

	static void register() {
		Cmds.add(100217, ClassCmds::classCode);
		Cmds.add(100218, ClassCmds::qrCode);
		Cmds.add(100219, ClassCmds::setSwitch);
		Cmds.add(100215, ClassCmds::members);
		Cmds.add(100216, ClassCmds::removeMember);
		Cmds.add(100220, ClassCmds::findByCode);
		Cmds.add(100213, ClassCmds::classDetail);
		Cmds.add(100018, ClassCmds::join);
		Cmds.add(100725, ClassCmds::pupils);
		Cmds.add(100724, ClassCmds::addPupil);
		Cmds.add(100153, ClassCmds::committeeChoices);
		Cmds.add(100152, ClassCmds::setCommittee);
		Cmds.add(100151, ClassCmds::committeeMembers);
		Cmds.add(100154, ClassCmds::openCommittee);
	}

	static JSONObject info(Req req, long classId) {
		return req.store.find("classInfo", "classId", classId);
	}

	/** 100217: the class code and whether it lets parents join */
	static Object classCode(Req req) {
		JSONObject info = info(req, req.lng("classId", 0));
		if (info == null) {
			return Reply.fail("班级不存在");
		}
		JSONObject reply = Reply.ok();
		reply.put("canInviteUser", info.getIntValue("codeOpen"));
		reply.put("inviteCode", info.getString("inviteCode"));
		return reply;
	}

	/**
	 * 100218: the class's QR code image, served back from the store. Its text is what the scanner
	 * reads: the download link with the 3DES-encrypted {type 1, data: class code}, Base64, in hex.
	 */
	static Object qrCode(Req req) throws Exception {
		JSONObject info = info(req, req.lng("classId", 0));
		if (info == null) {
			return Reply.fail("班级不存在");
		}
		JSONObject payload = new JSONObject(true);
		payload.put("type", 1);
		payload.put("data", info.getString("inviteCode"));
		String text = "http://classes.example/download?classcode="
				+ hex(TripleDesCipher.encrypt3Des(payload.toJSONString()).getBytes(StandardCharsets.US_ASCII));
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		JSONObject reply = Reply.ok();
		reply.put("canInviteUser", info.getIntValue("qrOpen"));
		reply.put("inviteQRCode", req.store.putFile("/upfile/qrcode/" + info.get("classId") + ".png", png.toByteArray()));
		return reply;
	}

	/** 100219: classId, isOpen, type (1 QR code, 2 class code) */
	static Object setSwitch(Req req) {
		JSONObject info = info(req, req.lng("classId", 0));
		JSONObject reply = Reply.ok();
		if (info == null) {
			reply.put("isSucced", 0);
			return reply;
		}
		info.put(req.integer("type", 0) == 1 ? "qrOpen" : "codeOpen", req.integer("isOpen", 0));
		reply.put("isSucced", 1);
		return reply;
	}

	/** whether someone has an account that holds this parent or teacher */
	static boolean hasAccount(Req req, long userId, int userType) {
		for (int i = 0; i < req.store.table("accounts").size(); i++) {
			JSONArray roles = req.store.table("accounts").getJSONObject(i).getJSONArray("roles");
			for (int r = 0; roles != null && r < roles.size(); r++) {
				if (roles.getJSONObject(r).getLongValue("userId") == userId && roles.getJSONObject(r).getIntValue("userType") == userType) {
					return true;
				}
			}
		}
		return false;
	}

	static JSONObject member(long id, String name, String thumb, int type) {
		JSONObject m = new JSONObject(true);
		m.put("userId", id);
		m.put("userName", name);
		m.put("userThumb", thumb);
		m.put("userType", type);
		return m;
	}

	/**
	 * 100215: the class's teachers and parents; items those who use the app, notInItems those who
	 * don't (no account). Members removed by 100216 are left out.
	 */
	static Object members(Req req) {
		long classId = req.lng("classId", 0);
		JSONArray in = new JSONArray();
		JSONArray notIn = new JSONArray();
		for (JSONObject t : ContactsCmds.teachersOf(req.store, classId)) {
			(hasAccount(req, t.getLongValue("id"), 1) ? in : notIn).add(member(t.getLongValue("id"), t.getString("name"), t.getString("avatarThumb"), 1));
		}
		for (Map.Entry<JSONObject, JSONObject> e : ContactsCmds.parentsOf(req.store, classId).entrySet()) {
			JSONObject p = e.getKey();
			if (removed(req, classId, p.getLongValue("id"))) {
				continue;
			}
			(hasAccount(req, p.getLongValue("id"), 2) ? in : notIn).add(member(p.getLongValue("id"), p.getString("name"), p.getString("avatarThumb"), 2));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", in);
		reply.put("notInItems", notIn);
		return reply;
	}

	static boolean removed(Req req, long classId, long userId) {
		for (JSONObject r : req.store.findAll("removedMembers", "classId", classId)) {
			if (r.getLongValue("userId") == userId) {
				return true;
			}
		}
		return false;
	}

	/** 100216: classId, memberId (a parent) */
	static Object removeMember(Req req) {
		JSONObject row = new JSONObject(true);
		row.put("classId", req.lng("classId", 0));
		row.put("userId", req.lng("memberId", 0));
		req.store.insert("removedMembers", row);
		return Reply.ok("已移出班级");
	}

	/** the class's head teacher, else its first teacher */
	static JSONObject headTeacher(Req req, JSONObject klass) {
		JSONObject head = req.store.find("teachers", "id", klass.get("headTeacherId"));
		if (head == null && !ContactsCmds.teachersOf(req.store, klass.getLongValue("id")).isEmpty()) {
			head = ContactsCmds.teachersOf(req.store, klass.getLongValue("id")).get(0);
		}
		return head;
	}

	/** 100220: type (1 QR code, 2 class code), classCode; state 13 when that way is closed */
	static Object findByCode(Req req) {
		JSONObject info = null;
		for (int i = 0; i < req.store.table("classInfo").size(); i++) {
			JSONObject row = req.store.table("classInfo").getJSONObject(i);
			if (row.getString("inviteCode").equalsIgnoreCase(req.str("classCode", "").trim())) {
				info = row;
			}
		}
		if (info == null) {
			return Reply.fail("班级码不存在，请重新输入");
		}
		if (info.getIntValue(req.integer("type", 2) == 1 ? "qrOpen" : "codeOpen") != 1) {
			JSONObject reply = Reply.fail("班级码已关闭");
			reply.put("state", 13);
			return reply;
		}
		JSONObject klass = req.store.find("classes", "id", info.get("classId"));
		JSONObject head = headTeacher(req, klass);
		JSONObject reply = Reply.ok();
		reply.put("classId", klass.getLongValue("id"));
		reply.put("classThumb", info.getString("thumb"));
		reply.put("teacherName", head == null ? "" : head.getString("name"));
		reply.put("schoolName", req.store.find("schools", "id", klass.get("schoolId")).getString("name"));
		reply.put("desc", info.getString("intro"));
		return reply;
	}

	/** 100213: classId; the class's picture, head teacher, school and intro */
	static Object classDetail(Req req) {
		JSONObject klass = req.store.find("classes", "id", req.lng("classId", 0));
		if (klass == null) {
			return Reply.fail("班级不存在");
		}
		JSONObject info = info(req, klass.getLongValue("id"));
		JSONObject head = headTeacher(req, klass);
		JSONObject reply = Reply.ok();
		reply.put("thumb", info == null ? "" : info.getString("thumb"));
		reply.put("teacher", head == null ? "" : head.getString("name"));
		reply.put("school", req.store.find("schools", "id", klass.get("schoolId")).getString("name"));
		reply.put("intro", info == null ? "" : info.getString("intro"));
		return reply;
	}

	/**
	 * 100018: type, classCode, classId, stuName, stuSex. The account's parent (a new one when it
	 * has none) gets the pupil in the class and a new parent role for that child.
	 */
	static Object join(Req req) {
		JSONObject account = req.account();
		if (account == null) {
			return Reply.expired();
		}
		long classId = req.lng("classId", 0);
		if (classId <= 0) {
			for (JSONObject row : req.store.findAll("classInfo", "inviteCode", req.str("classCode", ""))) {
				classId = row.getLongValue("classId");
			}
		}
		if (req.store.find("classes", "id", classId) == null) {
			return Reply.fail("班级不存在");
		}
		String name = req.str("stuName", "").trim();
		if (name.isEmpty()) {
			return Reply.fail("请输入您孩子的名字");
		}
		JSONArray roles = account.getJSONArray("roles");
		JSONObject parent = null;
		for (int r = 0; r < roles.size(); r++) {
			if (roles.getJSONObject(r).getIntValue("userType") == 2) {
				parent = req.store.find("parents", "id", roles.getJSONObject(r).get("userId"));
			}
		}
		if (parent == null) {
			parent = new JSONObject(true);
			parent.put("name", account.getString("account"));
			parent.put("phone", account.getString("account"));
			parent.put("childIds", new JSONArray());
			parent.put("avatarThumb", "");
			req.store.insert("parents", parent);
		}
		for (Object childId : parent.getJSONArray("childIds")) {
			JSONObject child = req.store.find("students", "id", childId);
			if (child.getLongValue("classId") == classId && name.equals(child.getString("name"))) {
				return Reply.fail("您的孩子已在该班级");
			}
		}
		JSONObject student = new JSONObject(true);
		student.put("name", name);
		student.put("classId", classId);
		student.put("stuNumber", "");
		student.put("sex", req.integer("stuSex", 1));
		req.store.insert("students", student);
		parent.getJSONArray("childIds").add(student.get("id"));
		long joinId = 0;
		for (int i = 0; i < req.store.table("accounts").size(); i++) {
			JSONArray rs = req.store.table("accounts").getJSONObject(i).getJSONArray("roles");
			for (int r = 0; rs != null && r < rs.size(); r++) {
				joinId = Math.max(joinId, rs.getJSONObject(r).getLongValue("joinId"));
			}
		}
		JSONObject role = new JSONObject(true);
		role.put("userType", 2);
		role.put("userId", parent.getLongValue("id"));
		role.put("studentId", student.getLongValue("id"));
		role.put("relation", "家长");
		role.put("joinId", joinId + 1);
		role.put("level", 2);
		role.put("isDefault", 0);
		role.put("hasAttendance", 1);
		role.put("isMobileNumber", 1);
		roles.add(role);
		return Reply.ok("加入班级成功");
	}

	/**
	 * 100725: classId; the class's pupils with their parent's phone and whether they are in the
	 * class circle: 0 joined (a parent uses the app), 1 invited, 2 not yet invited.
	 */
	static Object pupils(Req req) {
		long classId = req.lng("classId", 0);
		JSONArray items = new JSONArray();
		for (JSONObject student : req.store.findAll("students", "classId", classId)) {
			JSONObject item = new JSONObject(true);
			item.put("id", student.getLongValue("id"));
			item.put("name", student.getString("name"));
			item.put("avatarThumb", "");
			item.put("telePhone", student.getString("parentPhone"));
			item.put("isInvitedClass", student.containsKey("circle") ? student.getIntValue("circle") : 2);
			for (int i = 0; i < req.store.table("parents").size(); i++) {
				JSONObject p = req.store.table("parents").getJSONObject(i);
				if (p.getJSONArray("childIds").contains(student.get("id"))) {
					item.put("telePhone", p.getString("phone"));
					if (hasAccount(req, p.getLongValue("id"), 2)) {
						item.put("isInvitedClass", 0);
					}
				}
			}
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/**
	 * 100724: classId, isInvited, isNewStudent, stuPhoneNum, studentId, studentName. A new pupil
	 * joins the class (invited to the circle when isInvited is 1); an existing one is invited.
	 */
	static Object addPupil(Req req) {
		long classId = req.lng("classId", 0);
		if (req.store.find("classes", "id", classId) == null) {
			return Reply.fail("班级不存在");
		}
		if (req.integer("isNewStudent", 0) == 1) {
			JSONObject student = new JSONObject(true);
			student.put("name", req.str("studentName", ""));
			student.put("classId", classId);
			student.put("stuNumber", "");
			student.put("parentPhone", req.str("stuPhoneNum", ""));
			student.put("circle", req.integer("isInvited", 0) == 1 ? 1 : 2);
			req.store.insert("students", student);
			return Reply.ok("学生添加成功");
		}
		JSONObject student = req.store.find("students", "id", req.lng("studentId", 0));
		if (student == null) {
			return Reply.fail("学生不存在");
		}
		student.put("circle", 1);
		return Reply.ok("邀请已发送，等待家长确认");
	}

	/** the class's parent committee (table "committees"), null when it has none */
	static JSONObject committee(Req req, long classId) {
		return req.store.find("committees", "classId", classId);
	}

	/** 100153: classId; the class's parents, each with whether they are on the committee */
	static Object committeeChoices(Req req) {
		long classId = req.lng("classId", 0);
		JSONObject committee = committee(req, classId);
		JSONArray items = new JSONArray();
		for (JSONObject p : ContactsCmds.parentsOf(req.store, classId).keySet()) {
			JSONObject item = new JSONObject(true);
			item.put("userId", p.getLongValue("id"));
			item.put("userName", p.getString("name"));
			item.put("userThumb", p.getString("avatarThumb"));
			item.put("phone", p.getString("phone"));
			item.put("isCommitteeman", committee != null && committee.getJSONArray("members").contains(p.getLongValue("id")) ? 1 : 0);
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100152: classId, type (1 add, 2 remove), userIds "1,2" */
	static Object setCommittee(Req req) {
		JSONObject committee = committee(req, req.lng("classId", 0));
		if (committee == null) {
			return Reply.fail("本班还没有家委群");
		}
		JSONArray members = committee.getJSONArray("members");
		for (String id : req.str("userIds", "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			Long userId = Long.valueOf(id.trim());
			members.remove(userId);
			if (req.integer("type", 0) == 1) {
				members.add(userId);
			}
		}
		return Reply.ok("设置成功");
	}

	/** 100151: classId; the committee's teachers and parents */
	static Object committeeMembers(Req req) {
		long classId = req.lng("classId", 0);
		JSONObject committee = committee(req, classId);
		if (committee == null) {
			return Reply.fail("本班还没有家委群");
		}
		JSONArray items = new JSONArray();
		for (JSONObject t : ContactsCmds.teachersOf(req.store, classId)) {
			items.add(member(t.getLongValue("id"), t.getString("name"), t.getString("avatarThumb"), 1));
		}
		for (Object id : committee.getJSONArray("members")) {
			JSONObject p = req.store.find("parents", "id", id);
			items.add(member(p.getLongValue("id"), p.getString("name"), p.getString("avatarThumb"), 2));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/**
	 * 100154: classId; the class's committee group (made on first use), its id and jid. The
	 * requesting role is marked as on the committee.
	 */
	static Object openCommittee(Req req) {
		long classId = req.lng("classId", 0);
		JSONObject committee = committee(req, classId);
		if (committee == null) {
			committee = new JSONObject(true);
			committee.put("classId", classId);
			committee.put("members", new JSONArray());
			req.store.insert("committees", committee);
			committee.put("jid", "committee" + committee.get("id"));
		}
		JSONObject account = req.account();
		if (account != null) {
			JSONArray roles = account.getJSONArray("roles");
			for (int r = 0; r < roles.size(); r++) {
				if (roles.getJSONObject(r).getLongValue("joinId") == req.lng("joinId", -1)) {
					roles.getJSONObject(r).put("isCommittee", 1);
					roles.getJSONObject(r).put("committeeId", committee.get("id"));
					roles.getJSONObject(r).put("committeeJid", committee.get("jid"));
				}
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("id", committee.getLongValue("id"));
		reply.put("jid", committee.getString("jid"));
		return reply;
	}

	static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes) {
			s.append(String.format("%02X", b));
		}
		return s.toString();
	}
}
