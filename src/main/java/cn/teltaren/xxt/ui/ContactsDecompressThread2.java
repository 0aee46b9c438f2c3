/*
 * Background thread that gunzips a contacts payload for MainActivity, parses it and stores the
 * result on the activity. When parsing gives a bean, it stamps the user id, writes the bean
 * through ContactsDao and records in contactsUpdatePrefs that no update is pending, along with
 * today's date. When parsing gives null, the activity gets an empty ContactsBean and neither the
 * database nor the preferences change. Any failure is only printed.
 */
package cn.teltaren.xxt.ui;

import android.content.SharedPreferences;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

/**
 * MainActivity的解压缩通讯录内容线程任务类
 */
class ContactsDecompressThread2 extends Thread {
    final MainActivity activity;
    final byte[] data;
    
    ContactsDecompressThread2(MainActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }
    
    @Override
    public void run() {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(
                    data);
            GZIPInputStream gunzip = new GZIPInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Reads in chunks of up to 1024 bytes until read returns -1; a 2500-byte stream is
            // copied as 1024, 1024 and 452 bytes.
            while ((offset = gunzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, offset);
            }
            byte[] uncompressedData = out.toByteArray();
            out.close();
            gunzip.close();
            String uncompressedString = new String(uncompressedData);
            activity.contacts = MainActivity.parseContacts(uncompressedString);
            if (activity.contacts == null) {
                activity.contacts = new ContactsBean();
            } else {
                try {
                    activity.contacts.setUserId(activity.userId);
                    ContactsDao.getInstance(activity.context).replaceContactsBean(
                    		activity.contacts);
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyyMMdd hh:mm:ss");
                    // Only the first eight characters, the yyyyMMdd part, are kept, so the time
                    // part of the pattern never reaches the preference.
                    String dateString = sdf.format(new Date()).substring(0, 8);
                    SharedPreferences.Editor editor = activity.contactsUpdatePrefs
                            .edit();
                    editor.putBoolean("isupdatecontacts", false);
                    editor.putString("datestring", dateString);
                    editor.commit();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
