/*
 * Opens HttpURLConnections with 10 s connect and 30 s read timeouts and streams a URL's body into
 * a local file.
 */
package cn.teltaren.ssp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用 HttpURLConnection 取数据和下载文件
 */
public class HttpUtil {
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * 打开 GET 连接
	 * 
	 * @param useCaches 是否使用缓存
	 */
	public static HttpURLConnection getConnectionFromURl(String url, boolean useCaches) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(useCaches);
		// HttpURLConnection follows redirects itself, though not across a change between http and
		// https.
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	/**
	 * 下载到 filePath，服务器没有返回 200 时抛出 IOException
	 */
	public static void downloadFile(String url, String filePath) throws IOException {
		HttpURLConnection conn = getConnectionFromURl(url, false);
		try {
			// getResponseCode sends the request; any status other than 200, such as 206 or a
			// redirect that was not followed, aborts before the file is created.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			File file = new File(filePath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8 * 1024];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Closes the output before the input; the outer finally then disconnects whether
				// the copy succeeded or threw.
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
