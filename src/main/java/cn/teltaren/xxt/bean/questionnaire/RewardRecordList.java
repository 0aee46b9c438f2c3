/*
 * Wraps the items list of RewardRecordBean.
 */
package cn.teltaren.xxt.bean.questionnaire;

import java.util.List;

public class RewardRecordList {
	private List<RewardRecordBean> items;

	public List<RewardRecordBean> getItems() {
		return items;
	}
}
