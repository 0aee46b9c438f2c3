package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's own server (the "combine" HTTP API of config/ApiUrls.java), which can't be
 * had. It runs in the test JVM on this machine and answers each cmd from an in-memory store seeded
 * from stubs/server/seed.json. One handler takes every path: the URL path is only a module prefix,
 * the cmd in the body selects the operation (see Cmds). Replies carry the envelope that the
 * callers read: cmd (the request's), state (1 ok), msg, dt.
 */
public class StandInServer {

	private static HttpServer server;
	private static Store store;

	/** Starts on 127.0.0.1:port (0 picks a free port) with a fresh store; returns url(). */
	public static synchronized String start(int port) throws IOException {
		stop();
		store = Store.seed();
		// Another run on this machine may hold the port for a while: wait for it.
		for (int tries = 0; server == null; tries++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				if (tries == 600) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
		server.createContext("/", new Handler());
		server.start();
		return url();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** http://127.0.0.1:port */
	public static String url() {
		return "http://" + address();
	}

	/** host:port, as the app's config file gives its server address (no scheme) */
	public static String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public static Store store() {
		return store;
	}

	static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				Req req = new Req(ex, store);
				Object reply;
				synchronized (store) {
					byte[] file = "GET".equals(req.method) ? store.file(req.path) : null;
					if (file != null) {
						send(ex, 200, "application/octet-stream", file);
						return;
					}
					Cmds.Cmd cmd = Cmds.find(req);
					if (cmd == null) {
						if ("GET".equals(req.method) && !req.has("cmd")) {
							send(ex, 404, "text/plain", new byte[0]);
							return;
						}
						reply = Reply.fail("替身服务器不认识命令 " + req.params.get("cmd") + " (" + req.path + ")");
					} else {
						reply = cmd.run(req);
					}
				}
				if (reply instanceof byte[]) {
					send(ex, 200, "application/octet-stream", (byte[]) reply);
				} else {
					JSONObject json = (JSONObject) reply;
					json.put("cmd", req.cmd);
					if (!json.containsKey("state")) {
						json.put("state", 1);
					}
					if (!json.containsKey("msg")) {
						json.put("msg", "");
					}
					if (!json.containsKey("dt")) {
						json.put("dt", String.valueOf(System.currentTimeMillis()));
					}
					send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}

		private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			// the app's H5 pages (file:// assets) read replies across origins
			ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
