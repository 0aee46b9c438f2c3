/*
 * Positive button handler of the single-business confirmation dialog. It passes the stored
 * business code to the adapter's private requestOpenBusiness through the static helper.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class PositiveOpenListener implements DialogInterface.OnClickListener {
    final BusinessExpandableAdapter owner;
    final String businessCode;

    PositiveOpenListener(BusinessExpandableAdapter businessExpandableAdapter, String str) {
        this.owner = businessExpandableAdapter;
		businessCode = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        BusinessExpandableAdapter.accessRequestOpenBusiness(owner, this.businessCode);
    }
}
