/*
 * Click handler for one BusynessPassItem row. It shows a confirmation dialog on
 * ParentFollowAdapter's activity. The positive button, ApproveConfirmListener, sends the item's id
 * to the adapter's handler. The negative button, CancelClickListener, does nothing. Both button
 * listeners get item and adapter through this object.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.BusynessPassItem;

class PassItemClickListener implements android.view.View.OnClickListener {

    final ParentFollowAdapter adapter;
    final BusynessPassItem item;

    PassItemClickListener(ParentFollowAdapter adapter, BusynessPassItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("\u64CD\u4F5C\u63D0\u793A");
        builder.setMessage("\u786E\u5B9A\u901A\u8FC7\u8BE5\u5BB6\u957F\u4FE1\u606F\u7684\u5BA1\u6838\uFF1F");
        builder.setPositiveButton("\u786E\u5B9A", new ApproveConfirmListener(this));
        builder.setNegativeButton("\u53D6\u6D88", new CancelClickListener(this));
        builder.show();
    }
}
