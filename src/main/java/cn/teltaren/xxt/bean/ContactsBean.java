/*
 * ORMLite table contactsbean that stores only a generated key and a userId. The contacts,
 * disabled-groups and groups lists are kept in memory only. ContactsGroups and ContactsInformation
 * rows point back to a row here through foreign keys.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "contactsbean")
public class ContactsBean implements Serializable {
	// ORMLite key
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * These lists are not DatabaseFields, so they are not written with this row.
	 */
	private List<ContactsInformation> contacts;
	private List<DisableGroups> disableGroups;
	private List<ContactsGroups> groups;
	@DatabaseField
	private int userId;

	public List<ContactsInformation> getContacts() {
		return contacts;
	}

	public List<DisableGroups> getDisableGroups() {
		return disableGroups;
	}

	public List<ContactsGroups> getGroups() {
		return groups;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
