/*
 * Opens ShowImageActivity for the tapped album and passes the album's image paths and the
 * activity's upload settings as intent extras.
 */
package cn.teltaren.xxt.ui.pic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final MainImageActivity activity;

	AlbumItemClickListener(MainImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes albumInfos, and the album name found there keys albumMap;
		// ImageScanTask builds these lists as ArrayList, which the cast below relies on.
		List<String> path = activity.albumMap.get(activity.albumInfos.get(
				position).getName());
		Intent intent = new Intent(activity, ShowImageActivity.class);
		intent.putStringArrayListExtra("data", (ArrayList<String>) path);

		intent.putExtra("pictureMaxCount", activity.pictureMaxCount);
		intent.putExtra("imageOwner", activity.imageOwner);
		intent.putExtra("isComment", activity.isComment);
		intent.putExtra("name", activity.albumInfos.get(position).getName());

		activity.startActivity(intent);
	}
}
