/*
 * Serializable ORMLite entity for table contactsgroups, keyed by a string id that the caller
 * supplies. It stores group attributes such as name, jid, class id, creator, check state and
 * counts. Each row links to a ContactsBean through the groupsBean foreign key. The member list is
 * held in memory only.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "contactsgroups")
public class ContactsGroups implements Serializable {
	/**
	 * id = true marks this caller-supplied string as the primary key, so ORMLite does not generate
	 * it, and two objects with the same id address the same row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String belong;
	/**
	 * Selection state and the checked count are real columns, so they are saved and reloaded with
	 * the group.
	 */
	@DatabaseField
	private int checkedContactsCount;
	@DatabaseField
	private boolean checkGroup;
	@DatabaseField
	private long classId;
	/**
	 * Not a DatabaseField: the member list is not written to this table and is null on an object
	 * loaded from it.
	 */
	private List<ContactsInformation> contactsGroupsList;
	@DatabaseField
	private int count;
	@DatabaseField
	private long creater;
	/**
	 * createrType can be set, but this class has no getter for it.
	 */
	@DatabaseField
	private int createrType;
	// foreign key groupsBean_id; ContactsDao creates the ContactsBean row first
	@DatabaseField(foreign = true)
	private ContactsBean groupsBean;
	// ContactsDao queries these two columns
	@DatabaseField
	private String groupsId;
	@DatabaseField
	private int isClassGroup;
	@DatabaseField
	private String jid;
	@DatabaseField
	private String name;
	/**
	 * A column only: no accessor in this class reads or writes status.
	 */
	@DatabaseField
	private int status;
	/**
	 * Read through getThumb; this class has no setter for it.
	 */
	@DatabaseField
	private String thumb;
	@DatabaseField
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public int getCheckedContactsCount() {
		return checkedContactsCount;
	}

	public void setCheckedContactsCount(int checkedContactsCount) {
		this.checkedContactsCount = checkedContactsCount;
	}

	public boolean isCheckGroup() {
		return checkGroup;
	}

	public void setCheckGroup(boolean checkGroup) {
		this.checkGroup = checkGroup;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public List<ContactsInformation> getContactsGroupsList() {
		return contactsGroupsList;
	}

	public void setContactsGroupsList(List<ContactsInformation> contactsGroupsList) {
		this.contactsGroupsList = contactsGroupsList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getCreater() {
		return creater;
	}

	public void setCreater(long creater) {
		this.creater = creater;
	}

	public void setCreaterType(int createrType) {
		this.createrType = createrType;
	}

	public void setGroupsBean(ContactsBean groupsBean) {
		this.groupsBean = groupsBean;
	}

	public int getIsClassGroup() {
		return isClassGroup;
	}

	public void setIsClassGroup(int isClassGroup) {
		this.isClassGroup = isClassGroup;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
