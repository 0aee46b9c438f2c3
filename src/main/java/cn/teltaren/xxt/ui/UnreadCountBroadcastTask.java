/*
 * Adds up the unRead counts of all homeItems rows and broadcasts the total as the "newMsg" extra,
 * with an action chosen by the package name.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.util.UIUtil;

import java.util.Iterator;
import java.util.Map;

class UnreadCountBroadcastTask implements Runnable {
	final ZJMainHuDongMsgActivity activity;

	UnreadCountBroadcastTask(ZJMainHuDongMsgActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
	    int newMsgCount = 0;
        Iterator<Map<String, String>> iterator = activity.homeItems.iterator();
        do
        {
          if (!iterator.hasNext())
            break;
          Map<String, String> map = iterator.next();
          // Null rows and empty or missing counts are skipped; a count that is not a number throws
          // NumberFormatException, and then nothing is broadcast.
          if ((map != null) && !StringUtil.isEmpty(map.get("unRead")) && map.get("unRead") != null
              && !StringUtil.isEmpty(map.get("unRead")))
            newMsgCount += Integer.parseInt(map.get("unRead"));
        } while (true);
        Intent newNewMsgCountIntent = new Intent();
        newNewMsgCountIntent.putExtra("newMsg", newMsgCount);
        // For any other package, the intent is sent with no action set.
        if (activity.pkName.equals("cn.teltaren.xxt.guangdong"))
          newNewMsgCountIntent.setAction("com.gd.new_msg");
        else if (activity.pkName.equals("teltaren.xxt.gz"))
          newNewMsgCountIntent.setAction("com.gz.new_msg");
        UIUtil.getBroadcastManager(activity.appContext.getApplicationContext()).sendBroadcast(newNewMsgCountIntent);
	}
}
