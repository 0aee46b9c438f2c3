/*
 * Gunzips a compressed contacts payload when the task executes and parses it into the activity's
 * cachedBean. It then stores the bean for the current userId through ContactsDao and assembles the
 * contacts when that store does not return 1. Any exception before the store is printed and leaves
 * cachedBean as it was.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import com.task.NotifyTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

class FjDecodeContactsTask extends NotifyTask
{
  final ContactsActivityMsgnotifyFJ owner;
  final byte[] compressed;

  FjDecodeContactsTask(ContactsActivityMsgnotifyFJ activity, String threadName, byte[] compressed)
  {
    super(threadName);
    this.owner = activity;
    this.compressed = compressed;
  }

  @Override
  public void execute(Object obj)
  {
    try
    {
      // Unzip the gzip payload into a string
      GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(this.compressed));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true)
      {
        // Each pass reads up to 1024 bytes until read returns -1. Only i bytes are written, so a
        // short final read adds no leftover buffer bytes.
        int i = gzipIn.read(buffer, 0, buffer.length);
        if (i == -1)
          break;
        out.write(buffer, 0, i);
      }
      byte[] bytes = out.toByteArray();
      out.close();
      gzipIn.close();
      // new String(bytes) uses the platform default charset, which on Android is UTF-8.
      String json = new String(bytes);
      this.owner.cachedBean = ContactsActivityMsgnotifyFJ.parseContactsBean(json);
      // A null parse leaves an empty ContactsBean in cachedBean and assembles nothing.
      if (this.owner.cachedBean == null)
      {
        this.owner.cachedBean = new ContactsBean();
        return;
      }
      try
      {
        this.owner.cachedBean.setUserId(this.owner.userId);
        // Contacts are assembled when replaceContactsBean returns anything but 1, and also when it
        // throws SQLException, so a failed save still shows the parsed data.
        if (ContactsDao.getInstance(this.owner.context).replaceContactsBean(this.owner.cachedBean) != 1)
          this.owner.assembleContacts(this.owner.cachedBean);
        return;
      }
      catch (SQLException e)
      {
        e.printStackTrace();
        this.owner.assembleContacts(this.owner.cachedBean);
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
