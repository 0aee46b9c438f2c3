/*
 * Handles taps on a leave row's phone button. It acts only when the clicked view has id
 * phone_call_btn and is shown. In mode 2 it shows a toast asking the user to leave batch approval
 * first. Otherwise it opens a confirm dialog whose buttons are CallConfirmListener, which dials
 * the row's phone, and CallCancelListener.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;

class PhoneCallClickListener implements View.OnClickListener {
    final Ask4LeaveListBean leaveItem;
    final LeaveAdapter adapter;

    PhoneCallClickListener(LeaveAdapter adapter, Ask4LeaveListBean leaveItem) {
        this.adapter = adapter;
        this.leaveItem = leaveItem;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_call_btn){
        	if(v.isShown()){
        		if(2 == adapter.mode){
        			Toast.makeText(adapter.context, "请先退出批量审批状态", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		AlertDialog.Builder b = new AlertDialog.Builder(adapter.context);
        		b.setTitle("操作提示");
        		b.setMessage("是否拨打家长电话？");
        		b.setPositiveButton("确定", new CallConfirmListener(PhoneCallClickListener.this));
        		b.setNegativeButton("取消", new CallCancelListener(PhoneCallClickListener.this));
        		b.show();
        		return;
        	}
        }
    }
}
