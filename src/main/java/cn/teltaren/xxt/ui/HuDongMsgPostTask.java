/*
 * Posted by HuDongMsgHandler2 for message 3; running it sends message 1 to the activity's
 * uiHandler.
 */
package cn.teltaren.xxt.ui;

class HuDongMsgPostTask implements Runnable {

    final HuDongMsgHandler2 handler;

    HuDongMsgPostTask(HuDongMsgHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.uiHandler.sendEmptyMessage(1);
    }
}
