/*
 * Read-only holder of four strings, a class id and name and a business id and name; nothing here
 * assigns them.
 */
package cn.teltaren.xxt.bean;

public class OpenBusinessGetSmsModelResponse {
	private String classId;
	private String className;
	private String businessId;
	private String businessName;

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}
}
