/*
 * Builds the name from the package name, ".tools_", the role's user id, "_" and its type; a
 * package p with id 7 and type 2 gives p.tools_7_2, and a null role throws NullPointerException.
 */
package cn.teltaren.xxt.bean;

import android.content.Context;

/**
 * 工具选择的偏好文件名，每个角色一个文件
 */
public class PreferenceToolsEntity {

	public static String getPreferenceName(Context context, Role role) {
		return context.getPackageName() + ".tools_" + role.getUserId() + "_" + role.getUserType();
	}
}
