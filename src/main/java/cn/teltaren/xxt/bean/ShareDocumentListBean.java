/*
 * Stores a string id, view and download flags and a status text in table sharedocumentlistbean,
 * keyed by a generated int. The string id and status have no accessors.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sharedocumentlistbean")
public class ShareDocumentListBean {
	@DatabaseField(generatedId = true)
	private int sharedocumentlistBeanid;
	@DatabaseField
	private String id;
	@DatabaseField
	private int isView;
	@DatabaseField
	private int isDownLoad;
	@DatabaseField
	private String status;

	public int getSharedocumentlistBeanid() {
		return sharedocumentlistBeanid;
	}

	public int getIsView() {
		return isView;
	}

	public int getIsDownLoad() {
		return isDownLoad;
	}
}
