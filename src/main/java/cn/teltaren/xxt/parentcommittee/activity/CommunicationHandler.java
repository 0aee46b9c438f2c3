/*
 * Turns integer codes posted by callbacks and listeners into updates of the
 * CommunicationActivity's chat list, refresh view and empty views. It reads shared activity fields
 * (pendingBean, msgList, scrollOffset, isHandled), so the poster must set these before it sends
 * the code.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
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
        // Codes: 2 appends pendingBean, 3 and 4 delegate, 5 appends msgList, 6 ends the
        // refresh, 7 hides loading views, 8 scrolls.
        if (msg.what == 2) {
            // If pendingBean is null, code 2 changes nothing.
            if (this.activity.pendingBean != null) {
                int status = this.activity.pendingBean.getIsSending();
                this.activity.chatAdapter.add(this.activity.pendingBean);
                this.activity.chatAdapter.notifyDataSetChanged();
                // After the item is added, the adapter is set again and the list selects the
                // position equal to the new item count, which brings the newest entry into view.
                this.activity.chatListView.setAdapter(this.activity.chatAdapter);
                int count = this.activity.chatAdapter.getCount();
                if (count <= 0) {
                    this.activity.chatListView.setVisibility(View.GONE);
                }
                this.activity.chatListView.setSelection(count);
                // Any sending state other than 1, such as the 0 that failure paths set, triggers
                // the no-network toast after the item is shown.
                if (status != 1) {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.toast_no_network), 1000).show();
                }
            }
        } else if (msg.what == 3) {
            // Codes 3 and 4 both send whatever pendingBean holds when the message is handled, not
            // when it was posted.
            this.activity.sendPrivateIm(this.activity.pendingBean);
        } else if (msg.what == 4) {
            this.activity.sendGroupIm(this.activity.pendingBean);
        } else if (msg.what == 5) {
            // A null or empty msgList leaves the list and the dialog untouched.
            if (this.activity.msgList != null && this.activity.msgList.size() > 0) {
                this.activity.chatAdapter.addAll(this.activity.msgList);
                this.activity.chatListView.setAdapter(this.activity.chatAdapter);
                this.activity.chatListView.setSelection(this.activity.chatAdapter.getCount());
                if (this.activity.chatAdapter.getCount() <= 0) {
                    this.activity.chatListView.setVisibility(View.GONE);
                    this.activity.refreshListView.setVisibility(View.GONE);
                }
                this.activity.closeDialog();
            }
        } else if (msg.what == 6) {
            this.activity.refreshListView.onRefreshComplete();
            this.activity.isLoadComplete = true;
        } else if (msg.what == 7) {
            this.activity.singleMsgEmptyView.setVisibility(View.GONE);
            this.activity.filterEmptyLayout.setVisibility(View.GONE);
        } else if (msg.what == 999) {
        } else if (msg.what == 8) {
            // isHandled is set on entry and cleared on exit, so a code-8 message seen while it is
            // true is dropped.
            if (this.activity.isHandled) {
                return;
            }
            this.activity.isHandled = true;
            try {
                // The 30 ms sleep blocks this handler's thread before the scroll starts.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Scrolls by scrollOffset pixels over 70 ms, then resets the offset to 0, so a later
            // code 8 with no new offset scrolls nothing.
            this.activity.chatListView.smoothScrollBy(this.activity.scrollOffset, 70);
            this.activity.scrollOffset = 0;
            this.activity.isHandled = false;
        }
        super.handleMessage(msg);
    }
}
