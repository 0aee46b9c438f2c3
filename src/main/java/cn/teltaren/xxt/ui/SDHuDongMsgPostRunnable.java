package cn.teltaren.xxt.ui;

/**
 * Sends message 1 through the activity's handler, one queue turn after message 3 was handled.
 */
class SDHuDongMsgPostRunnable implements Runnable {
    final SDHuDongMsgHandler handler;

    SDHuDongMsgPostRunnable(SDHuDongMsgHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.handler.sendEmptyMessage(1);
    }
}
