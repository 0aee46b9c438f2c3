package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class album cmds (albumsUrl; also in the 1100xx numbering of protocol 1.6.2), the growth-tree
 * favorite 50006 (basedataUrl) and the uploads (a multipart post under .../pull/upload/: pictures of
 * the album, chat, notices and homework, and voice), whose file part is kept and served back under
 * /upfile/ (the reply also gives a voice's length). Tables: photos, photoComments, photoLikes,
 * favorites, uploads. Photos hold the paths of their files; replies give them as URLs of this server.
 */
public class AlbumCmds {

	static void register() {
		for (String prefix : new String[] { "/mobile3/pull/upload/", "/mobile/pull/upload/", "/mobile/pull/V2t/upload/",
				"/mobile/pull/gzxxt/upload/" }) {
			Cmds.addPath(prefix, AlbumCmds::upload);
		}
		both(10051, AlbumCmds::albums);
		both(10052, AlbumCmds::counts);
		both(10053, AlbumCmds::days);
		both(10054, AlbumCmds::photos);
		both(10055, AlbumCmds::detail);
		both(10056, AlbumCmds::deletePhotos);
		both(10057, AlbumCmds::comments);
		both(10058, AlbumCmds::addComment);
		both(10059, AlbumCmds::deleteComment);
		both(100510, AlbumCmds::share);
		both(100511, AlbumCmds::feed);
		both(100512, AlbumCmds::like);
		// PhotoDetailsActivity deletes a photo with 100513 (PhotoApi.requestPhotoLikes)
		Cmds.add(100513, AlbumCmds::deletePhoto);
		Cmds.add(100514, AlbumCmds::describe);
		Cmds.add(50006, AlbumCmds::favorite);
	}

	private static void both(int cmd, Cmds.Cmd handler) {
		Cmds.add(cmd, handler);
		Cmds.add(Integer.parseInt("1" + cmd), handler);
	}

	/** the part "file" of a multipart post, kept at /upfile/<the path after /upload/>/<n>.jpg (.amr for voice) */
	static Object upload(Req req) throws Exception {
		String body = new String(req.body, "ISO-8859-1");
		int eol = body.indexOf("\r\n");
		int head = body.indexOf("name=\"file\"");
		if (eol < 0 || head < 0) {
			return Reply.fail("没有收到文件");
		}
		String boundary = "\r\n" + body.substring(0, eol);
		int start = body.indexOf("\r\n\r\n", head) + 4;
		int end = body.indexOf(boundary, start);
		JSONObject row = req.store.insert("uploads", new JSONObject(true));
		String path = "/upfile" + req.path.substring(req.path.indexOf("/upload/") + 7) + "/" + row.getLongValue("id")
				+ (req.path.contains("/audio/") ? ".amr" : ".jpg");
		row.put("path", path);
		byte[] file = Arrays.copyOfRange(req.body, start, end);
		String url = req.store.putFile(path, file);
		JSONObject reply = Reply.ok();
		reply.put("original", url);
		reply.put("thumb", url);
		reply.put("audio", url);
		reply.put("duration", amrMillis(file));
		return reply;
	}

	/** an AMR-NB recording's length in ms (20 ms a frame, the frame's size from its header's mode); 0 for other files */
	static int amrMillis(byte[] file) {
		int[] sizes = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };
		if (file.length < 6 || !new String(file, 0, 6, StandardCharsets.ISO_8859_1).equals("#!AMR\n")) {
			return 0;
		}
		int frames = 0;
		for (int i = 6; i < file.length; i += sizes[(file[i] >> 3) & 15]) {
			frames++;
		}
		return frames * 20;
	}

	/** type 1: a teacher's classes (a parent's class) as albums; type 2: the class's people with photos */
	static Object albums(Req req) {
		JSONObject me = me(req);
		long classId = req.lng("classId", 0);
		JSONArray items = new JSONArray();
		if (req.integer("type", 1) == 1) {
			List<Object> classIds = new ArrayList<Object>();
			JSONObject teacher = me.getIntValue("userType") == 1 ? req.store.find("teachers", "id", me.get("userId")) : null;
			if (teacher != null) {
				classIds.addAll(teacher.getJSONArray("classIds"));
			} else {
				classIds.add(classId);
			}
			for (Object id : classIds) {
				JSONObject klass = req.store.find("classes", "id", id);
				List<JSONObject> photos = classPhotos(req, Long.parseLong(String.valueOf(id)));
				JSONObject album = new JSONObject(true);
				album.put("id", String.valueOf(id));
				album.put("name", klass == null ? "" : klass.getString("name"));
				album.put("cover", photos.isEmpty() ? "" : HomeCmds.absolute(photos.get(0).getString("thumb")));
				album.put("type", "1");
				items.add(album);
			}
		} else {
			Map<String, JSONObject> people = new LinkedHashMap<String, JSONObject>();
			for (JSONObject photo : classPhotos(req, classId)) {
				String key = photo.getString("userType") + ":" + photo.getString("userId");
				if (!people.containsKey(key)) {
					JSONObject album = new JSONObject(true);
					album.put("id", photo.getString("userId"));
					album.put("name", photo.getString("username"));
					album.put("cover", HomeCmds.absolute(photo.getString("thumb")));
					album.put("type", photo.getString("userType"));
					people.put(key, album);
				}
			}
			items.addAll(people.values());
		}
		JSONObject reply = Reply.ok();
		reply.put("id", classId);
		reply.put("items", items);
		return reply;
	}

	/** the numbers on the tabs: the class's photos, the others' and the requester's own */
	static Object counts(Req req) {
		JSONObject me = me(req);
		List<JSONObject> photos = classPhotos(req, req.lng("classId", 0));
		int mine = 0;
		for (JSONObject photo : photos) {
			if (Store.sameUser(photo, me)) {
				mine++;
			}
		}
		JSONObject reply = Reply.ok();
		reply.put("classCount", String.valueOf(photos.size()));
		reply.put("studentCount", String.valueOf(photos.size() - mine));
		reply.put("mineCount", String.valueOf(mine));
		return reply;
	}

	/** type 1 the class's photos, type 2 the requester's, in groups by day, newest first; page from 1 */
	static Object days(Req req) {
		JSONObject me = me(req);
		long classId = req.lng("classId", 0);
		Map<Long, JSONObject> groups = new LinkedHashMap<Long, JSONObject>();
		for (JSONObject photo : classPhotos(req, classId)) {
			if (req.integer("type", 1) == 2 && !Store.sameUser(photo, me)) {
				continue;
			}
			long day = AttendanceCmds.dayOf(photo.getLongValue("dt"));
			JSONObject group = groups.get(day);
			if (group == null) {
				group = new JSONObject(true);
				group.put("dt", day);
				group.put("count", 0);
				group.put("pageindex", 1);
				group.put("photos", new JSONArray());
				groups.put(day, group);
			}
			group.put("count", group.getIntValue("count") + 1);
			group.getJSONArray("photos").add(photoItem(photo));
		}
		JSONObject reply = Reply.ok();
		reply.put("classId", classId);
		reply.put("items", page(new ArrayList<Object>(groups.values()), req.integer("page", 1), req.integer("size", 0)));
		return reply;
	}

	/** one page of a class's photos: of one person (viewUserId) or the requester's (type 2), of one day (dt) */
	static Object photos(Req req) {
		JSONObject me = me(req);
		long viewUserId = req.lng("viewUserId", 0);
		int viewUserType = req.integer("viewUserType", 0);
		long day = req.lng("dt", 0);
		List<Object> items = new ArrayList<Object>();
		for (JSONObject photo : classPhotos(req, req.lng("classId", 0))) {
			if (viewUserId > 0 ? photo.getLongValue("userId") != viewUserId
					|| viewUserType > 0 && photo.getIntValue("userType") != viewUserType
					: req.integer("type", 1) == 2 && !Store.sameUser(photo, me)) {
				continue;
			}
			if (day > 0 && AttendanceCmds.dayOf(photo.getLongValue("dt")) != day) {
				continue;
			}
			items.add(photoItem(photo));
		}
		JSONObject reply = Reply.ok();
		reply.put("items", page(items, req.integer("page", 1), req.integer("size", 0)));
		return reply;
	}

	static Object detail(Req req) {
		JSONObject photo = req.store.find("photos", "id", req.lng("photoId", 0));
		if (photo == null) {
			return Reply.fail("照片不存在");
		}
		JSONObject reply = Reply.ok();
		reply.put("userId", photo.getLongValue("userId"));
		reply.put("username", photo.getString("username"));
		reply.put("desc", photo.getString("desc") == null ? "" : photo.getString("desc"));
		reply.put("isLike", findLike(req, photo.getLongValue("id"), me(req)) != null ? 1 : 0);
		reply.put("likeCount", req.store.findAll("photoLikes", "photoId", photo.get("id")).size());
		reply.put("commentCount", req.store.findAll("photoComments", "photoId", photo.get("id")).size());
		return reply;
	}

	/** photoIds "1,2": the requester's photos among them are deleted */
	static Object deletePhotos(Req req) {
		for (String id : req.str("photoIds", "").split(",")) {
			JSONObject photo = req.store.find("photos", "id", id.trim());
			if (photo != null && Store.sameUser(photo, me(req))) {
				remove(req, photo);
			}
		}
		return Reply.ok("删除成功");
	}

	static Object deletePhoto(Req req) {
		JSONObject photo = req.store.find("photos", "id", req.lng("photoId", 0));
		if (photo == null) {
			return Reply.fail("照片不存在");
		}
		if (!Store.sameUser(photo, me(req))) {
			return Reply.fail("只能删除自己上传的照片");
		}
		remove(req, photo);
		return Reply.ok("删除成功");
	}

	/** newest first; with a dt, pullType 1 gives the newer ones and 2 the older ones */
	static Object comments(Req req) {
		long dt = req.lng("dt", 0);
		int pullType = req.integer("pullType", 1);
		List<JSONObject> all = req.store.findAll("photoComments", "photoId", req.lng("photoId", 0));
		all.sort(Store.newestFirst());
		List<Object> items = new ArrayList<Object>();
		for (JSONObject comment : all) {
			long at = comment.getLongValue("dt");
			if (dt > 0 && (pullType == 2 ? at >= dt : at <= dt)) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", comment.getLongValue("id"));
			item.put("username", comment.getString("username"));
			item.put("userThumb", "");
			item.put("content", comment.getString("content"));
			item.put("dt", String.valueOf(at));
			items.add(item);
		}
		JSONObject reply = Reply.ok();
		reply.put("items", page(items, 1, req.integer("size", 0)));
		return reply;
	}

	static Object addComment(Req req) {
		JSONObject photo = req.store.find("photos", "id", req.lng("photoId", 0));
		if (photo == null) {
			return Reply.fail("照片不存在");
		}
		String content = req.str("content", "").trim();
		if (content.isEmpty()) {
			return Reply.fail("评论内容不能为空");
		}
		JSONObject comment = author(me(req));
		comment.put("photoId", photo.getLongValue("id"));
		comment.put("content", content);
		comment.put("commentId", req.lng("commentId", 0));
		comment.put("dt", req.store.now("photoComments"));
		req.store.insert("photoComments", comment);
		return Reply.ok("评论成功");
	}

	static Object deleteComment(Req req) {
		JSONObject comment = req.store.find("photoComments", "id", req.lng("commentId", 0));
		if (comment == null || !Store.sameUser(comment, me(req))) {
			return Reply.fail("只能删除自己的评论");
		}
		req.store.table("photoComments").remove(comment);
		return Reply.ok("删除成功");
	}

	/** adds uploaded photos (photos[{original, thumb, desc}]) to the class album as the requester's */
	static Object share(Req req) {
		JSONObject me = me(req);
		long classId = req.lng("classId", 0);
		if (classId <= 0) {
			classId = me.getLongValue("classId");
		}
		JSONArray photos = req.list("photos");
		if (photos.isEmpty()) {
			return Reply.fail("请选择上传的图片");
		}
		for (int i = 0; i < photos.size(); i++) {
			Object p = photos.get(i);
			JSONObject sent = p instanceof JSONObject ? (JSONObject) p : JSONObject.parseObject(String.valueOf(p));
			JSONObject photo = author(me);
			photo.put("classId", classId);
			photo.put("original", path(sent.getString("original")));
			photo.put("thumb", path(sent.getString(sent.containsKey("thumb") ? "thumb" : "original")));
			photo.put("desc", sent.getString("desc") == null ? "" : sent.getString("desc"));
			photo.put("dt", req.store.now("photos"));
			req.store.insert("photos", photo);
		}
		return Reply.ok("上传成功");
	}

	/** type 1 the comments, type 2 the likes that others gave to the requester's photos in the class */
	static Object feed(Req req) {
		JSONObject me = me(req);
		long dt = req.lng("dt", 0);
		int pullType = req.integer("pullType", 1);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject photo : classPhotos(req, req.lng("classId", 0))) {
			if (!Store.sameUser(photo, me)) {
				continue;
			}
			String table = req.integer("type", 1) == 2 ? "photoLikes" : "photoComments";
			for (JSONObject row : req.store.findAll(table, "photoId", photo.get("id"))) {
				long at = row.getLongValue("dt");
				if (Store.sameUser(row, me) || dt > 0 && (pullType == 2 ? at >= dt : at <= dt)) {
					continue;
				}
				JSONObject item = new JSONObject(true);
				item.put("dt", String.valueOf(at));
				item.put("photoId", photo.getLongValue("id"));
				item.put("thumb", HomeCmds.absolute(photo.getString("thumb")));
				found.add(item);
			}
		}
		found.sort(Store.newestFirst());
		JSONObject reply = Reply.ok();
		reply.put("items", page(new ArrayList<Object>(found), 1, req.integer("size", 0)));
		return reply;
	}

	/** like 1 likes the photo, 0 takes the like back */
	static Object like(Req req) {
		JSONObject me = me(req);
		JSONObject photo = req.store.find("photos", "id", req.lng("photoId", 0));
		if (photo == null) {
			return Reply.fail("照片不存在");
		}
		JSONObject like = findLike(req, photo.getLongValue("id"), me);
		if (req.integer("like", 1) == 1 && like == null) {
			like = author(me);
			like.put("photoId", photo.getLongValue("id"));
			like.put("dt", req.store.now("photoLikes"));
			req.store.table("photoLikes").add(like);
		} else if (req.integer("like", 1) == 0 && like != null) {
			req.store.table("photoLikes").remove(like);
		}
		return Reply.ok();
	}

	static Object describe(Req req) {
		JSONObject photo = req.store.find("photos", "id", req.lng("photoId", 0));
		if (photo == null || !Store.sameUser(photo, me(req))) {
			return Reply.fail("只能编辑自己上传的照片");
		}
		photo.put("desc", req.str("desc", ""));
		return Reply.ok("修改成功");
	}

	/** keeps a favorite of the growth tree: what (infoType, infoId, title, content, url) and its tag */
	static Object favorite(Req req) {
		JSONObject me = me(req);
		JSONObject row = new JSONObject(true);
		row.put("userId", me.getLongValue("userId"));
		row.put("userType", me.getIntValue("userType"));
		for (String key : new String[] { "infoType", "infoId", "title", "tagId", "content", "url" }) {
			row.put(key, req.str(key, ""));
		}
		row.put("dt", System.currentTimeMillis());
		req.store.insert("favorites", row);
		return Reply.ok("收藏成长树成功");
	}

	/** the role the request is sent as; without an open session, the ids it sends */
	static JSONObject me(Req req) {
		JSONObject role = req.role();
		if (role == null) {
			role = new JSONObject(true);
			role.put("userId", req.lng("userId", 0));
			role.put("userType", req.integer("userType", 0));
			role.put("classId", req.lng("classId", 0));
			role.put("username", "");
		}
		return role;
	}

	private static JSONObject author(JSONObject me) {
		JSONObject row = new JSONObject(true);
		row.put("userId", me.getLongValue("userId"));
		row.put("userType", me.getIntValue("userType"));
		row.put("username", me.getString("username"));
		return row;
	}

	private static JSONObject findLike(Req req, long photoId, JSONObject me) {
		for (JSONObject like : req.store.findAll("photoLikes", "photoId", photoId)) {
			if (Store.sameUser(like, me)) {
				return like;
			}
		}
		return null;
	}

	/** a class's photos, newest first */
	private static List<JSONObject> classPhotos(Req req, long classId) {
		List<JSONObject> photos = req.store.findAll("photos", "classId", classId);
		photos.sort(new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("id"), a.getLongValue("id"));
			}
		});
		return photos;
	}

	private static void remove(Req req, JSONObject photo) {
		req.store.table("photos").remove(photo);
		for (String table : new String[] { "photoComments", "photoLikes" }) {
			req.store.table(table).removeAll(req.store.findAll(table, "photoId", photo.get("id")));
		}
	}

	private static JSONObject photoItem(JSONObject photo) {
		JSONObject item = new JSONObject(true);
		item.put("id", photo.getLongValue("id"));
		item.put("thumb", HomeCmds.absolute(photo.getString("thumb")));
		item.put("original", HomeCmds.absolute(photo.getString("original")));
		item.put("desc", photo.getString("desc") == null ? "" : photo.getString("desc"));
		return item;
	}

	/** page (from 1; 0 is the first too) of size rows; size 0 or less: all */
	private static JSONArray page(List<Object> rows, int page, int size) {
		JSONArray out = new JSONArray();
		int from = size > 0 ? (Math.max(page, 1) - 1) * size : 0;
		for (int i = from; i < rows.size() && (size <= 0 || i < from + size); i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** a URL of this server as the stored path */
	private static String path(String url) {
		return url != null && url.startsWith(StandInServer.url()) ? url.substring(StandInServer.url().length()) : url;
	}
}
