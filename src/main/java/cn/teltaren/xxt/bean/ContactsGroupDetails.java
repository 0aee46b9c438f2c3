/*
 * ORMLite table contactsgroupdetails with a generated key and columns for group name, number, type
 * and thumbnail. Name, number and type have getters and setters; thumb can be set but not read
 * through this class.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "contactsgroupdetails")
public class ContactsGroupDetails {
	// ORMLite key
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private int groupNumber;
	@DatabaseField
	private int groupType;
	/**
	 * Write-only here: setThumb stores it, and ORMLite persists it as a column.
	 */
	@DatabaseField
	private String thumb;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
