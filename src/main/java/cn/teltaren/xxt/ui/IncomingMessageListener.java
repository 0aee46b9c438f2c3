/*
 * Receives messages from the IM connection and forwards each non-empty batch on the default
 * EventBus, but only once the contact groups are loaded. While BaseApplication.contactsGroups is
 * null, it loads the groups from the database, plus the disabled groups for one package name. If
 * the groups are still null after that, the batch is queued in imMessages and pendingRunnable is
 * scheduled on uiHandler five seconds later.
 */
package cn.teltaren.xxt.ui;

import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.manager.IMMessageListener;

import cn.teltaren.xxt.db.ContactsDao;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

final class IncomingMessageListener
  implements IMMessageListener
{
  public void onReceiveMessages(List<IMMessageEntity> messages)
  {
    if (messages.size() > 0)
    {
      if (BaseApplication.contactsGroups != null)
      {
        EventBus.getDefault().post(messages);
      }
      else
      {
        try
        {
          BaseApplication.contactsGroups = ContactsDao.getInstance(BaseApplication.appContext).getGroupsOfType20Or21();
          if (BaseApplication.packageName.equals("cn.teltaren.xxt.guangdong"))
            BaseApplication.disableGroupList = ContactsDao.getInstance(BaseApplication.appContext).getDisableGroups();
        }
        catch (SQLException e)
        {
          // A failed load leaves contactsGroups null, so the batch is queued below.
          e.printStackTrace();
        }
        if (BaseApplication.contactsGroups == null)
        {
          // Contacts are not loaded yet: keep the messages and retry later
          for (int i = 0; i < messages.size(); i++)
            BaseApplication.imMessages.add(messages.get(i));
          BaseApplication.uiHandler.postDelayed(BaseApplication.pendingRunnable, 5000L);
        }
        else
        {
          EventBus.getDefault().post(messages);
        }
      }
    }
  }
}
