/*
 * Item-click handler for the notice's picture grid; it passes the activity's image URL list and
 * the tapped position to ImagePagerActivity.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.ui.image.ImagePagerActivity;

/**
 * Opens the tapped picture of the notice in the pager, with all its pictures.
 */
class DetailImageClickListener implements AdapterView.OnItemClickListener {

	final TeacherMsgNotifyDetailActivity activity;

	DetailImageClickListener(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until the activity holds an image URL list.
		if (activity.imageUrls == null) {
			return;
		}
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, activity.imageUrls);
		// The grid position is used directly as the start index, so the grid's order must match
		// imageUrls.
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
		activity.startActivity(intent);
	}
}
