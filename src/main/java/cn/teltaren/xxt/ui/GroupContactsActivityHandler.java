/*
 * Main-thread handler for the group contacts screen. What 1 builds the group adapter, what 3
 * invites the contact in msg.obj, what 4 shows the update error, what 5 confirms an update, and
 * what 6 reloads the cached groups and rebuilds the group list.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ContactGroupAdapter;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

import java.sql.SQLException;

class GroupContactsActivityHandler extends Handler {
	final GroupContactsActivity activity;

	GroupContactsActivityHandler(GroupContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			DialogUtil.closeProgressDialog();
			activity.listTopLine.setVisibility(View.VISIBLE);
			// A new adapter is built each time from the current groupDetails, and it gets the
			// client package after it is set on the list.
			activity.groupAdapter = new ContactGroupAdapter(activity.context, activity.groupDetails);
			activity.listView.setAdapter(activity.groupAdapter);
			activity.groupAdapter.setClientPackage(activity.pkName);
		}else if(msg.what == 3){
			ContactsInformation contactsInformation=(ContactsInformation) msg.obj;
			// Only these three package names send an invite; for any other, message 3 does
			// nothing.
			if((activity.pkName.equals("com.kuaike.app"))||(activity.pkName.equals("cn.qtong.xxt.shandong"))||(activity.pkName.equals("cn.teltaren.xxt.hebei"))) {
				ContactsRequestApi.getInstance().inviteUser(activity.context,contactsInformation.getId(), activity);
			}
		} else if(msg.what == 4) {
			activity.showUpdateError();
		} else if (msg.what == 5) {
			Toast.makeText(activity.context, "通讯录更新成功！", Toast.LENGTH_LONG).show();
			// updateCancelled is reset to 0 before the ready state is shown.
			activity.updateCancelled = 0;
			activity.showUpdateReady();
		}
		else if (msg.what == 6) {
		
		try {
			// The cache is refreshed before buildGroupList; a failed query keeps the old cache,
			// and the list is still rebuilt.
			BaseApplication.setContactsGroups(ContactsDao.getInstance(activity.context)
					.getGroupsOfType20Or21());

		} catch (SQLException e1) {
		 
			e1.printStackTrace();
		}
			activity.buildGroupList();	
				
		}
	}
}
