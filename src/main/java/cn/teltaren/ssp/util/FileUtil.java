/*
 * Copies a file byte for byte, creating missing parent directories first, and deletes a file only
 * if it exists.
 */
package cn.teltaren.ssp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制和删除
 */
public class FileUtil {

	/**
	 * 复制文件，目标文件已存在时覆盖
	 */
	public static void copyFile(String fromPath, String toPath) throws IOException {
		File toFile = new File(toPath);
		if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		// Opened before the try, so a missing source throws FileNotFoundException while nothing is
		// open yet to close.
		InputStream in = new FileInputStream(fromPath);
		OutputStream out = null;
		try {
			out = new FileOutputStream(toFile);
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false for a missing path as well as for a failed delete.
		return file.exists() && file.delete();
	}
}
