/*
 * Read-only response carrying a school id and a class id, both Strings.
 */
package cn.teltaren.xxt.bean.registration;

public class SchoolResponse {
	private String schoolId;
	private String classId;

	public String getSchoolId() {
		return schoolId;
	}

	public String getClassId() {
		return classId;
	}
}
