/*
 * Mutable question record with question and anwser strings and a long dt value, each with a
 * matching getter and setter; no value is checked when set.
 */
package cn.teltaren.xxt.bean;

public class CustomQuestionListBean {
	private String anwser;
	private long dt;
	private String question;

	public String getAnwser() {
		return anwser;
	}

	public void setAnwser(String anwser) {
		this.anwser = anwser;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
