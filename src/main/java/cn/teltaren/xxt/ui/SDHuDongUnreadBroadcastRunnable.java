package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.xxt.util.UIUtil;

import java.util.Map;

/** Runnable to calculate unread count and broadcast */
class SDHuDongUnreadBroadcastRunnable implements Runnable {
    final SDHuDongMsgActivity activity;

    SDHuDongUnreadBroadcastRunnable(SDHuDongMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Sums the "unRead" values of all message items and broadcasts the total under an action
     * chosen by package name.
     */
    @Override
    public void run() {
        int newMsg = 0;
        if (activity.msgItems != null) {
            for (Map<String, String> map : activity.msgItems) {
                if (map != null && map.get("unRead") != null) {
                    // Values must be decimal strings; a non-numeric one throws and no broadcast is
                    // sent. Example: "2" and "5" give newMsg 7.
                    newMsg += Integer.parseInt(map.get("unRead"));
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("newMsg", newMsg);
        // An unlisted package leaves the intent without an action. The hebei package uses the same
        // action as shandong.
        if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
            intent.setAction("com.gd.new_msg");
        } else if (activity.pkName.equals("teltaren.xxt.gz")) {
            intent.setAction("com.gz.new_msg");
        } else if (activity.pkName.equals("com.kuaike.app")) {
            intent.setAction("com.jx.new_msg");
        } else if (activity.pkName.equals("cn.qtong.xxt.shandong")) {
            intent.setAction("com.sd.new_msg");
        } else if (activity.pkName.equals("cn.teltaren.xxt.hebei")) {
            intent.setAction("com.sd.new_msg");
        }
        UIUtil.getBroadcastManager(activity.context.getApplicationContext())
                .sendBroadcast(intent);
    }
}
