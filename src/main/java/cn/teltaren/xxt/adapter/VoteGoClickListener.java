/*
 * Opens a vote's voting page in the in-app browser from the go button. The vote is marked read
 * first, even when the click is then rejected by the package-specific role check or by a missing
 * role. The launched URL is the vote URL plus CityId, UserId, RoleType and Session parameters from
 * the current role and the application tag.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.RoleAccessChecker;

class VoteGoClickListener implements View.OnClickListener {
    final VoteListAdapter owner;
    final String id;
    final String url;
    final String title;

    VoteGoClickListener(VoteListAdapter owner, String id, String url, String title) {
        this.owner = owner;
        this.id = id;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Activity activity = owner.activity;
        // Runs before both checks below, so a rejected click still leaves the vote marked read.
        owner.db.markTidRead(16, id);

        // The role access check applies only in the cn.teltaren.xxt.guangdong package. Elsewhere only
        // the null-role check gates the click.
        if ("cn.teltaren.xxt.guangdong".equals(activity.getPackageName())
                && !RoleAccessChecker.checkRoleAccessNarrow(activity,
                BaseApplication.getCurrentRole())) {
            return;
        }

        Role currentRole = BaseApplication.getCurrentRole();
        if (currentRole == null) {
            return;
        }

        Intent intent = new Intent(activity, BrowserActivity.class);
        // A "?" anywhere in the URL makes "&" the separator; otherwise "?" starts the query, e.g.
        // a URL with no "?" becomes "…?CityId=…&UserId=…".
        intent.putExtra("url", url + (url.indexOf("?") > -1 ? "&" : "?")
                        + "CityId=" + currentRole.getAreaAbb()
                        + "&UserId=" + currentRole.getUserId()
                        + "&RoleType=" + currentRole.getUserType()
                        + "&Session=" + BaseApplication.getCurrentTag()
        );
        intent.putExtra("title", title);
        // An empty Bundle merges no extras, leaving url and title unchanged.
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
    }
}
