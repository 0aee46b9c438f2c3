/*
 * Background thread that gunzips a contacts payload, parses the JSON into
 * ContactsActivity.pendingBean and replaces the stored contacts through ContactsDao. It reports to
 * the activity's handler with code 8 when the replace call returns anything other than 1, and with
 * code 9 when any step throws. A null parse result leaves an empty bean and sends no message, and
 * a return value of 1 also sends nothing.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

/**
 * 解压通讯录数据的线程
 */
class ContactsDecompressThread extends Thread {
    final ContactsActivity activity;
    final byte[] data;

    ContactsDecompressThread(ContactsActivity act, byte[] data) {
        activity = act;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // 创建一个指定字节数组为数据源的 ByteArrayInputStream。 缓冲区充当“管道”，关联字节的输入流和输出流。
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // 创建一个 GZIPInputStream 来读取压缩的数据
            GZIPInputStream gzip = new GZIPInputStream(bais);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies the data in chunks of up to 1024 bytes until read returns -1 at the end of
            // the stream. If the input is not gzip data, the GZIPInputStream constructor throws
            // and control goes to the outer catch with code 9.
            while ((n = gzip.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, n);
            }

            byte[] contactsBytes = baos.toByteArray();
            baos.close();
            gzip.close();

            // 解析JSON生成bean
            String jsonText = new String(contactsBytes);

            activity.pendingBean = ContactsActivity.parseContactsJson(jsonText);

            if (activity.pendingBean == null) {
                activity.pendingBean = new ContactsBean();
                return;
            }

            try {
                activity.pendingBean.setUserId(activity.userId);

                // 异步保存到数据库
                int replaceResult = ContactsDao.getInstance(activity.context).replaceContactsBean(activity.pendingBean);

                // currentPage is set to 1 as soon as the replace call returns, before its result
                // is checked.
                AppGlobals.currentPage = 1;

                // Only a result of exactly 1 ends the thread quietly. Any other count posts code
                // 8, which either closes the screen or applies the bean's extras.
                if (1 != replaceResult) {
                    Message m = new Message();
                    m.what = 8;
                    activity.handler.sendMessage(m);
                    return;
                }

            } catch (SQLException e) {
                Message m = new Message();
                m.what = 9;
                activity.handler.sendMessage(m);
                e.printStackTrace();
            }

        } catch (Exception e) {
            // A failure while decompressing or parsing, or any other exception, is reported as
            // code 9. The handler turns code 9 into an error broadcast and a toast.
            Message m = new Message();
            m.what = 9;
            activity.handler.sendMessage(m);
            e.printStackTrace();
        }
    }
}
