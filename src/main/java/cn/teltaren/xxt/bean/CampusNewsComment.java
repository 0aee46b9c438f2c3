package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Serializable ORMLite table "campusnewscomment" holding one comment with its author, responder
 * and counters. The comment refers to its CampusNews through a foreign column. All fields are
 * annotated, so every one is saved.
 */
@DatabaseTable(tableName = "campusnewscomment")
public class CampusNewsComment implements Serializable {
	/**
	 * A plain column, not marked id or generatedId, so ORMLite has no key for this table and
	 * id-based update or delete calls cannot be used.
	 */
	@DatabaseField
	private int id;
	// foreign key campusNews_id, read by HomeschoolDb.getComments
	@DatabaseField(foreign = true)
	private CampusNews campusNews;
	@DatabaseField
	private String content;
	@DatabaseField
	private String dt;
	/**
	 * parentComments and teacherComments are the counters with setters; the responder fields and
	 * status are read-only.
	 */
	@DatabaseField
	private int parentComments;
	@DatabaseField
	private String responder;
	@DatabaseField
	private int responderId;
	@DatabaseField
	private int responderType;
	/**
	 * status is a String here, whereas CampusNews.status is an int.
	 */
	@DatabaseField
	private String status;
	@DatabaseField
	private int teacherComments;
	@DatabaseField
	private int userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String userThumb;
	@DatabaseField
	private int userType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public CampusNews getCampusNews() {
		return campusNews;
	}

	public void setCampusNews(CampusNews campusNews) {
		this.campusNews = campusNews;
	}

	public String getContent() {
		return content;
	}

	public String getDt() {
		return dt;
	}

	public int getParentComments() {
		return parentComments;
	}

	public void setParentComments(int parentComments) {
		this.parentComments = parentComments;
	}

	public String getResponder() {
		return responder;
	}

	public int getResponderId() {
		return responderId;
	}

	public int getResponderType() {
		return responderType;
	}

	public String getStatus() {
		return status;
	}

	public int getTeacherComments() {
		return teacherComments;
	}

	public void setTeacherComments(int teacherComments) {
		this.teacherComments = teacherComments;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public int getUserType() {
		return userType;
	}
}
