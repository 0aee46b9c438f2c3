package cn.teltaren.xxt.bean.homework;

public class HomeworkDetailResponse {
	private HomeworkListBean homeworkBean;

	public HomeworkListBean getHomeworkBean() {
		return homeworkBean;
	}

	public void setHomeworkBean(HomeworkListBean homeworkBean) {
		this.homeworkBean = homeworkBean;
	}
}
