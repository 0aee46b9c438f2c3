/*
 * Plain in-memory holder with no ORMLite mapping. It holds one student's city, school, grade,
 * class, identity and relation details, plus a transfer state and message. Every field is private
 * with simple accessors: cityID, cityName and studentGender can only be read, and transferStateMsg
 * can only be written.
 */
package cn.teltaren.xxt.bean;

public class RolePartialJX {
	/**
	 * cityID and cityName have no setters, so they stay null unless filled reflectively.
	 */
	private String cityID;
	private String cityName;
	/**
	 * schoolId is long here while gradeId and classId are int.
	 */
	private long schoolId;
	private String schoolName;
	private int gradeId;
	private String gradeName;
	private int classId;
	private String className;
	private String stuName;
	private String stuNumber;
	private String stuLocationNum;
	private String studentGender;
	private String studentICCardNum;
	/**
	 * relation and relationShip are separate fields with their own accessors; setting one does not
	 * change the other.
	 */
	private String relation;
	private String relationShip;
	/**
	 * transferState is an int code. transferStateMsg has no getter, so its text cannot be read
	 * back through this class.
	 */
	private int transferState;
	private String transferStateMsg;

	public String getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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

	public String getStuLocationNum() {
		return stuLocationNum;
	}

	public void setStuLocationNum(String stuLocationNum) {
		this.stuLocationNum = stuLocationNum;
	}

	public String getStudentGender() {
		return studentGender;
	}

	public String getStudentICCardNum() {
		return studentICCardNum;
	}

	public void setStudentICCardNum(String studentICCardNum) {
		this.studentICCardNum = studentICCardNum;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getRelationShip() {
		return relationShip;
	}

	public void setRelationShip(String relationShip) {
		this.relationShip = relationShip;
	}

	public int getTransferState() {
		return transferState;
	}

	public void setTransferState(int transferState) {
		this.transferState = transferState;
	}

	public void setTransferStateMsg(String transferStateMsg) {
		this.transferStateMsg = transferStateMsg;
	}
}
