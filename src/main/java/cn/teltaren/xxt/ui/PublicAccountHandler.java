/*
 * Applies loaded data to the public account page on the main thread: message 1 binds the type
 * list, and message 2 binds the details list and switches between the list and the no-data text.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.PublicAccountAdapter;
import cn.teltaren.xxt.adapter.PublicCountTypeAdapter;

/**
 * 公共消息小页面Handler
 */
class PublicAccountHandler extends Handler {
    final PublicAccountActivity activity;

    PublicAccountHandler(PublicAccountActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A new adapter is built over the activity's current typeList each time, so the list must
        // be filled before message 1 is sent.
        if (msg.what == 1) {
            DialogUtil.closeProgressDialog();
            activity.typeAdapter = new PublicCountTypeAdapter(activity.context,
                    activity.typeList);
            activity.typeListView.setAdapter(activity.typeAdapter);
            activity.typeAdapter.notifyDataSetChanged();
        } else if (msg.what == 2) {
            DialogUtil.closeProgressDialog();
            activity.detailsAdapter = new PublicAccountAdapter(activity.context,
                    activity.detailsList);
            activity.detailsListView.setAdapter(activity.detailsAdapter);
            activity.detailsAdapter.notifyDataSetChanged();
            // A null or empty detailsList shows the no-data text and hides the list.
            if (activity.detailsList != null && activity.detailsList.size() > 0) {
                // The list is only re-shown when it is GONE; in that case the no-data text is
                // hidden at the same time.
                if (activity.detailsListView.getVisibility() == View.GONE) {
                    activity.noDataText.setVisibility(View.GONE);
                    activity.detailsListView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.noDataText.setVisibility(View.VISIBLE);
                activity.detailsListView.setVisibility(View.GONE);
            }
        }
    }
}
