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

	public void setFinishedItems(String finishedItems) {
		this.finishedItems = finishedItems;
	}

	public String getNotFinishedItems() {
		return notFinishedItems;
	}

	public void setNotFinishedItems(String notFinishedItems) {
		this.notFinishedItems = notFinishedItems;
	}

	public String getNotFeedbackedItems() {
		return notFeedbackedItems;
	}

	public void setNotFeedbackedItems(String notFeedbackedItems) {
		this.notFeedbackedItems = notFeedbackedItems;
	}

	public List<NotFinishedComments> getNotFinishedComments() {
		return notFinishedComments;
	}

	public void setNotFinishedComments(List<NotFinishedComments> notFinishedComments) {
		this.notFinishedComments = notFinishedComments;
	}
}
