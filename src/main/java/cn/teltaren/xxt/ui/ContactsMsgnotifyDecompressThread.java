/*
 * Background thread for ContactsActivityMsgnotify that turns a gzip-compressed JSON payload into
 * activity.contactsBean and stores it through ContactsDao. When the replace does not return 1, or
 * throws, it queues a ContactsMsgnotifyAssembleTask on TaskExecutor. It posts no handler message;
 * the queued task reads contactsBean from the activity when it runs.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;
import com.task.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

/**
 * 解压数据线程
 */
class ContactsMsgnotifyDecompressThread extends Thread {
    final ContactsActivityMsgnotify activity;
    final byte[] data;

    ContactsMsgnotifyDecompressThread(ContactsActivityMsgnotify act, byte[] data) {
        activity = act;
        this.data = data;
    }

    /**
     * Unzips and parses the payload into activity.contactsBean and saves it. A save result other
     * than 1, or a failed save, queues assembly; other failures are only logged.
     */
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
            // Reads in chunks of up to 1024 bytes until -1. The whole decompressed payload is held
            // in memory before it is parsed.
            while ((n = gzip.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, n);
            }

            byte[] contactsBytes = baos.toByteArray();
            baos.close();
            gzip.close();
            // 解析JSON生成bean
            String jsonText = new String(contactsBytes);
            activity.contactsBean = ContactsActivityMsgnotify.parseContactsBean(jsonText);
            // A null parse result leaves an empty bean and skips both the save and the assembly.
            if (activity.contactsBean == null) {
                activity.contactsBean = new ContactsBean();
                return;
            }
            // 将bean保存到数据库
            try {
                activity.contactsBean.setUserId(activity.userId);

                // 异步保存到数据库
                int replaceResult = ContactsDao.getInstance(activity.context).replaceContactsBean(activity.contactsBean);
                // A result of exactly 1 queues nothing. Any other value, or a SQLException below,
                // queues the same task named "assembleContactsTask".
                if (1 != replaceResult) {
                    ContactsMsgnotifyAssembleTask assembleTask = new ContactsMsgnotifyAssembleTask(this, "assembleContactsTask");
                    TaskExecutor.getInstance().submit(assembleTask);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                TaskExecutor.getInstance().submit(new ContactsMsgnotifyAssembleTask(this, "assembleContactsTask"));
            }
        } catch (Exception e) {
            // Failures before the save, such as invalid gzip data or a parse exception, are only
            // printed. In that case contactsBean keeps whatever value it had before.
            e.printStackTrace();
        }
    }
}
