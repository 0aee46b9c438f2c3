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

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreatedThumb() {
		return createdThumb;
	}

	public void setCreatedThumb(String createdThumb) {
		this.createdThumb = createdThumb;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVoted() {
		return voted;
	}

	public void setVoted(int voted) {
		this.voted = voted;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int isunread() {
		return isunread;
	}

	public void setIsunread(int isunread) {
		this.isunread = isunread;
	}
}
