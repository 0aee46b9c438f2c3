package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Public accounts, campus news, activities, votes and questionnaires. A public account's articles
 * are the messages it sent (inbox rows of sendType 6 from it): 10018 lists one account's, 10019 the
 * accounts that the role follows or has articles from, each with its latest; favourites (10072) are
 * kept in "favorites". Campus news (10078) with its comments (100710, 10079: "newsComments"), the
 * consult gifts (100711), the hot activities (10076) and the pop-up ones (100716: those with an
 * autoHide) of the seed; votes (100141) of the role's classes, all or its own; questionnaires
 * (100712: status 1 open, 2 answered, 3 past its end) and the role's reward records (100713).
 */
public class PublicCmds {

	static void register() {
		Cmds.add(10018, PublicCmds::articles);
		Cmds.add(10019, PublicCmds::followedAccounts);
		Cmds.add(10072, PublicCmds::favorite);
		Cmds.add(10078, PublicCmds::news);
		Cmds.add(100710, PublicCmds::newsComments);
		Cmds.add(10079, PublicCmds::comment);
		Cmds.add(100711, PublicCmds::consultGifts);
		Cmds.add(10076, PublicCmds::hotActivities);
		Cmds.add(100716, PublicCmds::popActivities);
		Cmds.add(100141, PublicCmds::votes);
		Cmds.add(100712, PublicCmds::questionnaires);
		Cmds.add(100713, PublicCmds::rewardRecords);
	}

	// ---------------------------------------------------------------- public accounts

	/** an account's articles, one per msgId, newest first */
	static List<JSONObject> articlesOf(Store store, long pubId) {
		Map<String, JSONObject> found = new LinkedHashMap<String, JSONObject>();
		for (JSONObject row : store.findAll("inbox", "sendType", 6)) {
			if (row.getLongValue("senderId") == pubId) {
				found.put(row.getString("msgId"), row);
			}
		}
		List<JSONObject> list = new ArrayList<JSONObject>(found.values());
		list.sort(Store.newestFirst());
		return list;
	}

	/** an article as PublicAccountMesBean */
	static JSONObject article(JSONObject row) {
		JSONObject bean = new JSONObject(true);
		bean.put("title", row.getString("title"));
		bean.put("content", row.getString("content"));
		bean.put("url", HomeCmds.absolute(row.getString("url")));
		bean.put("dt", row.getLongValue("dt"));
		String thumb = HomeCmds.absolute(row.getString("groupThumb"));
		bean.put("thumb", thumb);
		if (thumb != null && !thumb.isEmpty()) {
			JSONObject image = new JSONObject(true);
			image.put("thumb", thumb);
			image.put("original", thumb);
			bean.put("image", image);
		}
		return bean;
	}

