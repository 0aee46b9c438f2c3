package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Moments, circles and topics (html5Url, api2/CircleApi): 10041 topic lists, 10042 post, 10043
 * comment, 10045 like, 10046 delete, 10047 delete a comment, 10048 unlike, 10049 comments,
 * 100410 circles, 100411 favorite, 100413 join or leave a circle, 100414 my circles, 100415 one
 * topic. (50006, the growth tree, is AlbumCmds'.)
 *
 * A topic's circleId is where it was posted: 1 school, 2 class, 3 teachers, 4 an interest circle
 * (topicCircleId). The lists ask by circleId too: those, 7 all that the role may see, 0 the role's
 * own topics, 5 its favorites, 6 the topics it commented on. Tables: circleTopics,
 * circleComments, circleLikes, circleFavorites, circleFollows; circleSquares is seeded.
 */
public class CircleCmds {

	static void register() {
		Cmds.add(10041, CircleCmds::topics);
		Cmds.add(10042, CircleCmds::post);
		Cmds.add(10043, CircleCmds::comment);
		Cmds.add(10045, req -> like(req, true));
		Cmds.add(10048, req -> like(req, false));
		Cmds.add(10046, CircleCmds::deleteTopic);
		Cmds.add(10047, CircleCmds::deleteComment);
		Cmds.add(10049, CircleCmds::comments);
		Cmds.add(100410, CircleCmds::squares);
		Cmds.add(100411, CircleCmds::favorite);
		Cmds.add(100413, CircleCmds::follow);
		Cmds.add(100414, CircleCmds::mySquares);
		Cmds.add(100415, CircleCmds::topic);
	}

	static boolean has(Req req, String table, long topicId, JSONObject role) {
		for (JSONObject row : req.store.findAll(table, "topicId", topicId)) {
			if (Store.sameUser(row, role)) {
				return true;
			}
		}
		return false;
	}

	/** may the role see the topic where it was posted */
	static boolean visible(Req req, JSONObject topic, JSONObject role) {
		int circle = topic.getIntValue("circleId");
		if (circle == 4) {
			return true;
		}
		if (topic.getLongValue("schoolId") != role.getLongValue("schoolId")) {
			return false;
		}
		if (circle == 3) {
			return role.getIntValue("userType") == 1;
		}
		if (circle == 2) {
			JSONArray targets = topic.getJSONArray("targetClasses");
			List<Long> mine = ContactsCmds.classIds(req.store, role);
			for (int i = 0; targets != null && i < targets.size(); i++) {
				if (mine.contains(targets.getJSONObject(i).getLongValue("id"))) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** the topic as the app reads a CampusNews, with the role's like and favorite */
	static JSONObject news(Req req, JSONObject topic, JSONObject role) {
		JSONObject news = new JSONObject(true);
		news.putAll(topic);
		long id = topic.getLongValue("id");
		news.put("likeCount", req.store.findAll("circleLikes", "topicId", id).size());
		news.put("commentCount", req.store.findAll("circleComments", "topicId", id).size());
		news.put("isLike", role != null && has(req, "circleLikes", id, role) ? 1 : 0);
		news.put("isFavorite", role != null && has(req, "circleFavorites", id, role) ? 1 : 0);
		JSONObject square = req.store.find("circleSquares", "id", topic.get("topicCircleId"));
		if (square != null) {
			news.put("topicCircle", square);
		}
		return news;
	}

	/** 10041: size, dt (cursor, "0" from the newest), pullType (1 newer, 2 older), type (2 hottest, 4 most commented), circleId, topicCircleId */
	static Object topics(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		int circleId = req.integer("circleId", 0);
		long squareId = req.lng("topicCircleId", 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		Set<String> users = new HashSet<String>();
		JSONArray rows = req.store.table("circleTopics");
		for (int i = 0; i < rows.size(); i++) {
			JSONObject topic = rows.getJSONObject(i);
			long id = topic.getLongValue("id");
			boolean take;
			if (circleId == 0) {
				take = Store.sameUser(topic, role);
			} else if (circleId == 5) {
				take = has(req, "circleFavorites", id, role);
			} else if (circleId == 6) {
				take = has(req, "circleComments", id, role);
			} else if (circleId == 7) {
				take = topic.getIntValue("circleId") != 4 && visible(req, topic, role);
			} else if (circleId == 4) {
				take = topic.getIntValue("circleId") == 4 && (squareId == 0 || squareId == topic.getLongValue("topicCircleId"));
			} else {
				take = topic.getIntValue("circleId") == circleId && visible(req, topic, role);
			}
			if (take && visible(req, topic, role)) {
				found.add(news(req, topic, role));
				users.add(topic.getString("userType") + "_" + topic.getString("userId"));
			}
		}
		final int type = req.integer("type", 0);
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = 0;
				if (type == 2) {
					c = Integer.compare(b.getIntValue("likeCount"), a.getIntValue("likeCount"));
				} else if (type == 4) {
					c = Integer.compare(b.getIntValue("commentCount"), a.getIntValue("commentCount"));
				}
				return c != 0 ? c : Long.compare(b.getLongValue("dt"), a.getLongValue("dt"));
			}
		});
		JSONObject reply = Reply.ok();
		reply.put("items", page(found, req.str("dt", "0"), req.integer("pullType", 1), req.integer("size", 15), type == 2 || type == 4));
		reply.put("circleUsers", users.size());
		return reply;
	}

	/**
	 * One page of rows sorted newest (or hottest) first. dt "0" starts at the top; otherwise
	 * pullType 2 gives the rows after the one with that dt, pullType 1 those newer than it (for a
	 * hot list, the rows before it).
	 */
	static List<JSONObject> page(List<JSONObject> sorted, String dt, int pullType, int size, boolean byRank) {
		if (size <= 0) {
			size = 15;
		}
		int from = 0;
		int to = sorted.size();
		if (!"0".equals(dt) && dt.length() > 0) {
			long cursor = Long.parseLong(dt);
			int at = -1;
			for (int i = 0; i < sorted.size(); i++) {
				long rowDt = sorted.get(i).getLongValue("dt");
				if (byRank ? rowDt == cursor : (pullType == 2 ? rowDt < cursor : rowDt <= cursor)) {
					at = i;
					break;
				}
			}
			if (pullType == 2) {
				from = at < 0 ? sorted.size() : byRank ? at + 1 : at;
			} else {
				to = at < 0 ? sorted.size() : at;
			}
		}
		return new ArrayList<JSONObject>(sorted.subList(from, Math.min(to, from + size)));
	}

	/** 10042: circleId, title, content, images, audios, classIds ("1,2," or one classId), topicCircleIds / topicCircleId */
	static Object post(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String content = req.str("content", "").trim();
		if (content.length() == 0) {
			return Reply.fail("内容不能为空");
		}
		JSONObject topic = new JSONObject(true);
		int circleId = req.integer("circleId", 1);
		topic.put("circleId", circleId);
		topic.put("title", req.str("title", ""));
		topic.put("content", content);
		topic.put("images", req.list("images"));
		topic.put("audios", req.list("audios"));
		topic.put("userId", role.getLongValue("userId"));
		topic.put("userType", role.getIntValue("userType"));
		topic.put("userName", role.getString("username"));
		topic.put("userThumb", role.getString("avatarThumb"));
		topic.put("schoolId", role.getLongValue("schoolId"));
		topic.put("status", 1);
		topic.put("dt", String.valueOf(req.store.now("circleTopics", "circleComments")));
		long square = req.lng("topicCircleId", req.lng("topicCircleIds", 0));
		if (circleId == 4) {
			if (square == 0 || req.store.find("circleSquares", "id", square) == null) {
				return Reply.fail("请选择圈子");
			}
			topic.put("topicCircleId", square);
		}
		if (circleId == 2) {
			JSONArray targets = new JSONArray();
			String ids = req.str("classIds", "").trim();
			if (ids.length() == 0 || "0".equals(ids)) {
				ids = req.has("classId") && req.lng("classId", 0) != 0 ? req.str("classId") : role.getString("classId");
			}
			for (String id : ids.split(",")) {
				JSONObject klass = id.trim().length() == 0 ? null : req.store.find("classes", "id", id.trim());
				if (klass != null) {
					JSONObject target = new JSONObject(true);
					target.put("id", klass.getLongValue("id"));
					target.put("name", klass.getString("name"));
					targets.add(target);
				}
			}
			topic.put("targetClasses", targets);
		}
		req.store.insert("circleTopics", topic);
		JSONObject reply = Reply.ok("发表成功");
		reply.put("id", topic.getLongValue("id"));
		return reply;
	}

	/** the topic of the request's id that the role may see, or null */
	static JSONObject target(Req req, JSONObject role) {
		JSONObject topic = req.store.find("circleTopics", "id", req.lng("id", -1));
		return topic != null && visible(req, topic, role) ? topic : null;
	}

	/** 10043: id (the topic), content */
	static Object comment(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject topic = target(req, role);
		if (topic == null) {
			return Reply.fail("动态不存在或已删除");
		}
		String content = req.str("content", "").trim();
		if (content.length() == 0) {
			return Reply.fail("评论不能为空");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("topicId", topic.getLongValue("id"));
		comment.put("content", content);
		comment.put("userId", role.getLongValue("userId"));
		comment.put("userType", role.getIntValue("userType"));
		comment.put("userName", role.getString("username"));
		comment.put("userThumb", role.getString("avatarThumb"));
		comment.put("status", "1");
		comment.put("dt", String.valueOf(req.store.now("circleTopics", "circleComments")));
		req.store.insert("circleComments", comment);
		return Reply.ok("评论成功");
	}

	/** 10045 / 10048: id */
	static Object like(Req req, boolean like) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject topic = target(req, role);
		if (topic == null) {
			return Reply.fail("动态不存在或已删除");
		}
		long id = topic.getLongValue("id");
		if (has(req, "circleLikes", id, role) == like) {
			return Reply.fail(like ? "已经赞过了" : "还没有赞过");
		}
		setMark(req, "circleLikes", id, role, like);
		return Reply.ok(like ? "已赞" : "已取消赞");
	}

	static void setMark(Req req, String table, long topicId, JSONObject role, boolean on) {
		if (on) {
			JSONObject mark = new JSONObject(true);
			mark.put("topicId", topicId);
			mark.put("userId", role.getLongValue("userId"));
			mark.put("userType", role.getIntValue("userType"));
			req.store.insert(table, mark);
		} else {
			for (JSONObject row : req.store.findAll(table, "topicId", topicId)) {
				if (Store.sameUser(row, role)) {
					req.store.table(table).remove(row);
				}
			}
		}
	}

	/** 10046: id; only the author deletes */
	static Object deleteTopic(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject topic = target(req, role);
		if (topic == null) {
			return Reply.fail("动态不存在或已删除");
		}
		if (!Store.sameUser(topic, role)) {
			return Reply.fail("只能删除自己发表的动态");
		}
		req.store.table("circleTopics").remove(topic);
		for (String table : new String[] { "circleComments", "circleLikes", "circleFavorites" }) {
			req.store.table(table).removeAll(req.store.findAll(table, "topicId", topic.get("id")));
		}
		return Reply.ok("删除成功");
	}

	/** 10047: id (the comment); its author or the topic's author deletes */
	static Object deleteComment(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject comment = req.store.find("circleComments", "id", req.lng("id", -1));
		JSONObject topic = comment == null ? null : req.store.find("circleTopics", "id", comment.get("topicId"));
		if (topic == null || !visible(req, topic, role)) {
			return Reply.fail("评论不存在或已删除");
		}
		if (!Store.sameUser(comment, role) && !Store.sameUser(topic, role)) {
			return Reply.fail("只能删除自己的评论");
		}
		req.store.table("circleComments").remove(comment);
		return Reply.ok("删除成功");
	}

	/** 10049: id (the topic), dt, size, pullType; newest first */
	static Object comments(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject topic = target(req, role);
		if (topic == null) {
			return Reply.fail("动态不存在或已删除");
		}
		List<JSONObject> rows = req.store.findAll("circleComments", "topicId", topic.get("id"));
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject comment = new JSONObject(true);
			comment.putAll(rows.get(i));
			sorted.add(comment);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", page(sorted, req.str("dt", "0"), req.integer("pullType", 1), req.integer("size", 10), false));
		return reply;
	}

	/** a circle as the app reads a SquareBean, with the role's following */
	static JSONObject square(Req req, JSONObject row, JSONObject role) {
		JSONObject square = new JSONObject(true);
		square.putAll(row);
		long id = row.getLongValue("id");
		List<JSONObject> members = req.store.findAll("circleFollows", "squareId", id);
		boolean following = false;
		for (JSONObject member : members) {
			following |= role != null && Store.sameUser(member, role);
		}
		square.put("users", row.getIntValue("users") + members.size());
		square.put("following", following ? 1 : 0);
		int topics = 0;
		int comments = 0;
		int likes = 0;
		for (JSONObject topic : req.store.findAll("circleTopics", "topicCircleId", id)) {
			topics++;
			comments += req.store.findAll("circleComments", "topicId", topic.get("id")).size();
			likes += req.store.findAll("circleLikes", "topicId", topic.get("id")).size();
			square.put("dt", Math.max(square.getLongValue("dt"), topic.getLongValue("dt")));
		}
		square.put("contents", topics);
		square.put("commentCount", comments);
		square.put("likeCount", likes);
		return square;
	}

	/** 100410: type 2 the circles the role hasn't joined, else all */
	static Object squares(Req req) {
		JSONObject role = req.role();
		JSONArray items = new JSONArray();
		JSONArray rows = req.store.table("circleSquares");
		for (int i = 0; i < rows.size(); i++) {
			JSONObject square = square(req, rows.getJSONObject(i), role);
			if (req.integer("type", 1) != 2 || square.getIntValue("following") == 0) {
				items.add(square);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100414: the circles the role has joined */
	static Object mySquares(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONArray items = new JSONArray();
		JSONArray rows = req.store.table("circleSquares");
		for (int i = 0; i < rows.size(); i++) {
			JSONObject square = square(req, rows.getJSONObject(i), role);
			if (square.getIntValue("following") == 1) {
				items.add(square);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100413: circleId (the circle), isFavorite 1 join, 0 leave */
	static Object follow(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject row = req.store.find("circleSquares", "id", req.lng("circleId", -1));
		if (row == null) {
			return Reply.fail("圈子不存在");
		}
		boolean join = req.integer("isFavorite", 1) == 1;
		boolean member = square(req, row, role).getIntValue("following") == 1;
		if (join == member) {
			return Reply.fail(join ? "已经加入该圈子" : "还没有加入该圈子");
		}
		if (join) {
			JSONObject follow = new JSONObject(true);
			follow.put("squareId", row.getLongValue("id"));
			follow.put("userId", role.getLongValue("userId"));
			follow.put("userType", role.getIntValue("userType"));
			req.store.insert("circleFollows", follow);
		} else {
			for (JSONObject follow : req.store.findAll("circleFollows", "squareId", row.get("id"))) {
				if (Store.sameUser(follow, role)) {
					req.store.table("circleFollows").remove(follow);
				}
			}
		}
		return Reply.ok(join ? "加入成功" : "已退出");
	}

	/** 100411: id (the topic), isFavorite 1 keep, 0 drop */
	static Object favorite(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject topic = target(req, role);
		if (topic == null) {
			return Reply.fail("动态不存在或已删除");
		}
		boolean on = req.integer("isFavorite", 1) == 1;
		if (has(req, "circleFavorites", topic.getLongValue("id"), role) != on) {
			setMark(req, "circleFavorites", topic.getLongValue("id"), role, on);
		}
		return Reply.ok(on ? "收藏成功" : "取消收藏成功");
	}

	/** 100415: id; the topic's fields at the top of the reply */
	static Object topic(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject topic = target(req, role);
		if (topic == null) {
			return Reply.fail("动态不存在或已删除");
		}
		JSONObject reply = news(req, topic, role);
		reply.put("state", 1);
		reply.put("msg", "");
		return reply;
	}
}
