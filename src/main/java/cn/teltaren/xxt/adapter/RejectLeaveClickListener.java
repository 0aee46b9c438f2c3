/*
 * Handles a tap on a leave row's reject control. In mode 0 it records the row as the adapter's
 * current leave, then opens a confirmation dialog with code 2. In any other mode it posts a REJECT
 * LeaveEvent with the row's name, id and list position on the default EventBus.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.event.leave.LeaveEvent;
import cn.teltaren.xxt.event.leave.LeaveEventConstants;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;

import de.greenrobot.event.EventBus;

class RejectLeaveClickListener implements View.OnClickListener {
    final Ask4LeaveListBean leaveItem;
    final LeaveAdapter adapter;
    final int position;

    RejectLeaveClickListener(LeaveAdapter adapter, Ask4LeaveListBean leaveItem, int pos) {
        this.adapter = adapter;
        this.leaveItem = leaveItem;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode == 0) {
            adapter.currentLeave = leaveItem;
            adapter.showConfirmDialog("拒绝该学生请假", 2);
        } else {
        	EventBus.getDefault().post(new LeaveEvent(LeaveEventConstants.LeaveAction.REJECT,leaveItem.getName(),leaveItem.getId(),position));
        }
    }
}
