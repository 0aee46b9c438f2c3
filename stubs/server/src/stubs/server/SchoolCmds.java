package stubs.server;

import com.alibaba.fastjson.JSONObject;

/**
 * School and base data cmds (basedataUrl): 50004 version check.
 */
public class SchoolCmds {

	static void register() {
		Cmds.add(50004, SchoolCmds::checkAppVersion);
	}

	/** the app's appVersion against the newest one in the store */
	static Object checkAppVersion(Req req) {
		JSONObject app = req.store.obj("app");
		String newest = app.getString("appVersion");
		JSONObject reply = Reply.ok();
		reply.put("hasNew", compareVersions(newest, req.str("appVersion", "")) > 0);
		reply.put("appVersion", newest);
		reply.put("downUrl", StandInServer.url() + app.getString("downUrl"));
		reply.put("updateMsg", app.getString("updateMsg"));
		reply.put("isHardUpgrade", app.getIntValue("isHardUpgrade"));
		return reply;
	}

	/** compares dotted versions part by part as numbers ("3.10" > "3.9") */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
