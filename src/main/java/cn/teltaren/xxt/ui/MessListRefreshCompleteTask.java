/*
 * Delayed task that ends the message list's refresh animation; MessListRefreshListener posts it
 * when there is nothing more to load.
 */
package cn.teltaren.xxt.ui;

class MessListRefreshCompleteTask implements Runnable {
    final MessListRefreshListener owner;

    MessListRefreshCompleteTask(MessListRefreshListener refreshListener) {
        owner = refreshListener;
    }

    public void run() {
        owner.activity.listView.onRefreshComplete();
    }
}
