/*
 * Gives every usable contact in a ContactsBean a one-character sort key taken from the pinyin of
 * its name, then inserts it through the static DAO held by ContactsDao. call() just runs
 * saveContacts(), which first turns on the object cache for ContactsInformation and links each
 * saved row back to its bean. Exceptions are printed and swallowed, so the task yields null
 * instead of throwing.
 */
package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.Callable;

class ContactsSaveTask implements Callable {

	final ContactsDao contactsDao;
	final ContactsBean contactsBean;

	ContactsSaveTask(ContactsDao contactsDao, ContactsBean contactsBean) {
		this.contactsDao = contactsDao;
		this.contactsBean = contactsBean;
	}

	@Override
	public Object call() throws Exception {
		return saveContacts();
	}

	public Void saveContacts() throws Exception {
		try {
			ContactsDao.databaseHelper.getClassDao(ContactsInformation.class).setObjectCache(true);

			Iterator<ContactsInformation> infoIterator = null;

			if (contactsBean.getContacts() != null)
				infoIterator = contactsBean.getContacts().iterator();

			if (infoIterator != null) {
				while (infoIterator.hasNext()) {
					ContactsInformation information = infoIterator.next();

					if (information != null && information.getName() != null && !information.getName().equals("null")
							&& !information.getName().equals("")) {
						// 汉字转换成拼音
						String pinyin = ContactsDao.characterParser.getSelling(information.getName());
						// Worked cases: pinyin "zhang" gives "Z", pinyin starting with "3" gives
						// "3", an empty or null pinyin gives "#", and any other first character,
						// such as a symbol, is turned into "#" by the check below.
						String sortString = "";
						if (pinyin != null && pinyin.length() > 0) {
							sortString = pinyin.substring(0, 1).toUpperCase();
						} else {
							sortString = "#";
						}

						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							information.setContactSort(sortString.toUpperCase());
						} else if (sortString.matches("[0-9]")) {
							information.setContactSort(sortString.toUpperCase());
						} else {
							information.setContactSort("#");
						}
						information.setInformationBean(contactsBean);
						ContactsDao.contactsInformationDao.create(information);
					}
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
