/*
 * Opens a vote's result page in the in-app browser after marking the vote read. The click does
 * nothing when there is no current role. Otherwise the page URL gets CityId, UserId, RoleType and
 * Session query parameters taken from the role and application state.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;

class VoteCheckClickListener implements View.OnClickListener {
    final VoteListAdapter owner;
    final String id;
    final String url;
    final String title;

    VoteCheckClickListener(VoteListAdapter owner, String id, String url, String title) {
        this.owner = owner;
        this.id = id;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Role currentRole = BaseApplication.getCurrentRole();
        if (currentRole == null) {
            return;
        }

        // Marks this vote read before opening it, and only once a role exists.
        owner.db.markTidRead(16, id);

        Intent intent = new Intent(owner.activity, BrowserActivity.class);
        // A URL that already contains "?", e.g. one ending in "?a=1", gets "&CityId=…" appended; a
        // URL with no "?" gets "?CityId=…".
        intent.putExtra("url", url + (url.indexOf("?") > -1 ? "&" : "?")
                        + "CityId=" + currentRole.getAreaAbb()
                        + "&UserId=" + currentRole.getUserId()
                        + "&RoleType=" + currentRole.getUserType()
                        + "&Session=" + BaseApplication.getCurrentTag()
        );
        intent.putExtra("title", title);
        // putExtras with an empty Bundle adds no extras, so the url and title set above stay as
        // they are.
        intent.putExtras(new Bundle());
        owner.activity.startActivity(intent);
    }
}
