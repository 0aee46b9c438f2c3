package cn.teltaren.xxt.parentcommittee.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.xxt.R;

/**
 * Handler for UI updates in the CommunicationActivity.
 */
class CommunicationHandler extends Handler {
    final CommunicationActivity activity;

    CommunicationHandler(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 2 appends pendingBean, 3 and 4 delegate, 5 appends loadedMessages, 6 ends the
        // refresh, 7 hides loading views, 8 scrolls.
        if (msg.what == 2) {
            if (this.activity.pendingBean != null) {
                int status = this.activity.pendingBean.getIsSending();
                this.activity.adapter.addItem(this.activity.pendingBean);
                this.activity.adapter.notifyDataSetChanged();
                // Resetting the adapter and selecting index count scrolls to the newest row.
                this.activity.listView.setAdapter(this.activity.adapter);
                int count = this.activity.adapter.getCount();
                if (count <= 0) {
                    this.activity.listView.setVisibility(8);
                }
                this.activity.listView.setSelection(count);
                // Any status other than 1 is reported as no network.
                if (status != 1) {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.toast_no_network), 1000).show();
                }
            }
        } else if (msg.what == 3) {
            this.activity.handlePending(this.activity.pendingBean);
        } else if (msg.what == 4) {
            this.activity.handlePendingUpdate(this.activity.pendingBean);
        } else if (msg.what == 5) {
            // A null or empty loadedMessages leaves the list and the dialog untouched.
            if (this.activity.loadedMessages != null && this.activity.loadedMessages.size() > 0) {
                this.activity.adapter.addItems(this.activity.loadedMessages);
                this.activity.listView.setAdapter(this.activity.adapter);
                this.activity.listView.setSelection(this.activity.adapter.getCount());
                if (this.activity.adapter.getCount() <= 0) {
                    this.activity.listView.setVisibility(8);
                    this.activity.refreshListView.setVisibility(8);
                }
                this.activity.closeDialog();
            }
        } else if (msg.what == 6) {
            this.activity.refreshListView.onRefreshComplete();
            this.activity.refreshDone = true;
        } else if (msg.what == 7) {
            this.activity.loadingView.setVisibility(8);
            this.activity.loadingHint.setVisibility(8);
        } else if (msg.what == 999) {
        } else if (msg.what == 8) {
            // The flag skips a message 8 that arrives while one is running. The 30 ms sleep blocks
            // this handler's thread.
            if (this.activity.scrolling) {
                return;
            }
            this.activity.scrolling = true;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.activity.listView.smoothScrollBy(this.activity.scrollOffset, 70);
            // Offset is cleared so a later message 8 without a new offset scrolls by 0.
            this.activity.scrollOffset = 0;
            this.activity.scrolling = false;
        }
        super.handleMessage(msg);
    }
}
