/*
 * ORMLite entity for table homeworkremenberbean holding class ids and names, an int objectIds with
 * objectNames, and a user id and type, where the last two can only be set. No field is marked as
 * the id, so the Dao's id-based calls such as update, deleteById and queryForId have no key column
 * on this table.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "homeworkremenberbean")
public class HomeworkRemenberBean {
	@DatabaseField
	private String classIds;
	@DatabaseField
	private String classNames;
	@DatabaseField
	private int objectIds;
	@DatabaseField
	private String objectNames;
	@DatabaseField
	private int userId;
	@DatabaseField
	private int userType;

	public String getClassIds() {
		return classIds;
	}

	public void setClassIds(String classIds) {
		this.classIds = classIds;
	}

	public String getClassNames() {
		return classNames;
	}

	public void setClassNames(String classNames) {
		this.classNames = classNames;
	}

	public int getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(int objectIds) {
		this.objectIds = objectIds;
	}

	public String getObjectNames() {
		return objectNames;
	}

	public void setObjectNames(String objectNames) {
		this.objectNames = objectNames;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
