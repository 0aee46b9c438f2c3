package cn.teltaren.xxt.ui;

// Clears and reloads the messages, then notifies the handler
class ClearAndReloadRunnable implements Runnable {
    final GuangdongHuDongMsgActivity activity;

    ClearAndReloadRunnable(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void run() {
        // The handler gets message 1 only after the list is cleared and reloadMessages has
        // returned.
        activity.messageList.clear();
        activity.reloadMessages();
        activity.mainHandler.sendEmptyMessage(1);
    }
}
