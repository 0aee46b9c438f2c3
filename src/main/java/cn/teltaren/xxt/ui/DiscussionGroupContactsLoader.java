/*
 * Background thread that gunzips a byte array into a JSON string and parses it into the activity's
 * contactsBean. It then saves the bean with ContactsDao under the activity's userId. It writes
 * activity.contactsBean directly from this thread, and it signals the activity's handler only on
 * the storage failure paths.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

class DiscussionGroupContactsLoader extends Thread {

    final DiscussionGroupActivity activity;
    final byte[] data;
    DiscussionGroupContactsLoader(DiscussionGroupActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

	@Override
	public void run() {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			GZIPInputStream input = new GZIPInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n = 0;
			// Reads in chunks of up to 1024 bytes until read returns -1. For example, 2500
			// unzipped bytes may arrive as 1024, 1024 and 452.
			while ((n = input.read(buffer, 0, 1024)) != -1) {
				baos.write(buffer, 0, n);
			}
			byte[] unzipped = baos.toByteArray();
			baos.close();
			input.close();
			// The bytes are decoded with the platform default charset.
			String jsonStr = new String(unzipped);
			
			activity.contactsBean = DiscussionGroupActivity.parseContactsBean(jsonStr);
			

			// A null parse result is replaced by an empty ContactsBean, and nothing is stored or
			// signalled.
			if (activity.contactsBean == null) {
				activity.contactsBean = new ContactsBean();
			} else {
				try {
					activity.contactsBean.setUserId(activity.userId);
					
					int flag = ContactsDao.getInstance(activity.context).replaceContactsBean(
							activity.contactsBean);

					// Message 1 is sent when replaceContactsBean returns a value other than 1,
					// and when storing throws.
					if (flag != 1) {
						activity.handler.sendEmptyMessage(1);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					activity.handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
};
