/*
 * Finish state of a homework: the finished, not finished and not feedbacked items, each held as
 * one String, plus a list of NotFinishedComments with the given reasons.
 */
package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class HomeworkFinishBean {
	private String finishedItems;
	private String notFinishedItems;
	private String notFeedbackedItems;
	private List<NotFinishedComments> notFinishedComments;

	public String getFinishedItems() {
		return finishedItems;
	}

	public String getNotFinishedItems() {
		return notFinishedItems;
	}

	public String getNotFeedbackedItems() {
		return notFeedbackedItems;
	}

	public List<NotFinishedComments> getNotFinishedComments() {
		return notFinishedComments;
	}
}
