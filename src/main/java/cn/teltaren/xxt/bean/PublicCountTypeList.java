/*
 * Maps one entry with id, name and isDel to table publiccounttypelist. The id is supplied by the
 * code rather than generated, and isDel can only be written, not read, through this class.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "publiccounttypelist")
public class PublicCountTypeList {
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private int isDel;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
}
