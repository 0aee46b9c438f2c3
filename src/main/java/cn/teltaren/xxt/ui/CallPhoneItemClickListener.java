/*
 * Turns a tap on a call-record row into a dial request: the row's record becomes a single call
 * entry, a progress dialog that cannot be cancelled is shown, and the entry is uploaded through
 * ContactsRequestApi with the current role's phone number and the activity.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.CallRecordAdapter;
import cn.teltaren.xxt.bean.CTDCallBean;
import cn.teltaren.xxt.bean.CTDContactRecordBean;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

import java.util.ArrayList;

class CallPhoneItemClickListener implements AdapterView.OnItemClickListener {
    final CallPhoneActivity activity;

    CallPhoneItemClickListener(CallPhoneActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's tag must be a CallRecordAdapter.RecordViewHolder, since the cast throws
        // otherwise.
        CTDContactRecordBean record = ((CallRecordAdapter.RecordViewHolder) view.getTag()).getRecord();
        ArrayList<CTDCallBean> lists = new ArrayList<>();
        CTDCallBean call = new CTDCallBean();
        call.setContactId(0L);
        call.setContactName(record.getName());
        call.setContactType(1);
        call.setPhone(record.getPhone());
        lists.add(call);
        // The dialog is shown first so that setDialogCancelable on the next line applies to it.
        DialogUtil.showProgressDialog(this.activity.context, "正在拨号中！请等待");
        DialogUtil.setDialogCancelable(false);
        ContactsRequestApi.getInstance().uploadCallRecords(this.activity.context, lists, BaseApplication.getCurrentRole().getPhone(), this.activity);
    }
}
