/*
 * Records finish and complete values for one joinId in table roleopencontrolbean. The database
 * assigns the id on create, and the other fields can only be written, never read, through this
 * class.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "roleopencontrolbean")
public class RoleOpenControlBean {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private long joinId;
	@DatabaseField
	private int finish;
	@DatabaseField
	private int complete;

	public void setJoinId(long joinId) {
		this.joinId = joinId;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}
}
