/*
 * Wraps a single HomeworkListBean in the homeworkBean field.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkDetailResponse {
	private HomeworkListBean homeworkBean;

	public HomeworkListBean getHomeworkBean() {
		return homeworkBean;
	}
}
