/*
 * Background thread that inflates gzip contact data and parses it into the activity's
 * ContactsBean. It stores the bean under the role's user id and sends message 1 to the activity's
 * msgHandler.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

class GroupAndOneListActivityLoadThread extends Thread {

	final GroupAndOneListActivity activity;
	private final byte[] data;

	GroupAndOneListActivityLoadThread(GroupAndOneListActivity activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			// 读取gzip格式的数据
			GZIPInputStream gzipIn = new GZIPInputStream(
					new ByteArrayInputStream(data));
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads up to 1024 bytes at a time until read returns -1, collecting the inflated
			// bytes.
			while (true) {
				int count = gzipIn.read(buffer, 0, buffer.length);
				if (count == -1)
					break;
				bytesOut.write(buffer, 0, count);
			}
			byte[] word = bytesOut.toByteArray();
			bytesOut.close();
			gzipIn.close();
			// The bytes are decoded with the platform default charset.
			String resultData = new String(word);
			activity.contact = GroupAndOneListActivity.parseContactJson(resultData);
			// Unparseable data leaves an empty ContactsBean and sends no message, so the list is
			// not refreshed.
			if (activity.contact == null) {
				activity.contact = new ContactsBean();
			} else {
				try {
					// 设置根据角色来获取联系人
					activity.contact.setUserId(activity.role.getUserId());
					ContactsDao.getInstance(activity.context).replaceContactsBean(
							activity.contact);
					activity.msgHandler.sendEmptyMessage(1);
				} catch (SQLException e) {
					e.printStackTrace();
					// A failed database write still sends message 1, so the list refreshes either
					// way.
					activity.msgHandler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
