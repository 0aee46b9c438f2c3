package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Account cmds (sysUrl): 10001 login, 10005 logout.
 */
public class AccountCmds {

	static void register() {
		Cmds.add(10001, AccountCmds::login);
		Cmds.add(10005, AccountCmds::logout);
	}

	/** username and password arrive 3DES-encrypted; checked against the seeded accounts */
	static Object login(Req req) {
		String username = decrypt(req.str("username", ""));
		String password = decrypt(req.str("password", ""));
		JSONObject account = req.store.find("accounts", "account", username);
		if (account == null || !password.equals(account.getString("password"))) {
			return Reply.fail("用户名或密码错误");
		}
		JSONObject reply = Reply.ok("登录成功");
		reply.put("session", req.store.login(account));
		reply.put("items", req.store.roles(account));
		return reply;
	}

	static Object logout(Req req) {
		if (!req.store.logout(req.str("session"))) {
			return Reply.fail("未登录或登录已失效");
		}
		return Reply.ok("已退出登录");
	}

	/**
	 * The app's util/TripleDesCipher.decrypt3Des (DESede/CBC/PKCS5Padding, IV "01234567", its
	 * 24-byte key, Base64 with a space after every 60 characters), written out here because the
	 * app's class is not in the build yet. A value that isn't such a cipher text (builds that
	 * send it plain) is taken as it is.
	 */
	static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes())),
					new IvParameterSpec("01234567".getBytes()));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return text;
		}
	}
}
