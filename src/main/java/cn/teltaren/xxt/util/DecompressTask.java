/*
 * Worker thread that gunzips the bytes handed over by ContactsLoader, parses them with the
 * loader's parseContacts, and saves a parsed bean with ContactsDao.replaceContactsBean under the
 * loader's userId. The result goes into loader.contactsBean, and loader.handler gets message 1 on
 * a failure, then message 0 after every run.
 */
package cn.teltaren.xxt.util;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

class DecompressTask extends Thread {
	public DecompressTask(ContactsLoader loader, byte[] data) {
		super();
		this.loader = loader;
		this.data = data;
	}

	private final ContactsLoader loader;
	private final byte[] data;

	@Override
	public void run() {
		try {
			GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(
					data));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int offset;
			// read returns how many bytes it actually filled, which can be fewer than 1024, and
			// only that many are copied; -1 ends the stream.
			while ((offset = gis.read(buffer, 0, 1024)) != -1) {
					baos.write(buffer, 0, offset);
			}
			byte[] zipData = baos.toByteArray();
			baos.close();
			gis.close();
			// The bytes are decoded with the platform default charset.
			String response = new String(zipData);
			loader.contactsBean = loader.parseContacts(response);
			// A null bean leaves an empty ContactsBean in the loader and writes nothing to the
			// database.
			if (loader.contactsBean == null){
				loader.contactsBean = new ContactsBean();
			}else{
				try {
				loader.contactsBean.setUserId(loader.userId);
					ContactsDao.getInstance(loader.context).replaceContactsBean(loader.contactsBean);
					AppGlobals.currentPage = 1;
				} catch (SQLException e) {
					loader.handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			// Bad gzip data ends up here, and contactsBean keeps its previous value.
			e.printStackTrace();
			loader.handler.sendEmptyMessage(1);
		}
		// This is sent every time, so a failed run delivers 1 followed by 0.
		loader.handler.sendEmptyMessage(0);
	}
}
