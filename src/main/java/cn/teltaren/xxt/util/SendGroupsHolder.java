/*
 * Bundles three lists of SendGroupsMsgBean by send outcome, namely sent, still sending and failed,
 * in one holder with getters and setters. Lists are stored by reference as passed.
 */
package cn.teltaren.xxt.util;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.ArrayList;

/**
 * 群发箱 暂时的包装对象
 * */
public class SendGroupsHolder {
	
	public static class GroupLists{
		/*群发成功的*/
		public ArrayList<SendGroupsMsgBean> sendGroups;
		/*群发中的*/
		public ArrayList<SendGroupsMsgBean> sendingGroups;
		/*群发失败的*/
		public ArrayList<SendGroupsMsgBean> failedGroups;
		
		/**
		 * Parameters come as sent, failed, sending, unlike the field order, so the failed list
		 * goes second.
		 */
		public GroupLists(ArrayList<SendGroupsMsgBean> sendGroups,ArrayList<SendGroupsMsgBean> failedGroups,ArrayList<SendGroupsMsgBean> sendingGroups){
			this.sendGroups=sendGroups;
			this.sendingGroups=sendingGroups;
			this.failedGroups=failedGroups;
		}

		public ArrayList<SendGroupsMsgBean> getSendGroups() {
			return sendGroups;
		}

		public void setSendGroups(ArrayList<SendGroupsMsgBean> sendGroups) {
			this.sendGroups = sendGroups;
		}

		public ArrayList<SendGroupsMsgBean> getSendingGroups() {
			return sendingGroups;
		}

		public void setSendingGroups(ArrayList<SendGroupsMsgBean> sendingGroups) {
			this.sendingGroups = sendingGroups;
		}

		public ArrayList<SendGroupsMsgBean> getFailedGroups() {
			return failedGroups;
		}

		public void setFailedGroups(ArrayList<SendGroupsMsgBean> failedGroups) {
			this.failedGroups = failedGroups;
		}
		
	}

}
