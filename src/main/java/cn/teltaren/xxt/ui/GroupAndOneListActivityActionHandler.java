/*
 * Reacts on the main thread to the outcome of a group action. For both what 1 and what 2 it closes
 * the progress dialog, sends the update-member-count broadcast locally and reloads the
 * application's cached groups of type 20 or 21 from the database. What 1 also reloads the
 * activity's group by id and, if it is found, opens it with the group under the "groups" extra.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;

class GroupAndOneListActivityActionHandler extends Handler {
	final GroupAndOneListActivity activity;

	GroupAndOneListActivityActionHandler(GroupAndOneListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			DialogUtil.closeProgressDialog();
			try {
				// On SQLException contactGroup keeps its previous value, and that value then
				// decides whether a screen opens.
				activity.contactGroup = ContactsDao.getInstance(activity.context).findGroupById(activity.groupId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent();
			intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
			UIUtil.getBroadcastManager(activity.context).sendBroadcast(intent);
					try {
						BaseApplication.setContactsGroups(ContactsDao.getInstance(activity)
								.getGroupsOfType20Or21());
					} catch (SQLException e1) {
						 
						e1.printStackTrace();
					}

			if (null != activity.contactGroup) {
				// The guangdong package opens CommunicationActivity and any other opens
				// ChatActivity; both get the same bundle.
				if(activity.pkName.equals("cn.teltaren.xxt.guangdong")){
					intent = new Intent(activity.getApplicationContext(), CommunicationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("groups", activity.contactGroup);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}else{
					intent = new Intent(activity.getApplicationContext(), ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("groups", activity.contactGroup);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		} else if (msg.what == 2) {
			DialogUtil.closeProgressDialog();
			// What 2 also resets the shared page counter to 1.
			AppGlobals.currentPage = 1;
			Intent intent = new Intent();
			intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
			UIUtil.getBroadcastManager(activity.context).sendBroadcast(intent);
					try {
						BaseApplication.setContactsGroups(ContactsDao.getInstance(activity.context)
								.getGroupsOfType20Or21());
					} catch (SQLException e1) {
						 
						e1.printStackTrace();
					}
		}
	}
}
