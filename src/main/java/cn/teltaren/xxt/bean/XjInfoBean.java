/*
 * Read-only record of a student's details: a message, the student name, an int sex code, and the
 * city, area, school and class. City and school are given by both id and name, while area and
 * class are given by id only.
 */
package cn.teltaren.xxt.bean;

public class XjInfoBean {
	private String msg;
	private String studentName;
	private int stuSex;
	private String cityId;
	private String city;
	private String areaId;
	private String schoolId;
	private String school;
	private String classId;

	public String getMsg() {
		return msg;
	}

	public String getStudentName() {
		return studentName;
	}

	public int getStuSex() {
		return stuSex;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCity() {
		return city;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchool() {
		return school;
	}

	public String getClassId() {
		return classId;
	}
}
