/*
 * One reward record with a title, a status kept as a String, and a long dt.
 */
package cn.teltaren.xxt.bean.questionnaire;

public class RewardRecordBean {
	private String title;
	private String status;
	private long dt;

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public long getDt() {
		return dt;
	}
}
