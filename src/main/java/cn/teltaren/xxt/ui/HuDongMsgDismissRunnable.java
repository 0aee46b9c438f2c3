/*
 * A Runnable whose only work is closing DialogUtil's shared progress dialog; the stored activity
 * is not read in run.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.util.DialogUtil;

class HuDongMsgDismissRunnable implements Runnable {
    final GuangdongHuDongMsgActivity activity;

    HuDongMsgDismissRunnable(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtil.closeProgressDialog();
    }
}
