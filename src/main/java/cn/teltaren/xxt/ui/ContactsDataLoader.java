/*
 * Runs on its own thread to gunzip a downloaded contacts payload, parse it into the activity's
 * contactsData and save a copy to the local database under the activity's userId. If parsing
 * yields null, contactsData becomes an empty ContactsBean and nothing is saved. If the save
 * returns anything but 1 or throws SQLException, message 2 goes to the activity's handler. Any
 * other exception is only printed.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

/**
 * 通讯录数据获取线程  在独立的后台线程中解压出数据通讯录，备份数据
 */
class ContactsDataLoader extends Thread {

	final ContactsParentActivity activity;
	final byte[] data;

	ContactsDataLoader(ContactsParentActivity activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}
	
	public void run(){
		try{
		       /**
	           *  下载数据的解压缩
 				*/
				GZIPInputStream gStream = new GZIPInputStream(new ByteArrayInputStream(data));
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
				byte[] buffer = new byte[1024];  
				int offset = -1; 
				// Copies the decompressed bytes in 1024-byte chunks until read returns -1; offset
				// is the count read each time, not a position.
				while((offset=gStream.read(buffer, 0, 1024))!=-1){
					byteArrayOutputStream.write(buffer, 0, offset);  
				}
				byte[] response = byteArrayOutputStream.toByteArray();  
				byteArrayOutputStream.close();  
				gStream.close();
			 	// Decodes with the platform default charset.
			 	String result = new String(response);
			 	
				activity.contactsData =  ContactsParentActivity.parseContactsBean(result);
				if(activity.contactsData==null){
					activity.contactsData = new ContactsBean();
				}else{
					try {
						/**
		 				* 下载数据的备份
		 				*/
						activity.contactsData.setUserId(activity.userId);
						int state = ContactsDao.getInstance(activity.context).replaceContactsBean(activity.contactsData);
						if(state!=1){		 
							Message handlerMsg = new Message();
							handlerMsg.what = 2;
							activity.handler.sendMessage(handlerMsg);
						}
					} catch (SQLException e) {
						e.printStackTrace();
						Message handlerMsg = new Message();
						handlerMsg.what = 2;
						activity.handler.sendMessage(handlerMsg);
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