	/** 10018: publicAccountId, dt (0 the newest, else those older than it), size */
	static Object articles(Req req) {
		if (req.store.find("publicAccounts", "id", req.lng("publicAccountId", -1)) == null) {
			return Reply.fail("公众号不存在");
		}
		JSONArray items = new JSONArray();
		for (JSONObject row : older(articlesOf(req.store, req.lng("publicAccountId", -1)), req.lng("dt", 0), req.integer("size", 10))) {
			items.add(article(row));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 10019: pageIndex (from 1), size; the role's accounts as AccoutLatestMsgBean */
	static Object followedAccounts(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String me = role.getIntValue("userType") + ":" + role.getLongValue("userId");
		List<JSONObject> accounts = new ArrayList<JSONObject>();
		for (int i = 0; i < req.store.table("publicAccounts").size(); i++) {
			JSONObject account = req.store.table("publicAccounts").getJSONObject(i);
			List<JSONObject> articles = articlesOf(req.store, account.getLongValue("id"));
			boolean toMe = false;
			for (JSONObject a : articles) {
				toMe |= a.getJSONArray("to") != null && a.getJSONArray("to").contains(me);
			}
			if (!articles.isEmpty() && (toMe || ContactsCmds.following(req, role, account.getLongValue("id")) != null)) {
				JSONObject item = new JSONObject(true);
				item.put("id", account.getLongValue("id"));
				item.put("name", account.getString("name"));
				item.put("thumb", HomeCmds.absolute(account.getString("thumb")));
				item.put("latestMsg", article(articles.get(0)));
				accounts.add(item);
			}
		}
		int size = req.integer("size", 10);
		int from = Math.max(0, (req.integer("pageIndex", 1) - 1) * size);
		JSONObject reply = Reply.ok();
		reply.put("items", accounts.subList(Math.min(from, accounts.size()), Math.min(from + size, accounts.size())));
		return reply;
	}

	/** 10072: id, type, favorite (1 keep, 0 drop) */
	static Object favorite(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		JSONObject kept = null;
		for (JSONObject f : req.store.findAll("favorites", "id", req.str("id"))) {
			if (f.getIntValue("type") == req.integer("type", 0) && Store.sameUser(f, role)) {
				kept = f;
			}
		}
		if (req.integer("favorite", 1) == 1 && kept == null) {
			JSONObject f = new JSONObject(true);
			f.put("id", req.str("id"));
			f.put("type", req.integer("type", 0));
			f.put("userId", role.getLongValue("userId"));
			f.put("userType", role.getIntValue("userType"));
			f.put("dt", System.currentTimeMillis());
			req.store.table("favorites").add(f);
		} else if (req.integer("favorite", 1) == 0 && kept != null) {
			req.store.table("favorites").remove(kept);
		}
		return Reply.ok(req.integer("favorite", 1) == 1 ? "收藏成功" : "已取消收藏");
	}

	// ---------------------------------------------------------------- campus news

	/** 10078: dt ("0" the newest, else those older than it), pageSize; as NewsMainItemBean */
	static Object news(Req req) {
		JSONArray items = new JSONArray();
		for (JSONObject row : older(rows(req.store, "campusNews"), req.lng("dt", 0), req.integer("pageSize", 10))) {
			JSONObject item = (JSONObject) row.clone();
			item.put("id", row.getString("id"));
			item.put("dt", row.getString("dt"));
			item.put("image", HomeCmds.absolute(row.getString("image")));
			item.put("url", HomeCmds.absolute(row.getString("url")));
			item.put("comments", String.valueOf(req.store.findAll("newsComments", "newsId", row.get("id")).size()));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100710: id, dt ("0" the newest, else those older than it), pageSize */
	static Object newsComments(Req req) {
		List<JSONObject> all = req.store.findAll("newsComments", "newsId", req.str("id"));
		all.sort(Store.newestFirst());
		JSONArray items = new JSONArray();
		for (JSONObject row : older(all, req.lng("dt", 0), req.integer("pageSize", 15))) {
			JSONObject item = (JSONObject) row.clone();
			item.put("dt", row.getString("dt"));
			item.put("userThumb", HomeCmds.absolute(row.getString("userThumb")));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 10079: id, comment; the comment as the requester's */
	static Object comment(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		if (req.store.find("campusNews", "id", req.str("id")) == null) {
			return Reply.fail("新闻不存在");
		}
		if (req.str("comment", "").trim().isEmpty()) {
			return Reply.fail("评论内容不能为空");
		}
		JSONObject row = new JSONObject(true);
		row.put("newsId", req.str("id"));
		row.put("comment", req.str("comment"));
		row.put("dt", System.currentTimeMillis());
		row.put("userName", role.getString("username"));
		row.put("userThumb", role.getString("avatarThumb"));
		req.store.table("newsComments").add(row);
		return Reply.ok("评论成功");
	}

	/** 100711: dt ("0" the newest, else those older than it), pageSize; as ZiXunLiPinItemBean */
	static Object consultGifts(Req req) {
		JSONArray items = new JSONArray();
		for (JSONObject row : older(rows(req.store, "consultGifts"), req.lng("dt", 0), req.integer("pageSize", 5))) {
			JSONObject item = (JSONObject) row.clone();
			item.put("id", row.getString("id"));
			item.put("dt", row.getString("dt"));
			item.put("image", HomeCmds.absolute(row.getString("image")));
			item.put("url", HomeCmds.absolute(row.getString("url")));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	// ---------------------------------------------------------------- activities

	/** 10076: dt ("0" all, else those updated at or before it), pageSize; newest update first */
	static Object hotActivities(Req req) {
		List<JSONObject> all = rows(req.store, "hotActivities");
		all.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("updateTime")).reversed());
		long dt = req.lng("dt", 0);
		JSONArray items = new JSONArray();
		for (JSONObject row : all) {
			if ((dt <= 0 || row.getLongValue("updateTime") <= dt) && items.size() < req.integer("pageSize", 10)) {
				JSONObject item = (JSONObject) row.clone();
				item.put("image", HomeCmds.absolute(row.getString("image")));
				item.put("url", HomeCmds.absolute(row.getString("url")));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	/** 100716: the hot activities that pop up (those with an autoHide), as ActivityBean */
	static Object popActivities(Req req) {
		JSONArray items = new JSONArray();
		for (JSONObject row : rows(req.store, "hotActivities")) {
			if (row.containsKey("autoHide")) {
				JSONObject item = new JSONObject(true);
				item.put("id", row.getIntValue("id"));
				item.put("title", row.getString("title"));
				item.put("image", HomeCmds.absolute(row.getString("image")));
				item.put("url", HomeCmds.absolute(row.getString("url")));
				item.put("needLogin", row.getIntValue("needLogin"));
				item.put("autoHide", row.getIntValue("autoHide"));
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}

	// ---------------------------------------------------------------- votes, questionnaires

	/** 100141: dt, pullType (1 newer, 2 older), size, type (1 the role's classes', 2 its own) */
	static Object votes(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String me = role.getIntValue("userType") + ":" + role.getLongValue("userId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject vote : rows(req.store, "votes")) {
			boolean mine = me.equals(vote.getString("creator"));
			JSONArray classIds = role.getIntValue("userType") == 1
					? req.store.find("teachers", "id", role.getLongValue("userId")).getJSONArray("classIds")
					: new JSONArray(Collections.singletonList(role.get("classId")));
			boolean myClass = false;
			for (Object c : vote.getJSONArray("classIds")) {
				for (Object own : classIds) {
					myClass |= String.valueOf(c).equals(String.valueOf(own));
				}
			}
			if (req.integer("type", 1) == 2 ? mine : mine || myClass) {
				JSONObject item = new JSONObject(true);
				String[] creator = vote.getString("creator").split(":");
				JSONObject person = req.store.find(creator[0].equals("1") ? "teachers" : "parents", "id", creator[1]);
				item.put("id", vote.getIntValue("id"));
				item.put("title", vote.getString("title"));
				item.put("url", HomeCmds.absolute(vote.getString("url")));
				item.put("created", person.getString("name"));
				item.put("createdThumb", HomeCmds.absolute(person.getString("avatarThumb")));
				item.put("dt", vote.getLongValue("dt"));
				item.put("status", vote.getIntValue("status"));
				item.put("voted", vote.getJSONArray("voters").contains(me) ? 1 : 0);
				item.put("count", vote.getJSONArray("voters").size());
				found.add(item);
			}
		}
		return list(found, req);
	}

	/** 100712: dt, pullType, size; status 1 open, 2 answered by the role, 3 past its end */
	static Object questionnaires(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String me = role.getIntValue("userType") + ":" + role.getLongValue("userId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject q : rows(req.store, "questionnaires")) {
			JSONObject item = new JSONObject(true);
			item.put("title", q.getString("title"));
			item.put("url", HomeCmds.absolute(q.getString("url")));
			item.put("dt", q.getLongValue("dt"));
			item.put("status", q.getJSONArray("answered").contains(me) ? 2 : q.getLongValue("endDt") < System.currentTimeMillis() ? 3 : 1);
			found.add(item);
		}
		return list(found, req);
	}

	/** 100713: dt, pullType, size; the role's reward records */
	static Object rewardRecords(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			return Reply.expired();
		}
		String me = role.getIntValue("userType") + ":" + role.getLongValue("userId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : req.store.findAll("rewardRecords", "user", me)) {
			JSONObject item = new JSONObject(true);
			item.put("title", r.getString("title"));
			item.put("status", r.getString("status"));
			item.put("dt", r.getLongValue("dt"));
			found.add(item);
		}
		return list(found, req);
	}

	// ---------------------------------------------------------------- paging

	/** a table's rows, newest first */
	static List<JSONObject> rows(Store store, String table) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = 0; i < store.table(table).size(); i++) {
			all.add(store.table(table).getJSONObject(i));
		}
		all.sort(Store.newestFirst());
		return all;
	}

	/** of rows newest first: at most size of those older than dt (all when dt is 0) */
	static List<JSONObject> older(List<JSONObject> rows, long dt, int size) {
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if ((dt <= 0 || row.getLongValue("dt") < dt) && page.size() < size) {
				page.add(row);
			}
		}
		return page;
	}

	/** items newest first, paged by dt: pullType 2 those older than it, else those newer */
	static JSONObject list(List<JSONObject> found, Req req) {
		found.sort(Store.newestFirst());
		long dt = req.lng("dt", 0);
		JSONArray items = new JSONArray();
		for (JSONObject item : req.integer("pullType", 1) == 2 ? older(found, dt, req.integer("size", 10)) : found) {
			if ((req.integer("pullType", 1) == 2 || item.getLongValue("dt") > dt) && items.size() < req.integer("size", 10)) {
				items.add(item);
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("items", items);
		return reply;
	}
}
