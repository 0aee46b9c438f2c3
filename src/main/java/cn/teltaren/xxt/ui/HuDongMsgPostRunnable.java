/*
 * A Runnable that sends message 1 to the activity's main handler through the handler's activity
 * field, which triggers a list refresh.
 */
package cn.teltaren.xxt.ui;

class HuDongMsgPostRunnable implements Runnable {
    final HuDongMsgMessageHandler handler;

    HuDongMsgPostRunnable(HuDongMsgMessageHandler huDongMsgMessageHandler) {
        this.handler = huDongMsgMessageHandler;
    }

    @Override
    public void run() {
        this.handler.activity.mainHandler.sendEmptyMessage(1);
    }
}
