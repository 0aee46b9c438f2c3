/*
 * Opens the detail screen for a tapped comment and waits for a result under requestCodeComment; a
 * user with no role or with user id 112 is sent to the login screen instead.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.gz.topic.GZCommentsDetailsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class CommentItemClickListener2 implements AdapterView.OnItemClickListener {

	final ExportDetailActivity activity;

    CommentItemClickListener2(ExportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Role role = BaseApplication.getCurrentRole();
		// Adapter index is list position minus two, so list position 2 maps to adapter item 0.
		CampusNewsComment bean = activity.commentAdapter.getItem(position - 2);
		// Null items and items whose id is -99999 do nothing when tapped.
		if (bean != null && bean.getId() != -99999) {
			if (role == null || role.getUserId() == 112) {
				ActivityLauncher.startActivityByAction(activity,
						ActivityNames.loginActivity);
			} else {
				Bundle b = new Bundle();
				b.putSerializable("comment", bean);
				// The topic id is sent twice, under both topicId and topicCircleId.
				b.putInt("topicId", activity.newsBean.getId());
				b.putInt("circleId", ExportDetailActivity.circleId);
				b.putInt("topicCircleId", activity.newsBean.getId());
				Intent intent = new Intent(activity,
						GZCommentsDetailsActivity.class);
				intent.putExtras(b);
				activity.startActivityForResult(intent,
                        ExportDetailActivity.requestCodeComment);
			}
		}
	}
}
