/*
 * Makes GzCreateTopicActivity's send button clickable again; it does nothing else when run.
 */
package cn.teltaren.xxt.ui;

class EnableClickRunnable implements Runnable {
    final GzCreateTopicActivity activity;

    EnableClickRunnable(GzCreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendButton.setClickable(true);
    }
}
