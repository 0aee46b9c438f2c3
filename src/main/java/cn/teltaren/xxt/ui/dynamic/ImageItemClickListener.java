/*
 * Opens the image pager at the tapped picture, passing its position together with the full array
 * of original-image urls given at construction.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击动态图片，打开大图
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final CommentDetailActivity activity;
	final String[] originalUrls;

	ImageItemClickListener(CommentDetailActivity activity, String[] originalUrls) {
		this.activity = activity;
		this.originalUrls = originalUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openImagePager(position, originalUrls);
	}
}
