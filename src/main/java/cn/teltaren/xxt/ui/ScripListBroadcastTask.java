/*
 * Totals the unread counts of JXScripListActivity's entries and broadcasts the sum as the newMsg
 * extra through the broadcast manager. Each entry's "unRead" value is parsed as an integer and
 * added; null entries and empty values are skipped, and a non-numeric value throws
 * NumberFormatException out of run. The intent action depends on the package name, and a package
 * matching none of the five checked names gets an intent with no action.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.util.UIUtil;

import java.util.Map;

class ScripListBroadcastTask implements Runnable {

    final JXScripListActivity activity;

    ScripListBroadcastTask(JXScripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // With null entries the total stays 0, and the broadcast is still sent.
        int newMsg = 0;
        if (activity.entries != null) {
            for (Map<String, String> item : activity.entries) {
                if (item != null &&
                        !StringUtil.isEmpty(item.get("unRead")) &&
                        item.get("unRead") != null &&
                        !StringUtil.isEmpty(item.get("unRead")))
                    newMsg += Integer.parseInt(item.get("unRead"));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("newMsg", newMsg);
        if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
            intent.setAction("com.gd.new_msg");
        } else if (activity.pkName.equals("teltaren.xxt.gz")) {
            intent.setAction("com.gz.new_msg");
        } else if (activity.pkName.equals("com.kuaike.app")) {
            intent.setAction("com.jx.new_msg");
        } else if (activity.pkName.equals("cn.qtong.xxt.shandong")) {
            intent.setAction("com.sd.new_msg");
        } else if (activity.pkName.equals("cn.teltaren.xxt.hebei")) {
            intent.setAction("com.heb.new_msg");
        }
        UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
    }
}
