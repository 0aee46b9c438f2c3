/*
 * ORMLite table classalbuminformation with a generated int key and a classId column; classId can
 * only be set, and there are no getters.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "classalbuminformation")
public class ClassAlbumInformation {
	// ORMLite key
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private long classId;

	public void setClassId(long classId) {
		this.classId = classId;
	}
}
