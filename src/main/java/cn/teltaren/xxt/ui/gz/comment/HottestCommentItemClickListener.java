/*
 * Handles taps on the hottest-comment list. With no current role, or a role whose user id is 112,
 * it opens the login screen. Otherwise it packs the tapped comment and topic ids into a Bundle and
 * starts the comment detail screen for a result.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.gz.topic.GZCommentsDetailsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.io.Serializable;

class HottestCommentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SpecialHottestCommentFragment fragment;

	HottestCommentItemClickListener(SpecialHottestCommentFragment frag) {
		super();
		fragment = frag;
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Role role = BaseApplication.getCurrentRole();
		if (role == null || role.getUserId() == 112) {
			ActivityLauncher.startActivityByAction(fragment.getActivity(), ActivityNames.loginActivity);
		} else {
			Bundle bundle = new Bundle();
			// The adapter index is one less than the list position: a tap at position 3 sends
			// adapter item 2. The item must be Serializable or the cast fails.
			bundle.putSerializable("comment", (Serializable) fragment.adapter.getItem(position - 1));
			bundle.putInt("topicId", fragment.topic.getId());
			// circleId comes from the fragment's static topicType, while topicCircleId repeats the
			// topic id.
			bundle.putInt("circleId", SpecialHottestCommentFragment.topicType);
			bundle.putInt("topicCircleId", fragment.topic.getId());
			Intent intent = new Intent(fragment.getActivity(),
					GZCommentsDetailsActivity.class);
			intent.putExtras(bundle);
			// Started from the fragment so its own result handler receives the reply under this
			// request code.
			fragment.startActivityForResult(intent, SpecialHottestCommentFragment.requestCode);
		}
	}
	
	
}
