package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.xxt.util.UIUtil;

import java.util.Iterator;
import java.util.Map;

class NewMsgBroadcastRunnable implements Runnable {
  final /* synthetic */ JXHuDongMsgActivity activity;

NewMsgBroadcastRunnable(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}

    public void run() {
        int msgCount = 0;
        if(this.activity.msgItems!=null) {
          Iterator itms = this.activity.msgItems.iterator();
          while (itms.hasNext()) {
            Map mm = (Map) itms.next();
            if (mm != null && mm.get("unRead") != null) {
              msgCount = msgCount + Integer.parseInt((String) mm.get("unRead"));
            }
          }
        }
        Intent intent = new Intent();
        intent.putExtra("newMsg", msgCount);
        if(this.activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
          intent.setAction("com.gd.new_msg");
        }
        else if(this.activity.pkName.equals("teltaren.xxt.gz")) {
          intent.setAction("com.gz.new_msg");
        }
        else if(this.activity.pkName.equals("com.kuaike.app")) {
          intent.setAction("com.jx.new_msg");
        }
        else if(this.activity.pkName.equals("cn.qtong.xxt.shandong")) {
          intent.setAction("com.sd.new_msg");
        }
        else if(this.activity.pkName.equals("cn.teltaren.xxt.hebei")) {
          intent.setAction("com.sd.new_msg");
        }
        UIUtil.getBroadcastManager(this.activity.context.getApplicationContext()).sendBroadcast(intent);
      }
}
