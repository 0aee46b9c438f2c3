/*
 * One vote with an id, title, url, the creator's name and thumbnail, a long dt, and int status,
 * voted, count and isunread. Only isunread has a setter, so it is the one field that can change
 * after filling.
 */
package cn.teltaren.xxt.bean.vote;

public class VoteBean {
	private int id;
	private String title;
	private String url;
	private String created;
	private String createdThumb;
	private long dt;
	private int status;
	private int voted;
	private int count;
	private int isunread;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getCreated() {
		return created;
	}

	public String getCreatedThumb() {
		return createdThumb;
	}

	public long getDt() {
		return dt;
	}

	public int getStatus() {
		return status;
	}

	public int getVoted() {
		return voted;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns the int isunread despite the is-prefix; it is not a boolean.
	 */
	public int isunread() {
		return isunread;
	}

	public void setIsunread(int isunread) {
		this.isunread = isunread;
	}
}
