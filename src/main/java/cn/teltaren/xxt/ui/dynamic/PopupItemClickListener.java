/*
 * Handles the share menu on the post detail screen. After closing the popup, tag 0 opens
 * SharePopup and tag 1 opens FavoriteDialogActivity, each carrying the post's content.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.ui.FavoriteDialogActivity;
import cn.teltaren.xxt.ui.SharePopup;

/**
 * 分享菜单：0 分享动态，1 收藏到成长树
 */
class PopupItemClickListener implements View.OnClickListener {

	final CommentDetailActivity activity;

	PopupItemClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sharePopup.dismiss();
		// Each menu view must carry an Integer tag; any tag other than 0 or 1 only closes the
		// popup.
		int tag = (Integer) v.getTag();
		if (tag == 0) {
			Intent intent = new Intent(activity, SharePopup.class);
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", 1);
			bundle.putString("content", activity.campusNews.getContent());
			// Only the first image's original url is shared, and only when the post has images.
			if (activity.campusNews.getImages() != null && activity.campusNews.getImages().size() > 0) {
				bundle.putString("imageUrl", activity.campusNews.getImages().get(0).getOriginal());
			}
			bundle.putString("title", activity.campusNews.getTitle());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (tag == 1) {
			Intent favorite = new Intent(activity, FavoriteDialogActivity.class);
			favorite.putExtra("id", String.valueOf(activity.campusNews.getId()));
			// The favourite screen gets the id as a string, type 3 and an empty title.
			favorite.putExtra("type", 3);
			favorite.putExtra("title", "");
			favorite.putExtra("content", activity.campusNews.getContent());
			activity.startActivity(favorite);
		}
	}
}
