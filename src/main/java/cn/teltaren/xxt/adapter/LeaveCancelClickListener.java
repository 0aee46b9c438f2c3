/*
 * Forwards a click on a leave row's cancel button to the adapter's cancelLeave, using the position
 * captured when the row was bound.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class LeaveCancelClickListener implements View.OnClickListener {
    final LeaveListAdapter adapter;
    final int position;

    LeaveCancelClickListener(LeaveListAdapter leaveListAdapter, int position) {
        this.adapter = leaveListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.cancelLeave(position);
    }
}
