/*
 * Reloads JXScripListActivity's entries after a message change: it clears the list, refills it
 * with loadEntries, then sends messages 1 and 2 to the activity's handler in that order.
 */
package cn.teltaren.xxt.ui;

class MessageChangeTask implements Runnable {

    final JXScripListActivity.MessageChangeReceiver receiver;

    MessageChangeTask(JXScripListActivity.MessageChangeReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public void run() {
        receiver.activity.entries.clear();
        receiver.activity.loadEntries();
        receiver.activity.handler.sendEmptyMessage(1);
        receiver.activity.handler.sendEmptyMessage(2);
    }
}
