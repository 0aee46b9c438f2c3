/*
 * Maps table photodetails to a single long photoId column that has no accessor and is not an
 * ORMLite key.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "photodetails")
public class PhotoDetails {
	@DatabaseField
	private long photoId;
}
