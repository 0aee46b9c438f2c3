/*
 * Posted by ScripListHandler for message 3; running it sends message 1 to the activity's handler.
 */
package cn.teltaren.xxt.ui;

class ScripListPostTask implements Runnable {

    final ScripListHandler handler;

    ScripListPostTask(ScripListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.handler.sendEmptyMessage(1);
    }
}
