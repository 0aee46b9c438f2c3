/*
 * Holds one SquareBean entry: name, thumb, description, content, a long dt, and counters for
 * users, following, contents, comments and likes. It is stored in table squarebean and is
 * Serializable.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "squarebean")
public class SquareBean implements Serializable {
	/**
	 * Primary key supplied by the code as a long. Storing two entries with the same id targets the
	 * same row.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private String desc;
	@DatabaseField
	private String content;
	@DatabaseField
	private long dt;
	/**
	 * users, following, contents, commentCount and likeCount are plain int counters. Only users
	 * and following have setters; the others change only when filled reflectively.
	 */
	@DatabaseField
	private int users;
	@DatabaseField
	private int following;
	@DatabaseField
	private int contents;
	@DatabaseField
	private int commentCount;
	@DatabaseField
	private int likeCount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getDesc() {
		return desc;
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

	public int getUsers() {
		return users;
	}

	public void setUsers(int users) {
		this.users = users;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public int getContents() {
		return contents;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}
}
