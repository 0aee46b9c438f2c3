/*
 * Holds one role record with user, school, class and student fields, and stores it in table role
 * through ORMLite. It is also Serializable, so a whole role can be passed as one object. Every
 * field except html5Items is a column, so a row read back has every scalar field and a null
 * html5Items. Numeric fields default to 0 and strings to null when the source leaves them out.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * No field is marked id or generatedId, so ORMLite can create and query these rows but cannot
 * update, delete or look up a single one by id. The class has only the implicit no-arg
 * constructor, which ORMLite uses to build instances from rows.
 */
@DatabaseTable(tableName = "role")
public class Role implements Serializable {
	/**
	 * Numeric identifiers are primitives, so an absent value reads as 0 rather than null.
	 */
	@DatabaseField
	private int userId;
	@DatabaseField
	private int userType;
	@DatabaseField
	private int subRoleType;
	@DatabaseField
	private int level;
	@DatabaseField
	private String username;
	@DatabaseField
	private String account;
	@DatabaseField
	private int accountId;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String shortPhone;
	@DatabaseField
	private String avatarThumb;
	@DatabaseField
	private String signature;
	@DatabaseField
	private String relation;
	@DatabaseField
	private String userPoints;
	/**
	 * joinId and studentId are long while the other ids are int, so only these two can hold values
	 * above Integer.MAX_VALUE.
	 */
	@DatabaseField
	private long joinId;
	@DatabaseField
	private int schoolId;
	@DatabaseField
	private String schoolName;
	@DatabaseField
	private String areaAbb;
	@DatabaseField
	private int classId;
	@DatabaseField
	private String className;
	@DatabaseField
	private int classStudents;
	@DatabaseField
	private String classTeacher;
	@DatabaseField
	private long studentId;
	@DatabaseField
	private String stuName;
	@DatabaseField
	private String stuNumber;
	@DatabaseField
	private String stuLocationNum;
	@DatabaseField
	private String gradebank;
	@DatabaseField
	private String session;
	@DatabaseField
	private int isFreeUser;
	@DatabaseField
	private int isFreeArea;
	/**
	 * isDefault and the other is*, has* and can* fields are ints rather than booleans; the class
	 * itself puts no limit on their values.
	 */
	@DatabaseField
	private int isDefault;
	@DatabaseField
	private int isMobileNumber;
	@DatabaseField
	private int hasAttendance;
	@DatabaseField
	private int userState;
	@DatabaseField
	private int canUseOA;
	@DatabaseField
	private int canDelete;
	@DatabaseField
	private int committeeId;
	@DatabaseField
	private String committeeJid;
	@DatabaseField
	private int isCommittee;
	@DatabaseField
	private int ctdEnable;
	@DatabaseField
	private String ctdOpenUrl;
	/**
	 * The column takes its name from the field, iStudyUrl, and the getter is getiStudyUrl.
	 */
	@DatabaseField
	private String iStudyUrl;
	/**
	 * Not annotated, so ORMLite neither stores nor restores it, and a list set here is gone after
	 * the role is written and read back. It is not transient, so Java serialization still includes
	 * it.
	 */
	private List<H5Item> html5Items;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * Getters without a matching setter, such as this one, leave the field at its default unless
	 * it is filled reflectively, as ORMLite does when it reads a row.
	 */
	public int getSubRoleType() {
		return subRoleType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getUsername() {
		return username;
	}

	public String getAccount() {
		return account;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getPhone() {
		return phone;
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public void setAvatarThumb(String avatarThumb) {
		this.avatarThumb = avatarThumb;
	}

	public String getSignature() {
		return signature;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	/**
	 * userPoints can be set and is stored as a column, but the class offers no getter for it.
	 */
	public void setUserPoints(String userPoints) {
		this.userPoints = userPoints;
	}

	public long getJoinId() {
		return joinId;
	}

	public void setJoinId(long joinId) {
		this.joinId = joinId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getAreaAbb() {
		return areaAbb;
	}

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public int getClassStudents() {
		return classStudents;
	}

	public String getClassTeacher() {
		return classTeacher;
	}

	public long getStudentId() {
		return studentId;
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

	public String getStuLocationNum() {
		return stuLocationNum;
	}

	public String getGradebank() {
		return gradebank;
	}

	public String getSession() {
		return session;
	}

	public int getIsFreeUser() {
		return isFreeUser;
	}

	public int getIsFreeArea() {
		return isFreeArea;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getIsMobileNumber() {
		return isMobileNumber;
	}

	public int getHasAttendance() {
		return hasAttendance;
	}

	public void setHasAttendance(int hasAttendance) {
		this.hasAttendance = hasAttendance;
	}

	public int getUserState() {
		return userState;
	}

	public int getCanUseOA() {
		return canUseOA;
	}

	public int getCanDelete() {
		return canDelete;
	}

	public int getCommitteeId() {
		return committeeId;
	}

	public void setCommitteeId(int committeeId) {
		this.committeeId = committeeId;
	}

	public String getCommitteeJid() {
		return committeeJid;
	}

	public void setCommitteeJid(String committeeJid) {
		this.committeeJid = committeeJid;
	}

	public int getIsCommittee() {
		return isCommittee;
	}

	public void setIsCommittee(int isCommittee) {
		this.isCommittee = isCommittee;
	}

	public int getCtdEnable() {
		return ctdEnable;
	}

	public void setCtdEnable(int ctdEnable) {
		this.ctdEnable = ctdEnable;
	}

	public String getCtdOpenUrl() {
		return ctdOpenUrl;
	}

	public String getiStudyUrl() {
		return iStudyUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers share it with this role.
	 */
	public List<H5Item> getHtml5Items() {
		return html5Items;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list are visible through
	 * getHtml5Items.
	 */
	public void setHtml5Items(List<H5Item> html5Items) {
		this.html5Items = html5Items;
	}
}
