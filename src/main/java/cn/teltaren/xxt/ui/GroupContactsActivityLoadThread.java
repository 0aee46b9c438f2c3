/*
 * Background thread that turns gzip contact data into a stored ContactsBean and reports to
 * GroupContactsActivity.handler with codes 4, 5 and 6. The data is inflated and decrypted with
 * triple DES when the activity's package and the app config's package are both the shandong one.
 * It is then parsed, stamped with the activity's userId and written through ContactsDao. Which
 * codes go out depends on the activity's package name.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.TripleDesCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

class GroupContactsActivityLoadThread extends Thread {

	final GroupContactsActivity activity;
	private final byte[] data;

	GroupContactsActivityLoadThread(GroupContactsActivity activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		// The shared page counter resets to 1 before any decoding, even if the load later fails.
		AppGlobals.currentPage = 1;
		try {
			// 读取gzip格式的数据
			GZIPInputStream gzipIn = new GZIPInputStream(
					new ByteArrayInputStream(data));
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (true) {
				int count = gzipIn.read(buffer, 0, buffer.length);
				if (count == -1)
					break;
				bytesOut.write(buffer, 0, count);
			}
			byte[] word = bytesOut.toByteArray();
			bytesOut.close();
			gzipIn.close();
			String resultData = new String(word);
			// stays null when the current role does not belong to the shandong client
			String contactsJson = null;
			if((activity.pkName.equals("cn.qtong.xxt.shandong"))) {
				if(BaseApplication.getAppConfig().getConfig().getPkName().equals("cn.qtong.xxt.shandong")) {
					//山东
					try {
						// The decrypted text becomes the JSON; a decrypt failure leaves
						// contactsJson null.
						contactsJson = TripleDesCipher.decrypt3Des(resultData);
					}  catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						if((activity.pkName.equals("com.kuaike.app"))||(activity.pkName.equals("cn.teltaren.xxt.android.teacher"))||(activity.pkName.equals("cn.teltaren.xxt.zhejiang"))||(activity.pkName.equals("teltaren.xxt.gz"))) {
							Message msg = new Message();
							msg.what = 4;
							GroupContactsActivity.handler.sendMessage(msg);
						}
					}
				}

			} else {
				contactsJson = resultData;
			}

			// A null parse result sends message 4, and the empty bean made here is never stored.
			ContactsBean contact = GroupContactsActivity.parseContacts(contactsJson);
			if (contact == null) {
				contact = new ContactsBean();
				Message msg = new Message();
				msg.what = 4;
				GroupContactsActivity.handler.sendMessage(msg);
			} else {
				try {
					// 设置根据角色来获取联系人
					contact.setUserId(activity.userId);

					// Any result other than 1 from replaceContactsBean sends message 6; for the
					// packages listed below, message 5 follows as well.
					if (ContactsDao.getInstance(activity.context)
							.replaceContactsBean(contact) != 1) {
						Message msg = new Message();
						msg.what = 6;
						GroupContactsActivity.handler.sendMessage(msg);
					}
					if((activity.pkName.equals("com.kuaike.app"))||(activity.pkName.equals("cn.teltaren.xxt.android.teacher"))||(activity.pkName.equals("cn.teltaren.xxt.zhejiang"))||(activity.pkName.equals("teltaren.xxt.gz"))||(activity.pkName.equals("cn.teltaren.xxt"))) {
						Message msg = new Message();
						msg.what = 5;
						GroupContactsActivity.handler.sendMessage(msg);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					// On a database error the listed packages get message 4, and all others get
					// message 6.
					if((activity.pkName.equals("com.kuaike.app"))||(activity.pkName.equals("cn.teltaren.xxt.android.teacher"))||(activity.pkName.equals("cn.teltaren.xxt.zhejiang"))||(activity.pkName.equals("teltaren.xxt.gz"))) {
						Message msg = new Message();
						msg.what = 4;
						GroupContactsActivity.handler.sendMessage(msg);
					} else {
						GroupContactsActivity.handler.sendEmptyMessage(6);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as bad gzip data, sends message 4 to the listed packages.
			// For all others the progress dialog is closed and message 6 is sent.
			if((activity.pkName.equals("com.kuaike.app"))||(activity.pkName.equals("cn.teltaren.xxt.android.teacher"))||(activity.pkName.equals("cn.teltaren.xxt.zhejiang"))||(activity.pkName.equals("teltaren.xxt.gz"))) {
				Message msg = new Message();
				msg.what = 4;
				GroupContactsActivity.handler.sendMessage(msg);
			}else{
				DialogUtil.closeProgressDialog();
				Message msg = new Message();
				msg.what = 6;
				GroupContactsActivity.handler.sendMessage(msg);
			}
		}
	}
}
