package cn.teltaren.xxt.ui;

class GuangdongFoundRefreshTask implements Runnable {
    final GuangdongFoundActivity activity;

    GuangdongFoundRefreshTask(GuangdongFoundActivity activity) { this.activity = activity; }

    /**
     * Lets refresh() be posted as a Runnable.
     */
    public void run() {
        activity.refresh();
    }
}
