/*
 * Click handler that cancels the leave at a fixed position and drops clicks that come within 1000
 * ms of the last accepted one. The timestamp lives in the owner's requestId field, so every such
 * listener of one adapter shares a single window.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class DebouncedClickListener implements View.OnClickListener {
    final TeacherAskLeaveAdapter owner;
    final int position;

    DebouncedClickListener(TeacherAskLeaveAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // E.g. with the last accepted click at 5000 ms, a click at 5800 is dropped and one at 6001
        // goes through.
        if (currentTimeMillis - owner.requestId > 1000) {
            owner.requestId = System.currentTimeMillis();
            owner.cancelLeave(position);
        }
    }
}
