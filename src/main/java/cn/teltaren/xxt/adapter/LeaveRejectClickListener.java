/*
 * Handles a tap on a leave row's reject control. It posts a REJECT LeaveEvent with the row's name,
 * id and list position on the default EventBus, with no mode check and no confirmation dialog.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.event.leave.LeaveEvent;
import cn.teltaren.xxt.event.leave.LeaveEventConstants;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;

import de.greenrobot.event.EventBus;

class LeaveRejectClickListener implements View.OnClickListener {
    final Ask4LeaveListBean leaveItem;
    final LeaveAdapter adapter;
    final int position;

    LeaveRejectClickListener(LeaveAdapter adapter, Ask4LeaveListBean leaveItem, int pos) {
        this.adapter = adapter;
        this.leaveItem = leaveItem;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
    	EventBus.getDefault().post(new LeaveEvent(LeaveEventConstants.LeaveAction.REJECT,leaveItem.getName(),leaveItem.getId(),position));
    }
}
