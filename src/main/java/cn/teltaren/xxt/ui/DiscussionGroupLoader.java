/*
 * Loads discussion groups of type 20 or 21 into BaseApplication from the database, plus disabled
 * groups for the guangdong package. It reposts itself on the UI handler every five seconds until
 * at least one group is present, then posts the cached IM messages.
 */
package cn.teltaren.xxt.ui;

import de.greenrobot.event.EventBus;

import cn.teltaren.xxt.db.ContactsDao;

import java.sql.SQLException;

/**
 * 讨论组加载回调
 */
final class DiscussionGroupLoader implements Runnable {
    @Override
    public void run() {
        try {
            BaseApplication.contactsGroups = ContactsDao.getInstance(BaseApplication.appContext).getGroupsOfType20Or21();
            if (BaseApplication.packageName.equals("cn.teltaren.xxt.guangdong")) {
                BaseApplication.disableGroupList = ContactsDao.getInstance(BaseApplication.appContext).getDisableGroups();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // A SQLException leaves contactsGroups as it was, so when that was null or empty the load
        // is tried again 5 * 1000 = 5000 ms later.
        if (null == BaseApplication.contactsGroups || BaseApplication.contactsGroups.size() == 0) {
            // 如果本地班级数据为空，还是再加载一次
            BaseApplication.uiHandler.postDelayed(this, 5 * 1000);
        } else {
            // Once groups exist, the cached imMessages object is posted on the default EventBus.
            EventBus.getDefault().post(BaseApplication.imMessages);
        }
    }
}
