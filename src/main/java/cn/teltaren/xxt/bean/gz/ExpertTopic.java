package cn.teltaren.xxt.bean.gz;

import java.io.Serializable;
import java.util.List;

public class ExpertTopic implements Serializable {
	private int id;
	private String title;
	private String content;
	private int state;
	private String validTime;
	private String expertName;
	private String expertThumb;
	private String expertDescription;
	private List<Comments> comments;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getExpertThumb() {
		return expertThumb;
	}

	public void setExpertThumb(String expertThumb) {
		this.expertThumb = expertThumb;
	}

	public String getExpertDescription() {
		return expertDescription;
	}

	public void setExpertDescription(String expertDescription) {
		this.expertDescription = expertDescription;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}
}
