/*
 * Opens a tapped public-account message in BrowserActivity, passing its url, title, group id and
 * the whole ChatMessage, with type set to 2.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ChatMessage;

class MessListItemClickListener implements AdapterView.OnItemClickListener {
    final PublicAccountMessListActivity activity;

    MessListItemClickListener(PublicAccountMessListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i;
        // Row positions are one ahead of the messages list, so position 1 maps to index 0;
        // position 0 would ask for index -1 and throw.
        ChatMessage chatMsg = activity.messages
                .get(position - 1);
        i = new Intent(activity.context, BrowserActivity.class);
        i.putExtra("url", chatMsg.getUrl());
        i.putExtra("type", 2);
        i.putExtra("title", chatMsg.getTitle());
        // NEW_TASK lets the intent start from activity.context even when that context is not an
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("id", chatMsg.getGroupId());
        i.putExtra("chatMsg", chatMsg);
        activity.startActivity(i);
    }
}
