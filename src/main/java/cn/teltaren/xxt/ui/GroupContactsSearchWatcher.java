/*
 * Reacts to edits in the search box. It either queues the activity's delayedRunnable on the shared
 * handler or, while contacts are still loading, shows a toast asking the user to wait.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class GroupContactsSearchWatcher implements TextWatcher {
    final GroupContactsActivity activity;

    GroupContactsSearchWatcher(GroupContactsActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // Five packages block searching while shouldReload is 0; this list includes
        // "cn.teltaren.xxt".
        if (activity.shouldReload == 0 && (activity.pkName.equals("cn.teltaren.xxt") || activity.pkName.equals("com.kuaike.app") ||
                activity.pkName.equals("cn.teltaren.xxt.android.teacher") || activity.pkName.equals("cn.teltaren.xxt.zhejiang") ||
                activity.pkName.equals("teltaren.xxt.gz"))) {
            Toast.makeText(activity.context, "正在加载通讯录，请稍后！", Toast.LENGTH_LONG).show();
        }
        else {
            // Removing pending callbacks first leaves at most one queued run, so fast typing does
            // not stack up searches.
            GroupContactsActivity.handler.removeCallbacks(activity.delayedRunnable);
            GroupContactsActivity.handler.post(activity.delayedRunnable);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
