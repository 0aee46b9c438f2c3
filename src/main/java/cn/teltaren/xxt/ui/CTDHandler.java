/*
 * Handles two message codes for CTDActivity. Code 1 closes the progress dialog, clears sending,
 * shows a toast and finishes the activity. Code 2 pushes the activity's contacts into its adapter
 * and reattaches that adapter to the list view.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.xxt.bean.BaseResponse;

/**
 * 电话会议
 */
class CTDHandler extends Handler {
    CTDActivity a;
    CTDHandler(CTDActivity a) {
        this.a=a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            a.progressDialog.dismiss();
            a.sending = false;
            BaseResponse response = (BaseResponse) msg.obj;
            Toast toast = Toast.makeText(a.context, "正电话会议创建成功，请留意稍后电话!发送", Toast.LENGTH_LONG);
            toast.show();
            a.finish();
        } else if (msg.what == 2) {
            a.adapter.setContacts(a.contacts);
            a.adapter.notifyDataSetChanged();
            a.adapter.getCount();
            a.listView.setAdapter(a.adapter);
        }
    }
}
