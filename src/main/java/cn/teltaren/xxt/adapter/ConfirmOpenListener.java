/*
 * Positive button handler of the group confirmation dialog. It shows a progress dialog, then asks
 * AppApi to open the group's business code, passing the stored position value and the adapter as
 * callback; the adapter's onGetResult closes the progress dialog.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.api.cp.AppApi;

class ConfirmOpenListener implements DialogInterface.OnClickListener {
    final BusinessExpandableAdapter owner;
    final BusinessAllList group;
    final int position;

    ConfirmOpenListener(BusinessExpandableAdapter businessExpandableAdapter, int i, BusinessAllList businessAllList) {
        this.owner = businessExpandableAdapter;
		position = i;
		group = businessAllList;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        DialogUtil.showProgressDialog(this.owner.context, "正在加载中...");
        AppApi.getInstance().setFamilyBusinessOpen(owner.context, this.position, String.valueOf(this.group.getBusinessBean().getBusinessCode()), 1, this.owner);
    }
}
