/*
 * Runnable that gunzips a contacts payload, decodes it as UTF-8 and parses it through
 * MsgService.parseContacts. It then stores the result for the current user and records today's
 * date in a per-user preferences file. A null parse result stops before anything is written, and
 * any exception, bad gzip data included, is only printed.
 */
package cn.teltaren.xxt.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.BaseApplication;

/**
 * 解压 10021 返回的通讯录(gzip)，存进数据库，并记下今天已更新
 */
class ContactsZipTask implements Runnable {
	final MsgService service;
	final byte[] data;

	ContactsZipTask(MsgService service, byte[] data) {
		this.service = service;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int offset;
			// The loop reads until end of stream, copying each chunk of up to 1024 bytes into
			// memory.
			while ((offset = gunzip.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, offset);
			}
			gunzip.close();
			ContactsBean contacts = MsgService.parseContacts(new String(out.toByteArray(), "UTF-8"));
			// Stopping here leaves the preferences untouched, so the update flag and date stay as
			// they were.
			if (contacts == null) {
				return;
			}
			int userId = BaseApplication.getCurrentRole().getUserId();
			contacts.setUserId(userId);
			ContactsDao.getInstance(service.context).replaceContactsBean(contacts);
			// The file name joins user id and user type: user 123 of type 2 uses
			// 123_2_isupdatecontacts.xml. The prefs are kept on the service.
			service.contactPrefs = service.getSharedPreferences(userId + "_"
					+ BaseApplication.getCurrentRole().getUserType() + "_isupdatecontacts.xml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = service.contactPrefs.edit();
			editor.putBoolean("isupdatecontacts", false);
			// The date is written as yyyyMMdd in the device's default time zone.
			editor.putString("datestring", new SimpleDateFormat("yyyyMMdd").format(new Date()));
			// commit writes synchronously, on this worker thread.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
