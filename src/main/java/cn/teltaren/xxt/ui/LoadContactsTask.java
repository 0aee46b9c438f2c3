package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import com.task.NotifyTask;

import java.sql.SQLException;

/**
 * Loads the last saved ContactsBean when the task executes. If the bean or its contacts or groups
 * are null, it sends message 2 to the activity's handler. Otherwise it assembles the bean into the
 * activity. A SQLException is only printed, so neither path runs.
 */
class LoadContactsTask extends NotifyTask {
	final ContactsActivityMsgnotify activity;

	LoadContactsTask(ContactsActivityMsgnotify activity, String threadName)
	{
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void execute(Object obj)
	{
		try
		{
			ContactsBean bean = ContactsDao.getInstance(this.activity.context).getLastContactsBean();
			if ((bean == null) || (bean.getContacts() == null) || (bean.getGroups() == null))
			{
				// Nothing cached yet, let the handler fetch the contacts
				this.activity.handler.sendEmptyMessage(2);
				return;
			}
			this.activity.assembleContacts(bean);
			return;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
