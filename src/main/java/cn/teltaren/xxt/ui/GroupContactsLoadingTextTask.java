/*
 * Self-repeating task that changes the update banner text every three seconds while the activity
 * is updating. It picks one of four messages from updateStatus and stops reposting once updating
 * is false.
 */
package cn.teltaren.xxt.ui;

class GroupContactsLoadingTextTask implements Runnable {
    final GroupContactsActivity activity;

    GroupContactsLoadingTextTask(GroupContactsActivity activity) { this.activity = activity; }

    public void run() {
        if (activity.updating) {
            if (activity.updateStatus == 0) {
                activity.updateTitle1.setText("正在专心致志地为您更新通讯录");
            } else if (activity.updateStatus == 1) {
                activity.updateTitle1.setText("正在埋头苦干为您更新通讯录");
            } else if (activity.updateStatus == 2) {
                activity.updateTitle1.setText("正在拼尽全力为您更新通讯录");
            } else if (activity.updateStatus >= 3) {
                // From the fourth run on, updateStatus is 3 or more, so this last message repeats
                // and the text no longer changes.
                activity.updateTitle1.setText("正在歇斯底里地为您更新通讯录");
            }
            activity.updateStatus++;
            GroupContactsActivity.handler.postDelayed(this, 3000L);
        }
    }
}
