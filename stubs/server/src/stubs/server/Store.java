package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's data, in memory: tables of JSON rows seeded from seed.json (schools,
 * classes, teachers, students, parents, accounts, the newest app version), the open sessions and
 * the files it serves back.
 */
public class Store {

	private final JSONObject data;
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private Store(JSONObject data) {
		this.data = data;
	}

	static Store seed() throws IOException {
		InputStream in = Store.class.getResourceAsStream("/stubs/server/seed.json");
		try {
			return new Store(JSON.parseObject(new String(Req.readAll(in), "UTF-8")));
		} finally {
			in.close();
		}
	}

	/** a single object of the seed, e.g. "app" */
	public JSONObject obj(String name) {
		JSONObject o = data.getJSONObject(name);
		if (o == null) {
			o = new JSONObject(true);
			data.put(name, o);
		}
		return o;
	}

	/** the rows of a table; a table that isn't there yet starts empty */
	public JSONArray table(String name) {
		return table(data, name);
	}

	/** the rows of a table kept in an object of the seed (e.g. the "homework" object's "items") */
	public static JSONArray table(JSONObject in, String name) {
		JSONArray rows = in.getJSONArray(name);
		if (rows == null) {
			rows = new JSONArray();
			in.put(name, rows);
		}
		return rows;
	}

	/** the first row whose key has this value (compared as text) */
	public JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = findAll(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List<JSONObject> findAll(String table, String key, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < table(table).size(); i++) {
			JSONObject row = table(table).getJSONObject(i);
			if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
				found.add(row);
			}
		}
		return found;
	}

	/** whether the two rows name the same teacher or parent (userId and userType) */
	public static boolean sameUser(JSONObject a, JSONObject b) {
		return a.getLongValue("userId") == b.getLongValue("userId") && a.getIntValue("userType") == b.getIntValue("userType");
	}

	/** orders rows by their dt, newest first */
	public static Comparator<JSONObject> newestFirst() {
		return Comparator.comparingLong((JSONObject r) -> r.getLongValue("dt")).reversed();
	}

	/** now, later than every dt in the tables, so that rows added in one millisecond keep their order */
	public long now(String... tables) {
		long now = System.currentTimeMillis();
		for (String table : tables) {
			for (int i = 0; i < table(table).size(); i++) {
				now = Math.max(now, table(table).getJSONObject(i).getLongValue("dt") + 1);
			}
		}
		return now;
	}

	/** adds a row; a row without an id gets the next one */
	public JSONObject insert(String table, JSONObject row) {
		if (row.get("id") == null) {
			row.put("id", nextId(table(table)));
		}
		table(table).add(row);
		return row;
	}

	/** one more than the rows' highest id */
	public static long nextId(JSONArray rows) {
		long max = 0;
		for (int i = 0; i < rows.size(); i++) {
			max = Math.max(max, rows.getJSONObject(i).getLongValue("id"));
		}
		return max + 1;
	}

	/** opens a session for the account and returns its token */
	public String login(JSONObject account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, account.getLong("id"));
		return token;
	}

	/** the account of an open session, or null */
	public JSONObject account(String token) {
		Long id = token == null ? null : sessions.get(token);
		return id == null ? null : find("accounts", "id", id);
	}

	/** ends a session; false when it wasn't open */
	public boolean logout(String token) {
		return token != null && sessions.remove(token) != null;
	}

	/**
	 * The account's roles with the fields the app reads from a Role: the account's role entries
	 * (userType 1 teacher, 2 parent; userId, joinId, level, isDefault, ...) joined with the
	 * teacher or the parent and child, the class and the school.
	 */
	public List<JSONObject> roles(JSONObject account) {
		List<JSONObject> roles = new ArrayList<JSONObject>();
		JSONArray refs = account.getJSONArray("roles");
		for (int i = 0; refs != null && i < refs.size(); i++) {
			JSONObject ref = refs.getJSONObject(i);
			JSONObject role = new JSONObject(true);
			role.putAll(ref);
			role.put("accountId", account.getLongValue("id"));
			role.put("account", account.getString("account"));
			JSONObject klass;
			Set<String> grades = new LinkedHashSet<String>();
			if (ref.getIntValue("userType") == 1) {
				JSONObject teacher = find("teachers", "id", ref.get("userId"));
				role.put("username", teacher.getString("name"));
				role.put("phone", teacher.getString("phone"));
				role.put("avatarThumb", teacher.getString("avatarThumb"));
				role.put("signature", teacher.getString("signature"));
				JSONArray classIds = teacher.getJSONArray("classIds");
				klass = find("classes", "headTeacherId", teacher.get("id"));
				role.put("subRoleType", klass != null ? 5 : 0);
				if (klass == null) {
					klass = find("classes", "id", classIds.get(0));
				}
				for (int c = 0; c < classIds.size(); c++) {
					grades.add(find("classes", "id", classIds.get(c)).getString("grade"));
				}
				role.put("stuName", "");
			} else {
				JSONObject parent = find("parents", "id", ref.get("userId"));
				JSONObject student = find("students", "id", ref.get("studentId"));
				role.put("username", parent.getString("name"));
				role.put("phone", parent.getString("phone"));
				role.put("avatarThumb", parent.getString("avatarThumb"));
				role.put("signature", parent.getString("signature"));
				role.put("stuName", student.getString("name"));
				role.put("stuNumber", student.getString("stuNumber"));
				klass = find("classes", "id", student.get("classId"));
				grades.add(klass.getString("grade"));
			}
			JSONObject school = find("schools", "id", klass.get("schoolId"));
			role.put("classId", klass.getLongValue("id"));
			role.put("className", klass.getString("name"));
			role.put("classStudents", findAll("students", "classId", klass.get("id")).size());
			role.put("schoolId", school.getLongValue("id"));
			role.put("schoolName", school.getString("name"));
			role.put("areaAbb", school.getString("areaAbb"));
			role.put("gradebank", String.join(",", grades));
			roles.add(role);
		}
		return roles;
	}

	/** keeps bytes to serve back by GET at path; returns their URL */
	public String putFile(String path, byte[] bytes) {
		files.put(path, bytes);
		return StandInServer.url() + path;
	}

	/** a kept file, or one of the seed's "files" (path: Base64) */
	public byte[] file(String path) {
		byte[] bytes = files.get(path);
		if (bytes == null && obj("files").containsKey(path)) {
			bytes = Base64.getDecoder().decode(obj("files").getString(path));
		}
		return bytes;
	}
}
