package cn.teltaren.xxt.ui;

import java.util.TimerTask;

// Timer task that asks the handler for a refresh
class RefreshTimerTask extends TimerTask {
    final GuangdongHuDongMsgActivity activity;

    RefreshTimerTask(GuangdongHuDongMsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread. Message 5 is handled on the handler's own thread.
        activity.mainHandler.sendEmptyMessage(5);
    }
}
