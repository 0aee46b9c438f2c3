/*
 * Saves the logged-in LoginBean with Java serialization to user.txt, in a directory named after
 * the package under the app's files dir, and reads it back. getDefaultRole uses loadUser to pick
 * the role marked as default.
 */
package cn.teltaren.xxt.util;

import android.content.Context;

import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserStorage {

	public static void saveUser(Context ctx, LoginBean loginData)
			throws FileNotFoundException, IOException {
		ObjectOutputStream out;
		File file = new File(ctx.getFilesDir().getAbsolutePath(),
				ctx.getPackageName());
		if (!file.exists()) {
			file.mkdirs();
		}

		// Each save overwrites the previous file, and writeObject throws NotSerializableException
		// if the bean graph is not Serializable.
		File user = new File(file, "user.txt");
		out = new ObjectOutputStream(new FileOutputStream(user));
		out.writeObject(loginData);

		out.close();
	}

	public static LoginBean loadUser(Context ctx) throws Exception, IOException {

		ObjectInputStream in;
		File file = new File(ctx.getFilesDir().getAbsolutePath(),
				ctx.getPackageName());
		// Only the directory is checked; if it exists without user.txt, FileInputStream throws
		// FileNotFoundException instead of returning null.
		if (!file.exists()) {
			return null;
		}
		File user = new File(file, "user.txt");

		in = new ObjectInputStream(new FileInputStream(user));
		try {
			return (LoginBean) in.readObject();
		} finally {
			in.close();
		}

	}

	public static Role getDefaultRole(Context ctx) throws Exception {

		LoginBean loginBean = UserStorage.loadUser(ctx);
		// Returns the first role in list order with isDefault 1, and null when no user is saved,
		// the list is empty or no role is marked.
		if (loginBean == null || loginBean.getItems().size() < 1) {
			return null;
		}
		for (Role role : loginBean.getItems()) {
			if (role.getIsDefault() == 1) {
				return role;
			}
		}
		return null;
	}
}
