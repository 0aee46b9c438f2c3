/*
 * Serializable ORMLite entity for table contactsinformation, one row per contact, keyed by a
 * caller-set int id. Its columns cover avatar, name, phone and short phone, pinyin and sort key,
 * relation, signature, online status, linked student data, a check flag, a groupIds string, a type
 * code and an xxtEnable flag. A row can point to its owning ContactsBean through the
 * informationBean foreign key.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "contactsinformation")
public class ContactsInformation implements Serializable {
	/**
	 * The caller supplies this primary key through setId instead of having it generated; objects
	 * that share an id map to the same row.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * Write-only in this class: setAvatar stores it, but there is no getter.
	 */
	@DatabaseField
	private String avatar;
	@DatabaseField
	private String avatarThumb;
	/**
	 * check and showSort are stored as columns, so both booleans are saved and reloaded with the
	 * contact.
	 */
	@DatabaseField
	private boolean check;
	@DatabaseField
	private String contactSort;
	/**
	 * ctd has a getter but no setter in this class.
	 */
	@DatabaseField
	private String ctd;
	@DatabaseField
	private String defineid;
	/**
	 * groupIds is kept as a single string column; this class does no parsing of it.
	 */
	@DatabaseField
	private String groupIds;
	// foreign key informationBean_id, set by ContactsSaveTask
	@DatabaseField(foreign = true)
	private ContactsBean informationBean;
	@DatabaseField
	private String jid;
	@DatabaseField
	private String name;
	@DatabaseField
	private int onlineStatus;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String pinyin;
	@DatabaseField
	private String relation;
	@DatabaseField
	private String shortPhone;
	@DatabaseField
	private boolean showSort;
	@DatabaseField
	private String signature;
	@DatabaseField
	private int studentId;
	@DatabaseField
	private String stuName;
	@DatabaseField
	private String stuNumber;
	@DatabaseField
	private int type;
	/**
	 * xxtEnable has a getter but no setter in this class.
	 */
	@DatabaseField
	private int xxtEnable;

	public int getId() {
		return id;
	}

	// Callers pass long ids (GroupUser ids, 0L); the id is read back as int.
	public void setId(long id) {
		// The cast keeps only the low 32 bits, so 5000000000L becomes 705032704; long ids that
		// differ by a multiple of 2^32 end up as the same key.
		this.id = (int) id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public void setAvatarThumb(String avatarThumb) {
		this.avatarThumb = avatarThumb;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getContactSort() {
		return contactSort;
	}

	public void setContactSort(String contactSort) {
		this.contactSort = contactSort;
	}

	public String getCtd() {
		return ctd;
	}

	public String getDefineid() {
		return defineid;
	}

	public void setDefineid(String defineid) {
		this.defineid = defineid;
	}

	public String getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	public void setInformationBean(ContactsBean informationBean) {
		this.informationBean = informationBean;
	}

	public String getJid() {
		return jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public void setShortPhone(String shortPhone) {
		this.shortPhone = shortPhone;
	}

	public boolean isShowSort() {
		return showSort;
	}

	public void setShowSort(boolean showSort) {
		this.showSort = showSort;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuNumber() {
		return stuNumber;
	}

	public void setStuNumber(String stuNumber) {
		this.stuNumber = stuNumber;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getXxtEnable() {
		return xxtEnable;
	}
}
