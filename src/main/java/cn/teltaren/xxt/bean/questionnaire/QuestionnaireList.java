/*
 * Wraps the items list of QuestionnaireBean.
 */
package cn.teltaren.xxt.bean.questionnaire;

import java.util.List;

public class QuestionnaireList {
	private List<QuestionnaireBean> items;

	public List<QuestionnaireBean> getItems() {
		return items;
	}
}
