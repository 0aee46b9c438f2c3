package stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of cmd handlers. Each area has a class that adds its cmds in register(); a new
 * area is a new class and one line below.
 */
public class Cmds {

	/** Answers one cmd: a JSONObject (put in the envelope) or a byte[] (sent as it is). */
	public interface Cmd {
		Object run(Req req) throws Exception;
	}

	private static final Map<Integer, Cmd> cmds = new HashMap<Integer, Cmd>();
	private static final Map<String, Cmd> paths = new HashMap<String, Cmd>();

	static {
		AccountCmds.register();
		RegistrationCmds.register();
		SchoolCmds.register();
		ContactsCmds.register();
		ClassCmds.register();
		HomeCmds.register();
		NoticeCmds.register();
		MessagingCmds.register();
		HomeworkCmds.register();
		AlbumCmds.register();
		CircleCmds.register();
		StudyCmds.register();
		PublicCmds.register();
		AttendanceCmds.register();
		BusinessCmds.register();
	}

	public static void add(int cmd, Cmd handler) {
		cmds.put(cmd, handler);
	}

	/** for requests that carry no cmd (uploads): the handler of the longest matching path prefix */
	public static void addPath(String prefix, Cmd handler) {
		paths.put(prefix, handler);
	}

	static Cmd find(Req req) {
		if (req.has("cmd")) {
			return cmds.get(req.cmd);
		}
		String best = null;
		for (String prefix : paths.keySet()) {
			if (req.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return best == null ? null : paths.get(best);
	}
}
