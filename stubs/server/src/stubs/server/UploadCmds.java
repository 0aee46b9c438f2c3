package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Uploads: a multipart POST under .../pull/upload (images of chat, album and the web, and voice
 * under .../upload/audio/...). The "file" part is kept and served back by GET at the URL the
 * reply gives: original and thumb for pictures, audio for voice.
 */
public class UploadCmds {

	static void register() {
		for (String prefix : new String[] { "/mobile3/pull/upload", "/mobile/pull/upload/", "/mobile/pull/V2t/upload/",
				"/mobile/pull/gzxxt/upload/" }) {
			Cmds.addPath(prefix, UploadCmds::upload);
		}
	}

	static Object upload(Req req) {
		byte[] file = filePart(req.body);
		if (file == null) {
			return Reply.fail("没有收到文件");
		}
		String url = req.store.putFile("/upfile" + req.path + "/" + System.nanoTime() + (req.path.contains("/audio/") ? ".amr" : ".jpg"), file);
		JSONObject reply = Reply.ok();
		reply.put("original", url);
		reply.put("thumb", url);
		reply.put("audio", url);
		return reply;
	}

	/** the content of the multipart part named "file", or null */
	static byte[] filePart(byte[] body) {
		int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (eol < 0) {
			return null;
		}
		byte[] boundary = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		int start = eol + 2;
		while (start < body.length) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int end = indexOf(body, boundary, start);
			if (headersEnd < 0 || end < 0) {
				return null;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			if (headers.contains("name=\"file\"")) {
				return Arrays.copyOfRange(body, headersEnd + 4, end);
			}
			start = end + boundary.length + 2;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
