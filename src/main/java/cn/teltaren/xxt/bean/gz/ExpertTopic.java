package cn.teltaren.xxt.bean.gz;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, read-only topic with an id, title, content, an int state code, a valid time kept
 * as a String, the expert's name, thumbnail and description, and a list of Comments. Serializing a
 * topic also writes each element of that list, which works because Comments is Serializable too.
 */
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

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getState() {
		return state;
	}

	public String getValidTime() {
		return validTime;
	}

	public String getExpertName() {
		return expertName;
	}

	public String getExpertThumb() {
		return expertThumb;
	}

	public String getExpertDescription() {
		return expertDescription;
	}

	public List<Comments> getComments() {
		return comments;
	}
}
