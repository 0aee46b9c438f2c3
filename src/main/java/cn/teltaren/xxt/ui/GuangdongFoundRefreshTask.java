package cn.teltaren.xxt.ui;

class GuangdongFoundRefreshTask implements Runnable {
    final GuangdongFoundActivity activity;

    GuangdongFoundRefreshTask(GuangdongFoundActivity activity) { this.activity = activity; }

    /**
     * Lets the screen's refresh (refreshRunnable) be posted as a task of its own.
     */
    public void run() {
        activity.refreshRunnable.run();
    }
}
