/*
 * One questionnaire with a title, url, an int status and a long dt, all read-only.
 */
package cn.teltaren.xxt.bean.questionnaire;

public class QuestionnaireBean {
	private String title;
	private String url;
	private int status;
	private long dt;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getStatus() {
		return status;
	}

	public long getDt() {
		return dt;
	}
}
