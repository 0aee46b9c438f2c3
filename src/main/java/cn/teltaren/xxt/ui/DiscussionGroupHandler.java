/*
 * Handles discussion-group messages on the UI thread. Code 2 shows a progress dialog. Code 3
 * resets the page counter, broadcasts a member-count update, refreshes the global group list and
 * then sends code 1 through activity.handler. Code 1 closes the dialog and rebuilds the activity's
 * groups list from the database, putting type 20 groups before type 21 groups.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.DiscussionGroupAdapter;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class DiscussionGroupHandler extends Handler {

    final DiscussionGroupActivity activity;
    DiscussionGroupHandler(DiscussionGroupActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 2) {
			DialogUtil.showProgressDialog(activity.context,"正在创建群聊...");
		} else if (msg.what == 3) {
		
			AppGlobals.currentPage = 1;
			Intent intent=new Intent();
			intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
			UIUtil.getBroadcastManager(activity.context).sendBroadcast(intent);
			try {
				// A SQLException here only skips the global refresh; message 1 is still sent
				// below.
				BaseApplication.setContactsGroups(ContactsDao.getInstance(activity.context).getGroupsOfType20Or21());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(1);
		} else if (msg.what == 1) {
			try {
				// A fresh list is made on each load, so groups from an earlier load do not pile
				// up.
				activity.groups = new ArrayList<ContactsGroups>();
				DialogUtil.closeProgressDialog();
				
				// Type 20 groups are left out when the package name matches the listed one. Type
				// 21 groups are added below in both cases.
				if (!activity.packageName.equals("cn.teltaren.xxt.guangdong")) {
					List<ContactsGroups> classGroups=ContactsDao.getInstance(activity).getGroupsByType(20);
					if(classGroups != null && classGroups.size()>0){
						// Only the first type 20 entry gets flag 1; the first type 21 entry gets
						// flag 2 further down.
						classGroups.get(0).setIsClassGroup(1);
						for (ContactsGroups groups : classGroups) {
							activity.groups.add(groups);
						}
						// Clearing the DAO's list after copying leaves activity.groups holding the
						// same group objects.
						classGroups.clear();
					}
				}
				activity.contactsGroups=ContactsDao.getInstance(activity).getGroupsByType(21);
				if(activity.contactsGroups != null && activity.contactsGroups.size()>0){
					activity.contactsGroups.get(0).setIsClassGroup(2);
					for (ContactsGroups groups : activity.contactsGroups) {
						activity.groups.add(groups);
					}
					activity.contactsGroups.clear();
				}
				// When neither type yields groups, a new empty adapter replaces the old one on the
				// list view instead of being updated.
				if(activity.groups != null && activity.groups.size() > 0){
					activity.groupAdapter.setGroups(activity.groups);
					activity.groupAdapter.notifyDataSetChanged();
				}else{
					activity.groupAdapter = new DiscussionGroupAdapter(activity.context);
					activity. groupListView.setAdapter(activity.groupAdapter);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
};
