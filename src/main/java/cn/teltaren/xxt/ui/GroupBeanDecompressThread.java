/*
 * Decompresses a gzip payload on a background thread, parses the text into the activity's
 * contactBean and stores it through ContactsDao after stamping the activity's userId on it. A null
 * parse result is replaced by an empty ContactsBean, and storage is then skipped. A failed store
 * sends message 1 to the activity's handler; decompression or parse errors are only printed.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

class GroupBeanDecompressThread extends Thread {

    final JxDiscussionGroupActivity activity;
    final byte[] data;

    GroupBeanDecompressThread(JxDiscussionGroupActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int count = -1;
            byte[] buff = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1, copying exactly count bytes each
            // time so a short final chunk is not padded.
            while ((count = gzipInputStream.read(buff, 0, 1024)) != -1) {
                byteArrayOutputStream.write(buff, 0, count);
            }
            byte[] revData = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            gzipInputStream.close();

            // The decompressed bytes are decoded with the platform default charset.
            String result = new String(revData);
            activity.contactBean = activity.parseContactBean(result);
            if (activity.contactBean == null) {
                activity.contactBean = new ContactsBean();
            } else {
                try {
                    activity.contactBean.setUserId(activity.userId);
                    ContactsDao contactsDao = ContactsDao.getInstance(activity.context);
                    int code = contactsDao.replaceContactsBean(activity.contactBean);
                    // Message 1 is sent when replaceContactsBean returns something other than 1,
                    // and when storing throws.
                    if (code != 1) activity.handler.sendEmptyMessage(1);
                } catch (SQLException e) {
                    e.printStackTrace();
                    activity.handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
