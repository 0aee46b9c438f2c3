/*
 * ORMLite table disablegroups with int status and type columns that are read-only here;
 * ContactsBean holds a list of these.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "disablegroups")
public class DisableGroups implements Serializable {
	@DatabaseField
	private int status;
	@DatabaseField
	private int type;

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}
}
