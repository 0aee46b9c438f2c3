/*
 * Holds one process-wide configuration object built from a properties file in the app's assets.
 * getInstance creates it once from the application context. parsingConfig must run before the
 * getters return anything but null, false or zero, and each call rereads the file and overwrites
 * every field. When the file is missing or unreadable, the stack trace is printed and every field
 * falls back to its default.
 */
package cn.teltaren.ssp.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets/config.properties中的配置：包名、服务器地址、协议版本、超时等
 */
public class ConfigRead {
	private static final String CONFIG_FILE = "config.properties";
	private static ConfigRead instance;
	private Context context;

	private String pkName;
	private String address;
	private String legacyMainAddress;
	private String protocolVersion;
	private int timeoutData;
	private int timeoutFile;
	private boolean sendJson;
	private int ismqtt;
	private int subversion;

	private ConfigRead(Context context) {
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ConfigRead getInstance(Context context) {
		// Later calls ignore their context argument and return the first instance.
		if (instance == null) {
			instance = new ConfigRead(context);
		}
		return instance;
	}

	/**
	 * 解析配置文件，可重复调用
	 */
	public void parsingConfig() {
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pkName = props.getProperty("pkName", context.getPackageName());
		address = props.getProperty("address", "");
		// 旧版主页接口(ApiUrls.legacyMainUrl)的地址；配置里没有时为代码所写的固定地址
		legacyMainAddress = props.getProperty("legacyMainAddress", "203.0.113.11:8384");
		protocolVersion = props.getProperty("protocolVersion", "");
		// Missing or non-numeric values become 0 through toInt; for example, an absent timeoutData
		// gives 0.
		timeoutData = toInt(props.getProperty("timeoutData"));
		timeoutFile = toInt(props.getProperty("timeoutFile"));
		// Only the exact strings "1" or "true" enable JSON sending; "TRUE" or " 1" leave it false.
		sendJson = "1".equals(props.getProperty("sendJson")) || "true".equals(props.getProperty("sendJson"));
		ismqtt = toInt(props.getProperty("ismqtt"));
		subversion = toInt(props.getProperty("subversion"));
	}

	private static int toInt(String value) {
		try {
			// A null value throws NullPointerException at trim, which the catch also turns into 0;
			// " 15 " parses to 15.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getPkName() {
		return pkName;
	}

	public String getAddress() {
		return address;
	}

	public String getLegacyMainAddress() {
		return legacyMainAddress;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public int getTimeoutData() {
		return timeoutData;
	}

	public int getTimeoutFile() {
		return timeoutFile;
	}

	public boolean isSendJson() {
		return sendJson;
	}

	public int getIsmqtt() {
		return ismqtt;
	}

	public int getSubversion() {
		return subversion;
	}
}
