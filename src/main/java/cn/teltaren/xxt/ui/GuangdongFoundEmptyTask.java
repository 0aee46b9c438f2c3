/*
 * Runnable holding a GuangdongFoundActivity; its run method has an empty body.
 */
package cn.teltaren.xxt.ui;

class GuangdongFoundEmptyTask implements Runnable {
    final GuangdongFoundActivity activity;

    GuangdongFoundEmptyTask(GuangdongFoundActivity activity) { this.activity = activity; }

    public void run() {
    }
}
