/*
 * Click listener for the share popup's items. It dismisses the popup, then reads an Integer tag
 * from the clicked view to choose an action. Tag 0 opens SharePopup with the displayed content,
 * the title and the first image's original URL. Tag 1 opens FavoriteDialogActivity with the post
 * id, type 3, an empty title and the content.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.ui.FavoriteDialogActivity;
import cn.teltaren.xxt.ui.SharePopup;

class ShareMenuClickListener implements View.OnClickListener {

	final JxCommentDetailActivity activity;

	ShareMenuClickListener(JxCommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the tag is read, so it closes for every tag value.
		this.activity.sharePopupWindow.dismiss();
		// The view's tag must be an Integer. A null tag throws NullPointerException when it is
		// unboxed.
		int sType = (Integer)v.getTag();
		switch(sType){
		case 0:
			Intent intent = new Intent(activity, SharePopup.class);
			Bundle bundle = new Bundle();
			// Content is taken from the on-screen contentText rather than from the post object.
			// imageUrl is omitted when the post has no images.
			bundle.putInt("fromType", 1);
			// 内容
			bundle.putString("content", this.activity.contentText.getText().toString());
			// 如果有图片取第一张
			if (activity.campusNews.getImages() != null && activity.campusNews.getImages().size() > 0) {
				// 获得图片链接
				bundle.putString("imageUrl", activity.campusNews.getImages().get(0).getOriginal());
			}
			// 标题
			bundle.putString("title", activity.campusNews.getTitle());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case 1:
			Intent favoirte = new Intent(activity,FavoriteDialogActivity.class);
			 // The numeric post id is sent as a String.
			 favoirte.putExtra("id", String.valueOf(activity.campusNews.getId()));
			 favoirte.putExtra("type", 3);
			 favoirte.putExtra("title", "");
			 favoirte.putExtra("content", activity.campusNews.getContent());
			 activity.startActivity(favoirte);
			break;
		// Any other tag does nothing beyond closing the popup.
		default:
			break;
		}
	}

}
