/*
 * Stores view and download flags per foreign_id in table sharedocstatus. With no id field, ORMLite
 * cannot update, delete or look up a single row by id.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sharedocstatus")
public class ShareDocStatus {
	@DatabaseField
	private String foreign_id;
	@DatabaseField
	private int isView;
	@DatabaseField
	private int isDownLoad;

	public String getForeign_id() {
		return foreign_id;
	}

	public int getIsView() {
		return isView;
	}

	public int getIsDownLoad() {
		return isDownLoad;
	}
}
