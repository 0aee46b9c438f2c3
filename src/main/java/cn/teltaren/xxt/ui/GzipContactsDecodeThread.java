/*
 * Background thread that gunzips a contacts payload and parses it with
 * CreateDiscussionGroupActivity.parseContactsBean. The result is stored on the activity and in the
 * database, then message 8 is sent to the activity's handler. activity.contactsBean is written
 * from this thread, not the UI thread.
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
 * GZIP 通讯录解码线程
 */
class GzipContactsDecodeThread extends Thread {
    //接口返回数据
    final byte[] data;
    final CreateDiscussionGroupActivity activity;

    GzipContactsDecodeThread(CreateDiscussionGroupActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // The GZIPInputStream constructor reads the gzip header at once, so a payload that is
            // not gzip fails here and lands in the outer catch.
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            GZIPInputStream gzipStream = new GZIPInputStream(in);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] tempByte = new byte[1024];
            int len = 0;
            // Reads in 1024-byte chunks until read returns -1. The last chunk may be shorter, so
            // only len bytes are written each time.
            while ((len = gzipStream.read(tempByte, 0, tempByte.length)) != -1) {
                os.write(tempByte, 0, len);
            }
            //解压数据
            byte[] gzhipByte = os.toByteArray();
            os.close();
            gzipStream.close();
            // 解压数据内容
            String contactsStr = new String(gzhipByte);
            // contactsStr was decoded with the platform default charset, and parsing may return
            // null.
            activity.contactsBean = CreateDiscussionGroupActivity.parseContactsBean(contactsStr);
            if (activity.contactsBean == null) {
                // On a null parse, an empty bean is kept, nothing is stored and no message 8 is
                // sent.
                activity.contactsBean = new ContactsBean();
            } else {
                try {
                    // The bean carries the activity's userId when it replaces the stored contacts.
                    activity.contactsBean.setUserId(activity.userId);
                    int result = ContactsDao.getInstance(activity.mContext).replaceContactsBean(activity.contactsBean);
                    if (result != 1) {
                    }

                    // Message 8 is sent whatever replaceContactsBean returns, and when it throws
                    // SQLException.
                    Message msg = new Message();
                    msg.what = 8;
                    activity.handler.sendMessage(msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                    activity.handler.sendEmptyMessage(8);
                }
            }
        } catch (Exception e) {
            // Any decompress or parse failure is printed and ends the thread without a message.
            e.printStackTrace();
        }
    }
}
