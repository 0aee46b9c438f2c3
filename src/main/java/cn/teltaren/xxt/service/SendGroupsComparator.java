/*
 * Orders SendGroupsMsgBean items by their dt value, newest first.
 */
package cn.teltaren.xxt.service;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

class SendGroupsComparator implements Comparator {
	
	final LoadDataService service;
	
	SendGroupsComparator(LoadDataService service){
		this.service=service;
	}
	
	@Override
	public int compare(Object object, Object object2) {
		return compareDt((SendGroupsMsgBean) object, (SendGroupsMsgBean) object2);
	}

	// 按时间倒序
	public int compareDt(SendGroupsMsgBean p1, SendGroupsMsgBean p2) {
		// Returns 1 when p1 is older, so the larger dt sorts earlier: dt 5 against 9 gives 1,
		// putting 9 first.
		return p1.getDt() < p2.getDt() ? 1 : (p1.getDt() > p2.getDt() ? -1 : 0);
	}
	
}
