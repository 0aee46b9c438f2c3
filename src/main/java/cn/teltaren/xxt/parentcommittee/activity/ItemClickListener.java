/*
 * Opens the screen that fits the clicked message's getMessageType. Type 14 opens the detail
 * activity with the message tid, 16 opens BrowserActivity on a URL built from ApiUrls.baseUrl, 17
 * and 13 go to the activity's openMealPage and openActivityPage, and 18 starts the list activity
 * by action. Type 15 and any type not listed do nothing.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * Item click listener for the CommunicationActivity message list, opening the page that fits the message type.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final CommunicationActivity activity;

    ItemClickListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is one less than the list position; for example, tapping list row 3
        // reads adapter item 2. A null item ends the click with no action.
        SendGroupsMsgBean message = this.activity.chatAdapter.getItem(position - 1);
        if (message != null) {
            int msgType = message.getMessageType();
            if (msgType == 14) {
                ActivityLauncher.startActivityWithStringExtra(this.activity, ActivityNames.DETAIL_ACTIVITY, "id", String.valueOf(message.getTid()));
            } else if (msgType != 15) {
                if (msgType == 16) {
                    Intent intent = new Intent(this.activity.context, BrowserActivity.class);
                    // The query carries the message tid as voteid plus the current role's area
                    // abbreviation, user id, user type and the current tag.
                    intent.putExtra("url", ApiUrls.baseUrl + "/site/vote/voteorlog?voteid=" + message.getTid() + "&CityId=" + BaseApplication.getCurrentRole().getAreaAbb() + "&UserId=" + BaseApplication.getCurrentRole().getUserId() + "&RoleType=" + BaseApplication.getCurrentRole().getUserType() + "&Session=" + BaseApplication.getCurrentTag());
                    intent.putExtra("title", "投票");
                    intent.putExtras(new Bundle());
                    this.activity.context.startActivity(intent);
                } else if (msgType == 17) {
                    this.activity.openMealPage(message);
                } else if (msgType == 18) {
                    ActivityLauncher.startActivityByAction(this.activity, ActivityNames.LIST_ACTIVITY);
                } else if (msgType == 13) {
                    this.activity.openActivityPage(message);
                }
            }
        }
    }
}
