/*
 * ORMLite entity mapped to table homeworklistbeantwo, one row per instance, keyed by the long id.
 * Every field is a persisted column. Most columns have both a getter and a setter, but id is
 * read-only here and finishStatus and status are write-only.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "homeworklistbeantwo")
public class HomeworkListBeanTwo {
	/**
	 * With id = true this is a primary key supplied by the object, not generated by the database,
	 * so it has to hold its value before create, and two objects with the same id address the same
	 * row. There is no setter, so the value has to arrive from outside the class, as when ORMLite
	 * writes the field directly.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String audios;
	@DatabaseField
	private String classId;
	@DatabaseField
	private String className;
	@DatabaseField
	private String content;
	@DatabaseField
	private long dt;
	@DatabaseField
	private String durtion;
	/**
	 * finishStatus, like status below, has a setter but no getter here, so its value is written
	 * and stored but is read back only through field-level access such as ORMLite's.
	 */
	@DatabaseField
	private int finishStatus;
	@DatabaseField
	private String images;
	@DatabaseField
	private int status;
	@DatabaseField
	private int subjectId;
	@DatabaseField
	private String subjectName;

	public long getId() {
		return id;
	}

	public String getAudios() {
		return audios;
	}

	public void setAudios(String audios) {
		this.audios = audios;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public String getDurtion() {
		return durtion;
	}

	public void setDurtion(String durtion) {
		this.durtion = durtion;
	}

	public void setFinishStatus(int finishStatus) {
		this.finishStatus = finishStatus;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
