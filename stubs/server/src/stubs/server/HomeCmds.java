package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Home screens and message polling (mainUrl, interactionUrl): 10071 banner ads, 10073 education
 * news, 10074 the school's name and intro, 10075 extended activities (the home notice), 10011 new
 * messages since a dt; the education
 * resource page (/mobile3/activity/eduResource/wap1.html) that the info tab's web views open and
 * an ad's page (/mobile3/activity/ad/detail.html).
 *
 * Messages wait in the table "inbox": a row is a message as the app's ChatMessage reads it
 * (sendType, senderId, senderType, senderName, content, images, audios, groupId, groupType, title,
 * msgId, dt, ...) with "to": the "userType:userId" keys of its receivers. Cmds that send a message
 * put it there with deliver().
 */
public class HomeCmds {

	static void register() {
		Cmds.add(10071, HomeCmds::ads);
		Cmds.add(10073, HomeCmds::educationNews);
		Cmds.add(10074, HomeCmds::schoolSummary);
		Cmds.add(10075, HomeCmds::activities);
		Cmds.add(10011, HomeCmds::newMessages);
		Cmds.addPath("/mobile3/activity/eduResource/", HomeCmds::eduResourcePage);
		Cmds.addPath("/mobile3/activity/ad/", HomeCmds::adPage);
	}

	/** the ads of the asked type (all of them when the request names none) */
	static Object ads(Req req) {
		JSONArray items = new JSONArray();
		for (int i = 0; i < req.store.table("ads").size(); i++) {
			JSONObject ad = req.store.table("ads").getJSONObject(i);
			if (!req.has("type") || req.integer("type", 0) == ad.getIntValue("type")) {
				JSONObject item = (JSONObject) ad.clone();
				item.put("adImage", absolute(ad.getString("adImage")));
				item.put("adUrl", absolute(ad.getString("adUrl")));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/**
	 * News newest first, at most size of them: dt 0 gives the newest; another dt the ones
	 * older than it (the app pages down with the dt of its last row).
	 */
	static Object educationNews(Req req) {
		JSONArray items = new JSONArray();
		for (JSONObject row : PublicCmds.older(PublicCmds.rows(req.store, "eduNews"), req.lng("dt", 0), req.integer("size", 10))) {
			JSONObject item = (JSONObject) row.clone();
			item.put("dt", row.getString("dt"));
			item.put("thumb", absolute(row.getString("thumb")));
			item.put("url", absolute(row.getString("url")));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** the name and intro of the requester's school */
	static Object schoolSummary(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject school = req.store.find("schools", "id", role.get("schoolId"));
		JSONObject reply = Reply.ok();
		reply.put("name", school.getString("name"));
		reply.put("content", school.getString("intro"));
		return reply;
	}

	/** the activities of the requester's area */
	static Object activities(Req req) {
		JSONArray items = new JSONArray();
		String area = req.str("area", "");
		for (int i = 0; i < req.store.table("activities").size(); i++) {
			JSONObject row = req.store.table("activities").getJSONObject(i);
			if (!row.containsKey("area") || area.equals(row.getString("area"))) {
				JSONObject item = (JSONObject) row.clone();
				item.put("image", absolute(row.getString("image")));
				item.put("url", absolute(row.getString("url")));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** the messages to the requester newer than dt; the reply's dt is the newest one's */
	static Object newMessages(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String me = role.getIntValue("userType") + ":" + role.getLongValue("userId");
		long since = req.lng("dt", 0);
		long newest = since;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < req.store.table("inbox").size(); i++) {
			JSONObject row = req.store.table("inbox").getJSONObject(i);
			JSONArray to = row.getJSONArray("to");
			if (row.getLongValue("dt") > since && to != null && to.contains(me)) {
				JSONObject item = (JSONObject) row.clone();
				item.remove("to");
				item.put("url", absolute(row.getString("url")));
				found.add(item);
				newest = Math.max(newest, row.getLongValue("dt"));
			}
		}
		found.sort(Store.newestFirst());
		JSONObject reply = Reply.ok();
		reply.put("items", found);
		reply.put("dt", String.valueOf(newest));
		return reply;
	}

	/**
	 * Puts a message in the inbox of each receiver ("userType:userId"); it gets a msgId and dt
	 * when it has none, and is returned.
	 */
	public static JSONObject deliver(Store store, JSONObject message, Collection<String> to) {
		JSONObject row = (JSONObject) message.clone();
		if (row.get("dt") == null) {
			row.put("dt", System.currentTimeMillis());
		}
		if (row.get("msgId") == null) {
			row.put("msgId", "m" + (store.table("inbox").size() + 1) + "_" + row.getLongValue("dt"));
		}
		row.put("to", new JSONArray(new ArrayList<Object>(to)));
		store.insert("inbox", row);
		return row;
	}

	/** the education page: one news item (news=id), else every news item as a link, newest first */
	static Object eduResourcePage(Req req) {
		String title = "教育资源";
		StringBuilder body = new StringBuilder("<ul>");
		for (JSONObject row : PublicCmds.rows(req.store, "eduNews")) {
			if (req.str("news", "").equals(row.getString("id"))) {
				title = row.getString("title");
				body = new StringBuilder("<p>").append(Reply.html(row.getString("desc"))).append("</p>");
				break;
			}
			body.append("<li><a href=\"").append(Reply.html(absolute(row.getString("url")))).append("\">")
					.append(Reply.html(row.getString("title"))).append("</a></li>");
		}
		if (body.toString().startsWith("<ul>")) {
			body.append("</ul>");
		}
		return Reply.page(title, body.toString());
	}

	/** an ad's page (id=): its title and text */
	static Object adPage(Req req) {
		JSONObject ad = req.store.find("ads", "id", req.str("id", ""));
		return ad == null ? Reply.page("广告不存在", "") : Reply.page(ad.getString("title"), "<p>" + Reply.html(ad.getString("content")) + "</p>");
	}

	/** a path on this server as a full URL; full URLs and empty values stay as they are */
	static String absolute(String path) {
		return path != null && path.startsWith("/") ? StandInServer.url() + path : path;
	}
}
