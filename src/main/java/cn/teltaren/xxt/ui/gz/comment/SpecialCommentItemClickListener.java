/*
 * Handles a tap on a row of the special topic's comment list. If a current role exists and its
 * user id is not 112, it bundles the tapped comment with the topic id and the static topicType and
 * opens GZCommentsDetailsActivity for a result; otherwise it opens the login activity.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.gz.topic.GZCommentsDetailsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.io.Serializable;

class SpecialCommentItemClickListener implements OnItemClickListener {
	final SpecialCommentFragment fragment;

	SpecialCommentItemClickListener(SpecialCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Role role = BaseApplication.getCurrentRole();
		if (role != null && role.getUserId() != 112) {
			// 跳转到评论详情页
			Bundle bundle = new Bundle();
			// The adapter index is the list position minus one, so tapping position 1 sends
			// adapter item 0. The item is cast to Serializable so it fits the Bundle.
			bundle.putSerializable("comment",
					(Serializable) fragment.adapter.getItem(position - 1));
			bundle.putInt("topicId", fragment.topic.getId());
			bundle.putInt("circleId", SpecialCommentFragment.topicType);
			// Both topicId and topicCircleId are filled from topic.getId() here.
			bundle.putInt("topicCircleId", fragment.topic.getId());
			Intent intent = new Intent(fragment.getActivity(),
					GZCommentsDetailsActivity.class);
			intent.putExtras(bundle);
			fragment.startActivityForResult(intent,
					SpecialCommentFragment.requestCode);
		} else {
			ActivityLauncher.startActivityByAction(fragment.getActivity(),
					ActivityNames.loginActivity);
		}
	}
}
