package cn.teltaren.xxt.bean;

/**
 * Passed on as JSON through FastJsonUtil.toJSONString, which reads the getters.
 */
public class ClassBean {
	private int classId;
	private String className;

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
}
